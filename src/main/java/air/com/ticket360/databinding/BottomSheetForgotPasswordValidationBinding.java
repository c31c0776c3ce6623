/*
 * Gives typed, final references to the views of the bottom_sheet_forgot_password_validation
 * layout: a header with a close button and titles, six code entry fields each with its own
 * TextInputLayout, a new password and its confirmation, paste and verification buttons, and a
 * nested progress-button binding. Callers obtain an instance either from inflate, which adds the
 * layout to a parent and then binds that parent, or from bind on a view that already holds the
 * layout. bind resolves every required id in a fixed order and either builds the object or throws
 * a NullPointerException naming the first id it could not find.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements the ViewBinding contract, so generic code can get the top view of this layout through
 * getRoot without knowing the concrete binding type.
 */
public final class BottomSheetForgotPasswordValidationBinding implements ViewBinding {
  /**
   * The view that bind searched. When the binding comes from inflate this is the caller's parent
   * container itself, not a new view made for the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout bottomSheetForgotPasswordAppbarLayout;

  @NonNull
  public final ImageButton bottomSheetForgotPasswordHeaderClose;

  @NonNull
  public final TextView bottomSheetForgotPasswordInstructions;

  @NonNull
  public final TextView bottomSheetForgotPasswordTitle;

  @NonNull
  public final RelativeLayout bottomsheetForgotPasswordContent;

  @NonNull
  public final TextView cartHeaderTitle;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * First of six separate code fields, numbered 01 to 06. There is no array or list form here, so
   * any code that reads or clears the whole code has to visit the six fields itself, in order.
   */
  @NonNull
  public final CustomTextInputEditText forgotPasswordCode01;

  @NonNull
  public final CustomTextInputEditText forgotPasswordCode02;

  @NonNull
  public final CustomTextInputEditText forgotPasswordCode03;

  @NonNull
  public final CustomTextInputEditText forgotPasswordCode04;

  @NonNull
  public final CustomTextInputEditText forgotPasswordCode05;

  @NonNull
  public final CustomTextInputEditText forgotPasswordCode06;

  /**
   * Each wrapper is looked up by its own id rather than by walking up from the matching edit
   * field. The pairing of Layout01 with Code01 therefore rests only on how the ids are placed in
   * the layout.
   */
  @NonNull
  public final TextInputLayout forgotPasswordCodeLayout01;

  @NonNull
  public final TextInputLayout forgotPasswordCodeLayout02;

  @NonNull
  public final TextInputLayout forgotPasswordCodeLayout03;

  @NonNull
  public final TextInputLayout forgotPasswordCodeLayout04;

  @NonNull
  public final TextInputLayout forgotPasswordCodeLayout05;

  @NonNull
  public final TextInputLayout forgotPasswordCodeLayout06;

  /**
   * This field is a plain TextInputEditText, unlike the code fields, which use the app's
   * CustomTextInputEditText type.
   */
  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputEditText inputPasswordConfirmation;

  @NonNull
  public final TextInputLayout inputPasswordConfirmationLayout;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  @NonNull
  public final TextView passwordDefinitionOrientations;

  @NonNull
  public final MaterialButton pasteButton;

  @NonNull
  public final MaterialButton verificationButton;

  /**
   * Holds a binding object rather than a View. The included view found under
   * verification_button_progress is wrapped by ProgressButtonBinding.bind, so its inner views are
   * reached through this object.
   */
  @NonNull
  public final ProgressButtonBinding verificationButtonProgress;

