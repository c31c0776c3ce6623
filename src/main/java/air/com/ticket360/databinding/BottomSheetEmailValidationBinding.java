/*
 * Holds typed references to the views of the bottom_sheet_email_validation layout, using the same
 * ids as BottomSheetEmailChangeBinding except that cart_content replaces
 * bottomsheet_email_change_content and resend_button is added. Callers either hand an existing
 * view tree to bind or call inflate, which inflates the layout into a parent and then binds that
 * parent. bind searches for all 22 required views by id in a fixed order and builds an instance
 * only when each search succeeds; the first missing id ends the search and is reported in a
 * NullPointerException. Instances are immutable and point into the view tree without holding other
 * state.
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
import com.google.android.material.textfield.TextInputLayout;

public final class BottomSheetEmailValidationBinding implements ViewBinding {
  /**
   * Returned by getRoot; after inflate it is the parent group given to inflate rather than a view
   * the layout created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout bottomSheetEmailAppbarLayout;

  @NonNull
  public final ImageButton bottomSheetEmailHeaderClose;

  @NonNull
  public final TextView bottomSheetEmailInstructions;

  @NonNull
  public final TextView bottomSheetEmailWizardTitle;

  /**
   * Found under the id cart_content in this layout.
   */
  @NonNull
  public final RelativeLayout cartContent;

  @NonNull
  public final TextView cartHeaderTitle;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * Six edit text fields kept as individual members, emailCode01 through emailCode06; there is no
   * collection, so each must be handled by name.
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

  /**
   * Present only in this binding; the lookup for resend_button comes between paste_button and
   * verification_button, so that is where its absence would be reported.
   */
  @NonNull
  public final MaterialButton resendButton;

  @NonNull
  public final MaterialButton verificationButton;

  /**
   * Receives only non-null views, since bind calls it after all searches pass; it copies each
   * reference into its field without further checks.
   */
  private BottomSheetEmailValidationBinding(@NonNull View rootView,
      @NonNull AppBarLayout bottomSheetEmailAppbarLayout,
      @NonNull ImageButton bottomSheetEmailHeaderClose,
      @NonNull TextView bottomSheetEmailInstructions, @NonNull TextView bottomSheetEmailWizardTitle,
      @NonNull RelativeLayout cartContent, @NonNull TextView cartHeaderTitle,
      @NonNull NestedScrollView contentScroll, @NonNull CustomTextInputEditText emailCode01,
      @NonNull CustomTextInputEditText emailCode02, @NonNull CustomTextInputEditText emailCode03,
      @NonNull CustomTextInputEditText emailCode04, @NonNull CustomTextInputEditText emailCode05,
      @NonNull CustomTextInputEditText emailCode06, @NonNull TextInputLayout emailCodeLayout01,
      @NonNull TextInputLayout emailCodeLayout02, @NonNull TextInputLayout emailCodeLayout03,
      @NonNull TextInputLayout emailCodeLayout04, @NonNull TextInputLayout emailCodeLayout05,
      @NonNull TextInputLayout emailCodeLayout06, @NonNull MaterialButton pasteButton,
      @NonNull MaterialButton resendButton, @NonNull MaterialButton verificationButton) {
    this.rootView = rootView;
    this.bottomSheetEmailAppbarLayout = bottomSheetEmailAppbarLayout;
    this.bottomSheetEmailHeaderClose = bottomSheetEmailHeaderClose;
    this.bottomSheetEmailInstructions = bottomSheetEmailInstructions;
    this.bottomSheetEmailWizardTitle = bottomSheetEmailWizardTitle;
    this.cartContent = cartContent;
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
    this.resendButton = resendButton;
    this.verificationButton = verificationButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same object bind was given; with inflate this is the caller's parent, so it may contain
    // other views besides those from this layout.
    return rootView;
  }

  @NonNull
  public static BottomSheetEmailValidationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at runtime, so this explicit test throws with
    // the message "parent" before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate call attaches the layout's views to parent and returns
    // parent, so parent becomes the root; repeating it on one parent adds the views again.
    inflater.inflate(R.layout.bottom_sheet_email_validation, parent);
    // bind receives parent, not a freshly returned view, because the lookups search beneath it
    // where the attached views now live.
    return bind(parent);
  }

  @NonNull
  public static BottomSheetEmailValidationBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so the throw after it can read which id failed.
    int id;
    // Every step assigns id first and then searches; on a null result the break skips the
    // remaining searches and the constructor. For example, if paste_button were missing, twenty
    // lookups succeed, id is set to R.id.paste_button, the search returns null, and the message
    // names paste_button, while resend_button is never checked.
    missingId: {
      id = R.id.bottom_sheet_email_appbar_layout;
      // The generic return is cast at this assignment, so a view carrying this id but of another
      // class raises ClassCastException rather than the missing-view exception.
      AppBarLayout bottomSheetEmailAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailAppbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_email_header_close;
      ImageButton bottomSheetEmailHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailHeaderClose == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_email_instructions;
      TextView bottomSheetEmailInstructions = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailInstructions == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_email_wizard_title;
      TextView bottomSheetEmailWizardTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailWizardTitle == null) {
        break missingId;
      }

      id = R.id.cart_content;
      RelativeLayout cartContent = ViewBindings.findChildViewById(rootView, id);
      if (cartContent == null) {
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

      id = R.id.resend_button;
      MaterialButton resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.verification_button;
      MaterialButton verificationButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationButton == null) {
        break missingId;
      }

      // Reached only when all 22 searches returned a view.
      return new BottomSheetEmailValidationBinding(rootView, bottomSheetEmailAppbarLayout,
          bottomSheetEmailHeaderClose, bottomSheetEmailInstructions, bottomSheetEmailWizardTitle,
          cartContent, cartHeaderTitle, contentScroll, emailCode01, emailCode02, emailCode03,
          emailCode04, emailCode05, emailCode06, emailCodeLayout01, emailCodeLayout02,
          emailCodeLayout03, emailCodeLayout04, emailCodeLayout05, emailCodeLayout06, pasteButton,
          resendButton, verificationButton);
    }
    // Looks up the resource name of the failing id for the message; control reaches here only
    // through a break, so id is always the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
