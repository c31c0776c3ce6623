/*
 * Gives typed, final references to the views of the bottom_sheet_login_validation layout: header,
 * titles, six code fields with their TextInputLayout wrappers, paste and verification buttons, and
 * a nested progress-button binding. inflate adds the layout to a caller's parent and then binds
 * that parent. bind looks up each required id in a fixed order and either returns a fully filled
 * instance or throws a NullPointerException naming the first missing id.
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

public final class BottomSheetLoginValidationBinding implements ViewBinding {
  /**
   * The view handed to bind. When the binding is made through inflate, this is the caller's parent
   * container itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout bottomSheetEmailAppbarLayout;

  @NonNull
  public final ImageButton bottomSheetEmailHeaderClose;

  @NonNull
  public final TextView bottomSheetLoginValidationInstructions;

  @NonNull
  public final TextView bottomSheetLoginValidationTitle;

  @NonNull
  public final RelativeLayout bottomsheetContent;

  @NonNull
  public final TextView cartHeaderTitle;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * First of six separate code fields, 01 to 06. Any code that joins or clears the entered code
   * must go over these fields itself, in their numeric order.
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
   * Found by its own id, not by walking up from emailCode01, so each field-to-wrapper pairing
   * depends only on the ids in the layout.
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
   * Unlike the forgot-password binding, this binding has no password or confirmation fields. After
   * the code boxes, only the two buttons and the progress binding follow.
   */
  @NonNull
  public final MaterialButton pasteButton;

  @NonNull
  public final MaterialButton verificationButton;

  /**
   * A nested binding built from the included view, not the view itself. Its inner views are
   * reached through this object.
   */
  @NonNull
  public final ProgressButtonBinding verificationButtonProgress;

  /**
   * Private, and called only from bind once every lookup has succeeded. As a result, no public
   * field of a constructed instance is null.
   */
  private BottomSheetLoginValidationBinding(@NonNull View rootView,
      @NonNull AppBarLayout bottomSheetEmailAppbarLayout,
      @NonNull ImageButton bottomSheetEmailHeaderClose,
      @NonNull TextView bottomSheetLoginValidationInstructions,
      @NonNull TextView bottomSheetLoginValidationTitle, @NonNull RelativeLayout bottomsheetContent,
      @NonNull TextView cartHeaderTitle, @NonNull NestedScrollView contentScroll,
      @NonNull CustomTextInputEditText emailCode01, @NonNull CustomTextInputEditText emailCode02,
      @NonNull CustomTextInputEditText emailCode03, @NonNull CustomTextInputEditText emailCode04,
      @NonNull CustomTextInputEditText emailCode05, @NonNull CustomTextInputEditText emailCode06,
      @NonNull TextInputLayout emailCodeLayout01, @NonNull TextInputLayout emailCodeLayout02,
      @NonNull TextInputLayout emailCodeLayout03, @NonNull TextInputLayout emailCodeLayout04,
      @NonNull TextInputLayout emailCodeLayout05, @NonNull TextInputLayout emailCodeLayout06,
      @NonNull MaterialButton pasteButton, @NonNull MaterialButton verificationButton,
      @NonNull ProgressButtonBinding verificationButtonProgress) {
    this.rootView = rootView;
    this.bottomSheetEmailAppbarLayout = bottomSheetEmailAppbarLayout;
    this.bottomSheetEmailHeaderClose = bottomSheetEmailHeaderClose;
    this.bottomSheetLoginValidationInstructions = bottomSheetLoginValidationInstructions;
    this.bottomSheetLoginValidationTitle = bottomSheetLoginValidationTitle;
    this.bottomsheetContent = bottomsheetContent;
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

  /**
   * Returns the view bind was called with. After inflate, that is the parent passed in, not a view
   * created for this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLoginValidationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at run time. This check throws with the message
    // "parent" before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the layout's views to parent. The
    // returned view is not needed because parent is bound next.
    inflater.inflate(R.layout.bottom_sheet_login_validation, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomSheetLoginValidationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below. Leaving the block in any
    // other way always goes through the return.
    missingId: {
      id = R.id.bottom_sheet_email_appbar_layout;
      // The generic result is cast on assignment, so a view of the wrong class under this id
      // throws ClassCastException rather than the missing-view exception.
      AppBarLayout bottomSheetEmailAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailAppbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_email_header_close;
      ImageButton bottomSheetEmailHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailHeaderClose == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_login_validation_instructions;
      TextView bottomSheetLoginValidationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLoginValidationInstructions == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_login_validation_title;
      TextView bottomSheetLoginValidationTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLoginValidationTitle == null) {
        break missingId;
      }

      id = R.id.bottomsheet_content;
      RelativeLayout bottomsheetContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetContent == null) {
        break missingId;
      }

      // These ids use the same R.id constants as the forgot-password binding. A missing-view
      // message names the id but not which of the two layouts was being bound.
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

      id = R.id.verification_button;
      MaterialButton verificationButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationButton == null) {
        break missingId;
      }

      id = R.id.verification_button_progress;
      // Kept as a plain View. Only its existence is checked here before it is passed to the nested
      // binding.
      View verificationButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (verificationButtonProgress == null) {
        break missingId;
      }
      // ProgressButtonBinding.bind receives a view already known to be non-null.
      ProgressButtonBinding binding_verificationButtonProgress = ProgressButtonBinding.bind(verificationButtonProgress);

      // All arguments have passed their null checks by this point, in the same order as the
      // constructor parameters.
      return new BottomSheetLoginValidationBinding(rootView, bottomSheetEmailAppbarLayout,
          bottomSheetEmailHeaderClose, bottomSheetLoginValidationInstructions,
          bottomSheetLoginValidationTitle, bottomsheetContent, cartHeaderTitle, contentScroll,
          emailCode01, emailCode02, emailCode03, emailCode04, emailCode05, emailCode06,
          emailCodeLayout01, emailCodeLayout02, emailCodeLayout03, emailCodeLayout04,
          emailCodeLayout05, emailCodeLayout06, pasteButton, verificationButton,
          binding_verificationButtonProgress);
    }
    // id still holds the value set just before the failed lookup. Resolving it gives a readable
    // name such as "<package>:id/email_code_03".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named. Later missing views are not checked
    // once one lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