  private BottomSheetForgotPasswordValidationBinding(@NonNull View rootView,
      @NonNull AppBarLayout bottomSheetForgotPasswordAppbarLayout,
      @NonNull ImageButton bottomSheetForgotPasswordHeaderClose,
      @NonNull TextView bottomSheetForgotPasswordInstructions,
      @NonNull TextView bottomSheetForgotPasswordTitle,
      @NonNull RelativeLayout bottomsheetForgotPasswordContent, @NonNull TextView cartHeaderTitle,
      @NonNull NestedScrollView contentScroll,
      @NonNull CustomTextInputEditText forgotPasswordCode01,
      @NonNull CustomTextInputEditText forgotPasswordCode02,
      @NonNull CustomTextInputEditText forgotPasswordCode03,
      @NonNull CustomTextInputEditText forgotPasswordCode04,
      @NonNull CustomTextInputEditText forgotPasswordCode05,
      @NonNull CustomTextInputEditText forgotPasswordCode06,
      @NonNull TextInputLayout forgotPasswordCodeLayout01,
      @NonNull TextInputLayout forgotPasswordCodeLayout02,
      @NonNull TextInputLayout forgotPasswordCodeLayout03,
      @NonNull TextInputLayout forgotPasswordCodeLayout04,
      @NonNull TextInputLayout forgotPasswordCodeLayout05,
      @NonNull TextInputLayout forgotPasswordCodeLayout06, @NonNull TextInputEditText inputPassword,
      @NonNull TextInputEditText inputPasswordConfirmation,
      @NonNull TextInputLayout inputPasswordConfirmationLayout,
      @NonNull TextInputLayout inputPasswordLayout,
      @NonNull TextView passwordDefinitionOrientations, @NonNull MaterialButton pasteButton,
      @NonNull MaterialButton verificationButton,
      @NonNull ProgressButtonBinding verificationButtonProgress) {
    this.rootView = rootView;
    this.bottomSheetForgotPasswordAppbarLayout = bottomSheetForgotPasswordAppbarLayout;
    this.bottomSheetForgotPasswordHeaderClose = bottomSheetForgotPasswordHeaderClose;
    this.bottomSheetForgotPasswordInstructions = bottomSheetForgotPasswordInstructions;
    this.bottomSheetForgotPasswordTitle = bottomSheetForgotPasswordTitle;
    this.bottomsheetForgotPasswordContent = bottomsheetForgotPasswordContent;
    this.cartHeaderTitle = cartHeaderTitle;
    this.contentScroll = contentScroll;
    this.forgotPasswordCode01 = forgotPasswordCode01;
    this.forgotPasswordCode02 = forgotPasswordCode02;
    this.forgotPasswordCode03 = forgotPasswordCode03;
    this.forgotPasswordCode04 = forgotPasswordCode04;
    this.forgotPasswordCode05 = forgotPasswordCode05;
    this.forgotPasswordCode06 = forgotPasswordCode06;
    this.forgotPasswordCodeLayout01 = forgotPasswordCodeLayout01;
    this.forgotPasswordCodeLayout02 = forgotPasswordCodeLayout02;
    this.forgotPasswordCodeLayout03 = forgotPasswordCodeLayout03;
    this.forgotPasswordCodeLayout04 = forgotPasswordCodeLayout04;
    this.forgotPasswordCodeLayout05 = forgotPasswordCodeLayout05;
    this.forgotPasswordCodeLayout06 = forgotPasswordCodeLayout06;
    this.inputPassword = inputPassword;
    this.inputPasswordConfirmation = inputPasswordConfirmation;
    this.inputPasswordConfirmationLayout = inputPasswordConfirmationLayout;
    this.inputPasswordLayout = inputPasswordLayout;
    this.passwordDefinitionOrientations = passwordDefinitionOrientations;
    this.pasteButton = pasteButton;
    this.verificationButton = verificationButton;
    this.verificationButtonProgress = verificationButtonProgress;
  }

