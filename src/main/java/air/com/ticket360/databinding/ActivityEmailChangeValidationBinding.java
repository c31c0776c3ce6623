/*
 * Binds the activity_email_change_validation layout to typed view references. inflate turns the
 * layout resource into a view tree and hands its root to bind, which looks up every required child
 * by id in a fixed sequence and passes the results to the private constructor. The binding then
 * exposes each view as a final field, including six code inputs each paired with its own
 * TextInputLayout, two email inputs each with a layout, and the app's own BottomSheetEmailChange
 * and CustomTextInputEditText classes. Nothing is shared between instances. Each call to bind
 * produces a new object or throws on the first view it cannot find.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.Helpers.CustomTextInputEditText;
import air.com.ticket360.R;
import air.com.ticket360.Views.BottomSheetEmailChange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityEmailChangeValidationBinding implements ViewBinding {
  /**
   * Root of the tree; the same object is also stored in rootLayout, because bind casts the root
   * into both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * An app-defined view class; bind finds it like any platform widget, and the declared type must
   * match the view's class in the layout or the assignment in bind fails.
   */
  @NonNull
  public final BottomSheetEmailChange emailBottomSheetView;

  @NonNull
  public final AppBarLayout emailChangeAppbarLayout;

  @NonNull
  public final RelativeLayout emailChangeFinalTop;

  @NonNull
  public final RelativeLayout emailChangeInitialTop;

  @NonNull
  public final TextView emailChangeMessage;

  @NonNull
  public final MaterialButton emailChangeSendButton;

  /**
   * First of six CustomTextInputEditText fields numbered 01 to 06; each is looked up separately,
   * so a layout that lacks any one of them fails the whole bind.
   */
  @NonNull
  public final CustomTextInputEditText emailCode01;

  @NonNull
  public final CustomTextInputEditText emailCode02;

  @NonNull
  public final CustomTextInputEditText emailCode03;

  @NonNull
  public final CustomTextInputEditText emailCode04;

  @NonNull
  public final CustomTextInputEditText emailCode05;

  @NonNull
  public final CustomTextInputEditText emailCode06;

  /**
   * First of six TextInputLayout fields numbered like the code inputs; they are looked up
   * independently of those inputs and after all six of them.
   */
  @NonNull
  public final TextInputLayout emailCodeLayout01;

  @NonNull
  public final TextInputLayout emailCodeLayout02;

  @NonNull
  public final TextInputLayout emailCodeLayout03;

  @NonNull
  public final TextInputLayout emailCodeLayout04;

  @NonNull
  public final TextInputLayout emailCodeLayout05;

  @NonNull
  public final TextInputLayout emailCodeLayout06;

  /**
   * emailInput and emailInputConfirmation are separate views with separate layouts; the binding
   * holds both but does not relate their contents.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText emailInputConfirmation;

  @NonNull
  public final TextInputLayout emailInputConfirmationLayout;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final LinearLayout hashcodeInputsLayout;

  @NonNull
  public final MaterialButton pasteButton;

  /**
   * Not found by id: bind casts the root view itself, so this and getRoot() are the same
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final LottieAnimationView successAnimation;

  /**
   * Unlike the toolbar in the compound event detail binding, this is a plain androidx Toolbar
   * found directly, not a nested binding of an included layout.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind; it assigns each argument unchanged and performs no
   * validation, trusting bind's null checks.
   */
  private ActivityEmailChangeValidationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomSheetEmailChange emailBottomSheetView,
      @NonNull AppBarLayout emailChangeAppbarLayout,
      @NonNull RelativeLayout emailChangeFinalTop,
      @NonNull RelativeLayout emailChangeInitialTop, @NonNull TextView emailChangeMessage,
      @NonNull MaterialButton emailChangeSendButton,
      @NonNull CustomTextInputEditText emailCode01,
      @NonNull CustomTextInputEditText emailCode02,
      @NonNull CustomTextInputEditText emailCode03,
      @NonNull CustomTextInputEditText emailCode04,
      @NonNull CustomTextInputEditText emailCode05,
      @NonNull CustomTextInputEditText emailCode06,
      @NonNull TextInputLayout emailCodeLayout01, @NonNull TextInputLayout emailCodeLayout02,
      @NonNull TextInputLayout emailCodeLayout03, @NonNull TextInputLayout emailCodeLayout04,
      @NonNull TextInputLayout emailCodeLayout05, @NonNull TextInputLayout emailCodeLayout06,
      @NonNull TextInputEditText emailInput, @NonNull TextInputEditText emailInputConfirmation,
      @NonNull TextInputLayout emailInputConfirmationLayout,
      @NonNull TextInputLayout emailInputLayout, @NonNull LinearLayout hashcodeInputsLayout,
      @NonNull MaterialButton pasteButton, @NonNull CoordinatorLayout rootLayout,
      @NonNull LottieAnimationView successAnimation, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailBottomSheetView = emailBottomSheetView;
    this.emailChangeAppbarLayout = emailChangeAppbarLayout;
    this.emailChangeFinalTop = emailChangeFinalTop;
    this.emailChangeInitialTop = emailChangeInitialTop;
    this.emailChangeMessage = emailChangeMessage;
    this.emailChangeSendButton = emailChangeSendButton;
    this.emailCode01 = emailCode01;
    this.emailCode02 = emailCode02;
    this.emailCode03 = emailCode03;
    this.emailCode04 = emailCode04;
    this.emailCode05 = emailCode05;
    this.emailCode06 = emailCode06;
    this.emailCodeLayout01 = emailCodeLayout01;
    this.emailCodeLayout02 = emailCodeLayout02;
    this.emailCodeLayout03 = emailCodeLayout03;
    this.emailCodeLayout04 = emailCodeLayout04;
    this.emailCodeLayout05 = emailCodeLayout05;
    this.emailCodeLayout06 = emailCodeLayout06;
    this.emailInput = emailInput;
    this.emailInputConfirmation = emailInputConfirmation;
    this.emailInputConfirmationLayout = emailInputConfirmationLayout;
    this.emailInputLayout = emailInputLayout;
    this.hashcodeInputsLayout = hashcodeInputsLayout;
    this.pasteButton = pasteButton;
    this.rootLayout = rootLayout;
    this.successAnimation = successAnimation;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailChangeValidationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller must place getRoot() into a window or
    // view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailChangeValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root instead of
    // parent; a non-null parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_email_change_validation, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so with attachToParent true a null parent
      // throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailChangeValidationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Twenty-seven children are checked in order before the root cast, and the first null ends the
    // search, so the error names only that one view; e.g. if email_code_03 and paste_button are
    // both missing, id holds email_code_03.
    missingId: {
      id = R.id.email_bottom_sheet_view;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment; a view with the right id but an unrelated class throws ClassCastException
      // rather than the missing-view error.
      BottomSheetEmailChange emailBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (emailBottomSheetView == null) {
        break missingId;
      }

      id = R.id.email_change_appbar_layout;
      AppBarLayout emailChangeAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailChangeAppbarLayout == null) {
        break missingId;
      }

      id = R.id.email_change_final_top;
      RelativeLayout emailChangeFinalTop = ViewBindings.findChildViewById(rootView, id);
      if (emailChangeFinalTop == null) {
        break missingId;
      }

      id = R.id.email_change_initial_top;
      RelativeLayout emailChangeInitialTop = ViewBindings.findChildViewById(rootView, id);
      if (emailChangeInitialTop == null) {
        break missingId;
      }

      id = R.id.email_change_message;
      TextView emailChangeMessage = ViewBindings.findChildViewById(rootView, id);
      if (emailChangeMessage == null) {
        break missingId;
      }

      id = R.id.email_change_send_button;
      MaterialButton emailChangeSendButton = ViewBindings.findChildViewById(rootView, id);
      if (emailChangeSendButton == null) {
        break missingId;
      }

      // Each code input has its own id and lookup instead of a loop, so the failure message
      // identifies exactly which of the six is missing.
      id = R.id.email_code_01;
      CustomTextInputEditText emailCode01 = ViewBindings.findChildViewById(rootView, id);
      if (emailCode01 == null) {
        break missingId;
      }

      id = R.id.email_code_02;
      CustomTextInputEditText emailCode02 = ViewBindings.findChildViewById(rootView, id);
      if (emailCode02 == null) {
        break missingId;
      }

      id = R.id.email_code_03;
      CustomTextInputEditText emailCode03 = ViewBindings.findChildViewById(rootView, id);
      if (emailCode03 == null) {
        break missingId;
      }

      id = R.id.email_code_04;
      CustomTextInputEditText emailCode04 = ViewBindings.findChildViewById(rootView, id);
      if (emailCode04 == null) {
        break missingId;
      }

      id = R.id.email_code_05;
      CustomTextInputEditText emailCode05 = ViewBindings.findChildViewById(rootView, id);
      if (emailCode05 == null) {
        break missingId;
      }

      id = R.id.email_code_06;
      CustomTextInputEditText emailCode06 = ViewBindings.findChildViewById(rootView, id);
      if (emailCode06 == null) {
        break missingId;
      }

      // The layouts are checked after all six inputs, so a layout missing alongside an input is
      // never reported while that input is absent.
      id = R.id.email_code_layout_01;
      TextInputLayout emailCodeLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeLayout01 == null) {
        break missingId;
      }

      id = R.id.email_code_layout_02;
      TextInputLayout emailCodeLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeLayout02 == null) {
        break missingId;
      }

      id = R.id.email_code_layout_03;
      TextInputLayout emailCodeLayout03 = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeLayout03 == null) {
        break missingId;
      }

      id = R.id.email_code_layout_04;
      TextInputLayout emailCodeLayout04 = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeLayout04 == null) {
        break missingId;
      }

      id = R.id.email_code_layout_05;
      TextInputLayout emailCodeLayout05 = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeLayout05 == null) {
        break missingId;
      }

      id = R.id.email_code_layout_06;
      TextInputLayout emailCodeLayout06 = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeLayout06 == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_input_confirmation;
      TextInputEditText emailInputConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (emailInputConfirmation == null) {
        break missingId;
      }

      id = R.id.email_input_confirmation_layout;
      TextInputLayout emailInputConfirmationLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputConfirmationLayout == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.hashcode_inputs_layout;
      LinearLayout hashcodeInputsLayout = ViewBindings.findChildViewById(rootView, id);
      if (hashcodeInputsLayout == null) {
        break missingId;
      }

      id = R.id.paste_button;
      MaterialButton pasteButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

      // Carries no id assignment and no null check; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.success_animation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      // Looked up last; id is still set to toolbar when this check fails, giving a message that
      // ends in id/toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root is cast again for rootView,
      // yielding the same object as rootLayout.
      return new ActivityEmailChangeValidationBinding((CoordinatorLayout) rootView,
          emailBottomSheetView, emailChangeAppbarLayout, emailChangeFinalTop, emailChangeInitialTop,
          emailChangeMessage, emailChangeSendButton, emailCode01, emailCode02, emailCode03,
          emailCode04, emailCode05, emailCode06, emailCodeLayout01, emailCodeLayout02,
          emailCodeLayout03, emailCodeLayout04, emailCodeLayout05, emailCodeLayout06, emailInput,
          emailInputConfirmation, emailInputConfirmationLayout, emailInputLayout,
          hashcodeInputsLayout, pasteButton, rootLayout, successAnimation, toolbar);
    }
    // Runs only after a break, with id holding the failed lookup's id; getResourceName converts it
    // to package:type/entry form for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
