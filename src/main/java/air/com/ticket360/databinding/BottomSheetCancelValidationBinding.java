/*
 * Binds the views of the bottom_sheet_cancel_validation layout. It has a header with a close
 * button and titles, and a scrolling area with six code input fields, each with its own
 * TextInputLayout. Below them sit a paste button and a verification button with an included
 * progress layout. inflate creates the tree from the RelativeLayout root, and bind fills every
 * field by id lookup before calling the private constructor. The six edit texts and six layouts
 * are separate numbered fields, not an array, so there is no index to loop over; each one is
 * reached through its own field. A missing view aborts binding with a NullPointerException that
 * names the first id that failed.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.Helpers.CustomTextInputEditText;
import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class BottomSheetCancelValidationBinding implements ViewBinding {
  /**
   * Same RelativeLayout as bottomsheetCancelValidationContent; both names refer to the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomSheetCancelValidationInstructions;

  @NonNull
  public final AppBarLayout bottomSheetEmailAppbarLayout;

  @NonNull
  public final ImageButton bottomSheetEmailHeaderClose;

  @NonNull
  public final TextView bottomSheetTransferValidationTitle;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final RelativeLayout bottomsheetCancelValidationContent;

  @NonNull
  public final TextView cartHeaderTitle;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * emailCode01 to emailCode06 and emailCodeLayout01 to emailCodeLayout06 are matched only by the
   * number in their names; the binding does not link them to each other.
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

  @NonNull
  public final MaterialButton pasteButton;

  @NonNull
  public final MaterialButton verificationButton;

  /**
   * Nested binding for the included progress layout found under verification_button_progress.
   */
  @NonNull
  public final ProgressButtonBinding verificationButtonProgress;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private BottomSheetCancelValidationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomSheetCancelValidationInstructions,
      @NonNull AppBarLayout bottomSheetEmailAppbarLayout,
      @NonNull ImageButton bottomSheetEmailHeaderClose,
      @NonNull TextView bottomSheetTransferValidationTitle,
      @NonNull RelativeLayout bottomsheetCancelValidationContent, @NonNull TextView cartHeaderTitle,
      @NonNull NestedScrollView contentScroll, @NonNull CustomTextInputEditText emailCode01,
      @NonNull CustomTextInputEditText emailCode02, @NonNull CustomTextInputEditText emailCode03,
      @NonNull CustomTextInputEditText emailCode04, @NonNull CustomTextInputEditText emailCode05,
      @NonNull CustomTextInputEditText emailCode06, @NonNull TextInputLayout emailCodeLayout01,
      @NonNull TextInputLayout emailCodeLayout02, @NonNull TextInputLayout emailCodeLayout03,
      @NonNull TextInputLayout emailCodeLayout04, @NonNull TextInputLayout emailCodeLayout05,
      @NonNull TextInputLayout emailCodeLayout06, @NonNull MaterialButton pasteButton,
      @NonNull MaterialButton verificationButton,
      @NonNull ProgressButtonBinding verificationButtonProgress) {
    this.rootView = rootView;
    this.bottomSheetCancelValidationInstructions = bottomSheetCancelValidationInstructions;
    this.bottomSheetEmailAppbarLayout = bottomSheetEmailAppbarLayout;
    this.bottomSheetEmailHeaderClose = bottomSheetEmailHeaderClose;
    this.bottomSheetTransferValidationTitle = bottomSheetTransferValidationTitle;
    this.bottomsheetCancelValidationContent = bottomsheetCancelValidationContent;
    this.cartHeaderTitle = cartHeaderTitle;
    this.contentScroll = contentScroll;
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
    this.pasteButton = pasteButton;
    this.verificationButton = verificationButton;
    this.verificationButtonProgress = verificationButtonProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCancelValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCancelValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root, which bind expects to be a
    // RelativeLayout.
    View root = inflater.inflate(R.layout.bottom_sheet_cancel_validation, parent, false);
    // Requires a non-null parent; a true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all required children in field-name order and fails on the first one absent. rootView
   * must be this layout's RelativeLayout root.
   */
  @NonNull
  public static BottomSheetCancelValidationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_sheet_cancel_validation_instructions;
      TextView bottomSheetCancelValidationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCancelValidationInstructions == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_email_appbar_layout;
      AppBarLayout bottomSheetEmailAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailAppbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_email_header_close;
      ImageButton bottomSheetEmailHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailHeaderClose == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_transfer_validation_title;
      TextView bottomSheetTransferValidationTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTransferValidationTitle == null) {
        break missingId;
      }

      // The root doubles as this field. The cast throws a ClassCastException for a different root
      // type and does not touch id, so later errors still name a real lookup.
      RelativeLayout bottomsheetCancelValidationContent = (RelativeLayout) rootView;

      id = R.id.cart_header_title;
      TextView cartHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (cartHeaderTitle == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      // The six code fields are looked up one by one. If only email_code_04 is missing, 01 to 03
      // are found, the error names email_code_04, and the layouts are never checked.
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

      // The wrapper layouts are looked up only after all six edit texts, so when a layout and an
      // edit text are both missing, the edit text is the one reported.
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

      id = R.id.paste_button;
      MaterialButton pasteButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

      id = R.id.verification_button;
      MaterialButton verificationButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationButton == null) {
        break missingId;
      }

      id = R.id.verification_button_progress;
      View verificationButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (verificationButtonProgress == null) {
        break missingId;
      }
      // The included progress view is found as a plain View and wrapped; this is the last step
      // before the binding is built.
      ProgressButtonBinding binding_verificationButtonProgress = ProgressButtonBinding.bind(verificationButtonProgress);

      return new BottomSheetCancelValidationBinding((RelativeLayout) rootView,
          bottomSheetCancelValidationInstructions, bottomSheetEmailAppbarLayout,
          bottomSheetEmailHeaderClose, bottomSheetTransferValidationTitle,
          bottomsheetCancelValidationContent, cartHeaderTitle, contentScroll, emailCode01,
          emailCode02, emailCode03, emailCode04, emailCode05, emailCode06, emailCodeLayout01,
          emailCodeLayout02, emailCodeLayout03, emailCodeLayout04, emailCodeLayout05,
          emailCodeLayout06, pasteButton, verificationButton, binding_verificationButtonProgress);
    }
    // Resolves the id of the failed lookup to its full resource name, for example
    // "air.com.ticket360:id/paste_button", which the exception message ends with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