  /**
   * Returns exactly the view given to bind. After inflate, this is the parent container, so
   * removing the root from its own parent detaches the caller's container, not just this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetForgotPasswordValidationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not checked at run time. This check makes a null
    // parent fail at once with the message "parent", before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument LayoutInflater.inflate attaches the new views to
    // parent. Its return value is ignored because bind is then run on parent itself.
    inflater.inflate(R.layout.bottom_sheet_forgot_password_validation, parent);
    // Binding the parent rather than a returned child is why getRoot yields the container the
    // caller passed in.
    return bind(parent);
  }

  @NonNull
  public static BottomSheetForgotPasswordValidationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // The block ends in a return when every view is found. Reaching the code after it therefore
    // always means some lookup broke out early.
    missingId: {
      id = R.id.bottom_sheet_forgot_password_appbar_layout;
      // findChildViewById is generic, and the cast happens on this assignment. A view with the
      // right id but the wrong class throws ClassCastException here instead of the missing-view
      // error below.
      AppBarLayout bottomSheetForgotPasswordAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetForgotPasswordAppbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_forgot_password_header_close;
      ImageButton bottomSheetForgotPasswordHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetForgotPasswordHeaderClose == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_forgot_password_instructions;
      TextView bottomSheetForgotPasswordInstructions = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetForgotPasswordInstructions == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_forgot_password_title;
      TextView bottomSheetForgotPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetForgotPasswordTitle == null) {
        break missingId;
      }

      id = R.id.bottomsheet_forgot_password_content;
      RelativeLayout bottomsheetForgotPasswordContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetForgotPasswordContent == null) {
        break missingId;
      }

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

      // The code fields are looked up in 01 to 06 order before their layouts. If several are
      // absent, the lowest-numbered missing one is the one reported.
      id = R.id.forgot_password_code_01;
      CustomTextInputEditText forgotPasswordCode01 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCode01 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_02;
      CustomTextInputEditText forgotPasswordCode02 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCode02 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_03;
      CustomTextInputEditText forgotPasswordCode03 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCode03 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_04;
      CustomTextInputEditText forgotPasswordCode04 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCode04 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_05;
      CustomTextInputEditText forgotPasswordCode05 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCode05 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_06;
      CustomTextInputEditText forgotPasswordCode06 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCode06 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_layout_01;
      TextInputLayout forgotPasswordCodeLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCodeLayout01 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_layout_02;
      TextInputLayout forgotPasswordCodeLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCodeLayout02 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_layout_03;
      TextInputLayout forgotPasswordCodeLayout03 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCodeLayout03 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_layout_04;
      TextInputLayout forgotPasswordCodeLayout04 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCodeLayout04 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_layout_05;
      TextInputLayout forgotPasswordCodeLayout05 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCodeLayout05 == null) {
        break missingId;
      }

      id = R.id.forgot_password_code_layout_06;
      TextInputLayout forgotPasswordCodeLayout06 = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordCodeLayout06 == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_password_confirmation;
      TextInputEditText inputPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.input_password_confirmation_layout;
      TextInputLayout inputPasswordConfirmationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordConfirmationLayout == null) {
        break missingId;
      }

      id = R.id.input_password_layout;
      TextInputLayout inputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordLayout == null) {
        break missingId;
      }

      id = R.id.password_definition_orientations;
      TextView passwordDefinitionOrientations = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionOrientations == null) {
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
      // Fetched as a plain View because it is only the entry point of the included layout. Its
      // type is not checked here; ProgressButtonBinding.bind handles that.
      View verificationButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (verificationButtonProgress == null) {
        break missingId;
      }
      // Done only after the view is known to exist, so the nested bind is never handed null from
      // this method.
      ProgressButtonBinding binding_verificationButtonProgress = ProgressButtonBinding.bind(verificationButtonProgress);

      // Every argument is non-null at this point, since each one passed its own null check above.
      return new BottomSheetForgotPasswordValidationBinding(rootView,
          bottomSheetForgotPasswordAppbarLayout, bottomSheetForgotPasswordHeaderClose,
          bottomSheetForgotPasswordInstructions, bottomSheetForgotPasswordTitle,
          bottomsheetForgotPasswordContent, cartHeaderTitle, contentScroll, forgotPasswordCode01,
          forgotPasswordCode02, forgotPasswordCode03, forgotPasswordCode04, forgotPasswordCode05,
          forgotPasswordCode06, forgotPasswordCodeLayout01, forgotPasswordCodeLayout02,
          forgotPasswordCodeLayout03, forgotPasswordCodeLayout04, forgotPasswordCodeLayout05,
          forgotPasswordCodeLayout06, inputPassword, inputPasswordConfirmation,
          inputPasswordConfirmationLayout, inputPasswordLayout, passwordDefinitionOrientations,
          pasteButton, verificationButton, binding_verificationButtonProgress);
    }
    // getResourceName turns the int id into the package:type/entry form. For example, a missing
    // paste button gives "<package>:id/paste_button" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first failing id is reported. If paste_button and verification_button were both
    // absent, the message would name paste_button, because it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
