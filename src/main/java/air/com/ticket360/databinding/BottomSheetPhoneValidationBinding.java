/*
 * Binds the views of the bottom_sheet_phone_validation layout to typed final fields. It follows
 * the same path as the phone-change binding: inflate attaches the layout into the given parent,
 * then bind resolves each child by id in a fixed order. Here there are twenty-four required views,
 * including the resend button and its two text views. Many ids are the same constants the
 * phone-change binding uses, such as the appbar, close button, paste button and the six code
 * fields and layouts, so the shared views carry matching field names. The two classes share no
 * type beyond ViewBinding, however. A missing id stops binding and is reported by resource name in
 * a NullPointerException.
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

public final class BottomSheetPhoneValidationBinding implements ViewBinding {
  /**
   * Holds the view given to bind. When created through inflate, this is the caller's parent, not a
   * freshly inflated layout root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout bottomSheetPhoneAppbarLayout;

  @NonNull
  public final ImageButton bottomSheetPhoneHeaderClose;

  @NonNull
  public final TextView bottomSheetPhoneInstructions;

  /**
   * Unlike the phone-change binding, the title here is resolved from
   * bottom_sheet_phone_wizard_title, so code moved between the two classes must use the matching
   * field name.
   */
  @NonNull
  public final TextView bottomSheetPhoneWizardTitle;

  @NonNull
  public final RelativeLayout bottomsheetPhoneValidationContent;

  @NonNull
  public final TextView cartHeaderTitle;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final MaterialButton pasteButton;

  /**
   * First of six required entry fields. Their ids are the same constants the phone-change binding
   * uses.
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

  /**
   * Layouts paired with phoneCode01 to phoneCode06 by number only. bind looks up each id
   * separately and does not verify the nesting.
   */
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

  /**
   * Resend controls: one button and two text views. Each one is required by bind exactly like
   * every other field, so a layout without them cannot be bound.
   */
  @NonNull
  public final MaterialButton resendButton;

  @NonNull
  public final TextView resendButtonTimeDisplay;

  @NonNull
  public final TextView resendButtonTitle;

  @NonNull
  public final MaterialButton verificationButton;

  /**
   * Private, so a binding exists only after bind has found all twenty-four child views.
   */
  private BottomSheetPhoneValidationBinding(@NonNull View rootView,
      @NonNull AppBarLayout bottomSheetPhoneAppbarLayout,
      @NonNull ImageButton bottomSheetPhoneHeaderClose,
      @NonNull TextView bottomSheetPhoneInstructions,
      @NonNull TextView bottomSheetPhoneWizardTitle,
      @NonNull RelativeLayout bottomsheetPhoneValidationContent,
      @NonNull TextView cartHeaderTitle, @NonNull NestedScrollView contentScroll,
      @NonNull MaterialButton pasteButton, @NonNull CustomTextInputEditText phoneCode01,
      @NonNull CustomTextInputEditText phoneCode02, @NonNull CustomTextInputEditText phoneCode03,
      @NonNull CustomTextInputEditText phoneCode04, @NonNull CustomTextInputEditText phoneCode05,
      @NonNull CustomTextInputEditText phoneCode06, @NonNull TextInputLayout phoneCodeLayout01,
      @NonNull TextInputLayout phoneCodeLayout02, @NonNull TextInputLayout phoneCodeLayout03,
      @NonNull TextInputLayout phoneCodeLayout04, @NonNull TextInputLayout phoneCodeLayout05,
      @NonNull TextInputLayout phoneCodeLayout06, @NonNull MaterialButton resendButton,
      @NonNull TextView resendButtonTimeDisplay, @NonNull TextView resendButtonTitle,
      @NonNull MaterialButton verificationButton) {
    this.rootView = rootView;
    this.bottomSheetPhoneAppbarLayout = bottomSheetPhoneAppbarLayout;
    this.bottomSheetPhoneHeaderClose = bottomSheetPhoneHeaderClose;
    this.bottomSheetPhoneInstructions = bottomSheetPhoneInstructions;
    this.bottomSheetPhoneWizardTitle = bottomSheetPhoneWizardTitle;
    this.bottomsheetPhoneValidationContent = bottomsheetPhoneValidationContent;
    this.cartHeaderTitle = cartHeaderTitle;
    this.contentScroll = contentScroll;
    this.pasteButton = pasteButton;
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
    this.resendButton = resendButton;
    this.resendButtonTimeDisplay = resendButtonTimeDisplay;
    this.resendButtonTitle = resendButtonTitle;
    this.verificationButton = verificationButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Attach-only inflation: there is no overload that leaves the layout detached, so a non-null
   * parent is always required.
   */
  @NonNull
  public static BottomSheetPhoneValidationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null argument at runtime. This explicit check
    // rejects it with the message "parent" before inflation could create a view that bind would
    // never see.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes this overload attach the inflated views to parent, so the returned
    // view is ignored and parent is what gets searched.
    inflater.inflate(R.layout.bottom_sheet_phone_validation, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomSheetPhoneValidationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks to the code after this block with id still set to the unresolved
    // id. Example: if resend_button_title is missing, the first twenty-two lookups succeed, id
    // holds R.id.resend_button_title, and that name appears in the exception.
    missingId: {
      id = R.id.bottom_sheet_phone_appbar_layout;
      // Lookups search only beneath rootView, so rootView's own id is never matched.
      AppBarLayout bottomSheetPhoneAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPhoneAppbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_phone_header_close;
      ImageButton bottomSheetPhoneHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPhoneHeaderClose == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_phone_instructions;
      TextView bottomSheetPhoneInstructions = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPhoneInstructions == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_phone_wizard_title;
      TextView bottomSheetPhoneWizardTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPhoneWizardTitle == null) {
        break missingId;
      }

      id = R.id.bottomsheet_phone_validation_content;
      RelativeLayout bottomsheetPhoneValidationContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetPhoneValidationContent == null) {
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

      id = R.id.paste_button;
      MaterialButton pasteButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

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

      id = R.id.resend_button;
      MaterialButton resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.resend_button_time_display;
      TextView resendButtonTimeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (resendButtonTimeDisplay == null) {
        break missingId;
      }

      id = R.id.resend_button_title;
      TextView resendButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (resendButtonTitle == null) {
        break missingId;
      }

      id = R.id.verification_button;
      MaterialButton verificationButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationButton == null) {
        break missingId;
      }

      // Only reached after all twenty-four lookups returned non-null views, so no field of the new
      // binding is null.
      return new BottomSheetPhoneValidationBinding(rootView, bottomSheetPhoneAppbarLayout,
          bottomSheetPhoneHeaderClose, bottomSheetPhoneInstructions, bottomSheetPhoneWizardTitle,
          bottomsheetPhoneValidationContent, cartHeaderTitle, contentScroll, pasteButton,
          phoneCode01, phoneCode02, phoneCode03, phoneCode04, phoneCode05, phoneCode06,
          phoneCodeLayout01, phoneCodeLayout02, phoneCodeLayout03, phoneCodeLayout04,
          phoneCodeLayout05, phoneCodeLayout06, resendButton, resendButtonTimeDisplay,
          resendButtonTitle, verificationButton);
    }
    // Reached only by a break. The id is turned into its package:type/name resource name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
