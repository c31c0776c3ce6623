/*
 * Wraps an inflated phone-change validation screen so callers reach each of its 33 child views
 * through a typed final field instead of repeated lookups. Callers obtain an instance through one
 * of the inflate methods, which delegate to bind, or through bind directly on a view already
 * inflated from the same layout. bind looks each required view up by id in a fixed order, and
 * construction only happens once every lookup has succeeded. The views are shared by reference
 * with the view tree, so changes made through a field show on screen directly.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.Helpers.CustomTextInputEditText;
import air.com.ticket360.R;
import air.com.ticket360.Views.BottomSheetPhoneChange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Instances are immutable holders; the private constructor means every instance has passed the
 * null checks in bind.
 */
public final class ActivityPhoneChangeValidationBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is the same object as rootLayout, since bind passes
   * the one cast reference for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout hashcodeInputsLayout;

  /**
   * Two separate country pickers: this one sits beside the confirmation input and the next beside
   * the first phone input, so each number can carry its own country code.
   */
  @NonNull
  public final CountryCodePicker inputMobileConfirmationCountryCode;

  @NonNull
  public final CountryCodePicker inputMobileCountryCode;

  @NonNull
  public final ConstraintLayout inputPhoneConfirmationContainer;

  @NonNull
  public final ConstraintLayout inputPhoneContainer;

  @NonNull
  public final MaterialButton pasteButton;

  @NonNull
  public final BottomSheetPhoneChange phoneBottomSheetView;

  @NonNull
  public final AppBarLayout phoneChangeAppbarLayout;

  @NonNull
  public final RelativeLayout phoneChangeFinalTop;

  @NonNull
  public final RelativeLayout phoneChangeInitialTop;

  @NonNull
  public final TextView phoneChangeMessage;

  @NonNull
  public final MaterialButton phoneChangeSendButton;

  @NonNull
  public final Toolbar phoneChangeToolbar;

  /**
   * phoneCode01 to phoneCode06 are six single-entry boxes; each shares its two-digit suffix with
   * the phoneCodeLayout field that wraps it, so box and layout pairs must be kept matched by
   * number when changing either set.
   */
  @NonNull
  public final CustomTextInputEditText phoneCode01;

  @NonNull
  public final CustomTextInputEditText phoneCode02;

  @NonNull
  public final CustomTextInputEditText phoneCode03;

  @NonNull
  public final CustomTextInputEditText phoneCode04;

  @NonNull
  public final CustomTextInputEditText phoneCode05;

  @NonNull
  public final CustomTextInputEditText phoneCode06;

  @NonNull
  public final TextInputLayout phoneCodeLayout01;

  @NonNull
  public final TextInputLayout phoneCodeLayout02;

  @NonNull
  public final TextInputLayout phoneCodeLayout03;

  @NonNull
  public final TextInputLayout phoneCodeLayout04;

  @NonNull
  public final TextInputLayout phoneCodeLayout05;

  @NonNull
  public final TextInputLayout phoneCodeLayout06;

  @NonNull
  public final LinearLayout phoneConfirmationHolder;

  @NonNull
  public final EditText phoneConfirmationInput;

  @NonNull
  public final LinearLayout phoneHolder;

  @NonNull
  public final EditText phoneInput;

  /**
   * Not found by id: bind fills it with the root view itself, so it duplicates getRoot as a public
   * field.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LottieAnimationView successAnimation;

  /**
   * Only assigns references and performs no checks of its own; every argument must already be
   * non-null, which bind guarantees before calling.
   */
  private ActivityPhoneChangeValidationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout hashcodeInputsLayout,
      @NonNull CountryCodePicker inputMobileConfirmationCountryCode,
      @NonNull CountryCodePicker inputMobileCountryCode,
      @NonNull ConstraintLayout inputPhoneConfirmationContainer,
      @NonNull ConstraintLayout inputPhoneContainer, @NonNull MaterialButton pasteButton,
      @NonNull BottomSheetPhoneChange phoneBottomSheetView,
      @NonNull AppBarLayout phoneChangeAppbarLayout, @NonNull RelativeLayout phoneChangeFinalTop,
      @NonNull RelativeLayout phoneChangeInitialTop, @NonNull TextView phoneChangeMessage,
      @NonNull MaterialButton phoneChangeSendButton, @NonNull Toolbar phoneChangeToolbar,
      @NonNull CustomTextInputEditText phoneCode01, @NonNull CustomTextInputEditText phoneCode02,
      @NonNull CustomTextInputEditText phoneCode03, @NonNull CustomTextInputEditText phoneCode04,
      @NonNull CustomTextInputEditText phoneCode05, @NonNull CustomTextInputEditText phoneCode06,
      @NonNull TextInputLayout phoneCodeLayout01, @NonNull TextInputLayout phoneCodeLayout02,
      @NonNull TextInputLayout phoneCodeLayout03, @NonNull TextInputLayout phoneCodeLayout04,
      @NonNull TextInputLayout phoneCodeLayout05, @NonNull TextInputLayout phoneCodeLayout06,
      @NonNull LinearLayout phoneConfirmationHolder, @NonNull EditText phoneConfirmationInput,
      @NonNull LinearLayout phoneHolder, @NonNull EditText phoneInput,
      @NonNull RelativeLayout rootLayout, @NonNull LottieAnimationView successAnimation) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.coordinatorLayout = coordinatorLayout;
    this.hashcodeInputsLayout = hashcodeInputsLayout;
    this.inputMobileConfirmationCountryCode = inputMobileConfirmationCountryCode;
    this.inputMobileCountryCode = inputMobileCountryCode;
    this.inputPhoneConfirmationContainer = inputPhoneConfirmationContainer;
    this.inputPhoneContainer = inputPhoneContainer;
    this.pasteButton = pasteButton;
    this.phoneBottomSheetView = phoneBottomSheetView;
    this.phoneChangeAppbarLayout = phoneChangeAppbarLayout;
    this.phoneChangeFinalTop = phoneChangeFinalTop;
    this.phoneChangeInitialTop = phoneChangeInitialTop;
    this.phoneChangeMessage = phoneChangeMessage;
    this.phoneChangeSendButton = phoneChangeSendButton;
    this.phoneChangeToolbar = phoneChangeToolbar;
    this.phoneCode01 = phoneCode01;
    this.phoneCode02 = phoneCode02;
    this.phoneCode03 = phoneCode03;
    this.phoneCode04 = phoneCode04;
    this.phoneCode05 = phoneCode05;
    this.phoneCode06 = phoneCode06;
    this.phoneCodeLayout01 = phoneCodeLayout01;
    this.phoneCodeLayout02 = phoneCodeLayout02;
    this.phoneCodeLayout03 = phoneCodeLayout03;
    this.phoneCodeLayout04 = phoneCodeLayout04;
    this.phoneCodeLayout05 = phoneCodeLayout05;
    this.phoneCodeLayout06 = phoneCodeLayout06;
    this.phoneConfirmationHolder = phoneConfirmationHolder;
    this.phoneConfirmationInput = phoneConfirmationInput;
    this.phoneHolder = phoneHolder;
    this.phoneInput = phoneInput;
    this.rootLayout = rootLayout;
    this.successAnimation = successAnimation;
  }

  /**
   * Returns the root captured at construction; attaching or detaching it is the caller's job
   * unless the three-argument inflate attached it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneChangeValidationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneChangeValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters; attaching is done by hand below so that bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_phone_change_validation, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneChangeValidationBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it names exactly the view
    // that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below, while the success path
    // returns from inside the block, so code after it runs only on failure.
    missingId: {
      id = R.id.backgroundImageView;
      // findChildViewById searches rootView's descendants and returns null when no view with this
      // id exists; the result's type is inferred from the assignment, so a view of another class
      // under this id would fail with ClassCastException rather than null.
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.hashcode_inputs_layout;
      LinearLayout hashcodeInputsLayout = ViewBindings.findChildViewById(rootView, id);
      if (hashcodeInputsLayout == null) {
        break missingId;
      }

      id = R.id.input_mobile_confirmation_country_code;
      CountryCodePicker inputMobileConfirmationCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (inputMobileConfirmationCountryCode == null) {
        break missingId;
      }

      id = R.id.input_mobile_country_code;
      CountryCodePicker inputMobileCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (inputMobileCountryCode == null) {
        break missingId;
      }

      id = R.id.input_phone_confirmation_container;
      ConstraintLayout inputPhoneConfirmationContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneConfirmationContainer == null) {
        break missingId;
      }

      id = R.id.input_phone_container;
      ConstraintLayout inputPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneContainer == null) {
        break missingId;
      }

      id = R.id.paste_button;
      MaterialButton pasteButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

      id = R.id.phone_bottom_sheet_view;
      BottomSheetPhoneChange phoneBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (phoneBottomSheetView == null) {
        break missingId;
      }

      id = R.id.phone_change_appbar_layout;
      AppBarLayout phoneChangeAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneChangeAppbarLayout == null) {
        break missingId;
      }

      id = R.id.phone_change_final_top;
      RelativeLayout phoneChangeFinalTop = ViewBindings.findChildViewById(rootView, id);
      if (phoneChangeFinalTop == null) {
        break missingId;
      }

      id = R.id.phone_change_initial_top;
      RelativeLayout phoneChangeInitialTop = ViewBindings.findChildViewById(rootView, id);
      if (phoneChangeInitialTop == null) {
        break missingId;
      }

      id = R.id.phone_change_message;
      TextView phoneChangeMessage = ViewBindings.findChildViewById(rootView, id);
      if (phoneChangeMessage == null) {
        break missingId;
      }

      id = R.id.phone_change_send_button;
      MaterialButton phoneChangeSendButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneChangeSendButton == null) {
        break missingId;
      }

      id = R.id.phone_change_toolbar;
      Toolbar phoneChangeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (phoneChangeToolbar == null) {
        break missingId;
      }

      // The six code boxes are looked up in numeric order; the first missing one stops the scan,
      // so a layout lacking both 03 and 05 reports only 03.
      id = R.id.phone_code_01;
      CustomTextInputEditText phoneCode01 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode01 == null) {
        break missingId;
      }

      id = R.id.phone_code_02;
      CustomTextInputEditText phoneCode02 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode02 == null) {
        break missingId;
      }

      id = R.id.phone_code_03;
      CustomTextInputEditText phoneCode03 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode03 == null) {
        break missingId;
      }

      id = R.id.phone_code_04;
      CustomTextInputEditText phoneCode04 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode04 == null) {
        break missingId;
      }

      id = R.id.phone_code_05;
      CustomTextInputEditText phoneCode05 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode05 == null) {
        break missingId;
      }

      id = R.id.phone_code_06;
      CustomTextInputEditText phoneCode06 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode06 == null) {
        break missingId;
      }

      id = R.id.phone_code_layout_01;
      TextInputLayout phoneCodeLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout01 == null) {
        break missingId;
      }

      id = R.id.phone_code_layout_02;
      TextInputLayout phoneCodeLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout02 == null) {
        break missingId;
      }

      id = R.id.phone_code_layout_03;
      TextInputLayout phoneCodeLayout03 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout03 == null) {
        break missingId;
      }

      id = R.id.phone_code_layout_04;
      TextInputLayout phoneCodeLayout04 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout04 == null) {
        break missingId;
      }

      id = R.id.phone_code_layout_05;
      TextInputLayout phoneCodeLayout05 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout05 == null) {
        break missingId;
      }

      id = R.id.phone_code_layout_06;
      TextInputLayout phoneCodeLayout06 = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout06 == null) {
        break missingId;
      }

      id = R.id.phone_confirmation_holder;
      LinearLayout phoneConfirmationHolder = ViewBindings.findChildViewById(rootView, id);
      if (phoneConfirmationHolder == null) {
        break missingId;
      }

      id = R.id.phone_confirmation_input;
      EditText phoneConfirmationInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneConfirmationInput == null) {
        break missingId;
      }

      id = R.id.phone_holder;
      LinearLayout phoneHolder = ViewBindings.findChildViewById(rootView, id);
      if (phoneHolder == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the root view is not among the descendants
      // that findChildViewById searches.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.success_animation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      // Reached only when all 32 lookups returned views; the root is cast a second time for the
      // rootView parameter, so rootView and rootLayout end up as the same object.
      return new ActivityPhoneChangeValidationBinding((RelativeLayout) rootView, backgroundImageView,
          coordinatorLayout, hashcodeInputsLayout, inputMobileConfirmationCountryCode,
          inputMobileCountryCode, inputPhoneConfirmationContainer, inputPhoneContainer, pasteButton,
          phoneBottomSheetView, phoneChangeAppbarLayout, phoneChangeFinalTop, phoneChangeInitialTop,
          phoneChangeMessage, phoneChangeSendButton, phoneChangeToolbar, phoneCode01, phoneCode02,
          phoneCode03, phoneCode04, phoneCode05, phoneCode06, phoneCodeLayout01, phoneCodeLayout02,
          phoneCodeLayout03, phoneCodeLayout04, phoneCodeLayout05, phoneCodeLayout06,
          phoneConfirmationHolder, phoneConfirmationInput, phoneHolder, phoneInput, rootLayout,
          successAnimation);
    }
    // Failure path: getResourceName turns the stored id into its full package:type/entry name; for
    // example, if phone_code_03 is absent, the loop has already found 01 and 02, id holds
    // R.id.phone_code_03, and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces a layout and binding mismatch immediately at bind time instead of as a later null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
