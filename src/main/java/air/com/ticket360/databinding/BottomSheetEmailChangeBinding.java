/*
 * Holds typed references to the views of the bottom_sheet_email_change layout so callers reach
 * them without repeated lookups. A caller either passes an existing view tree to bind, or calls
 * inflate, which inflates the layout into a given parent and then binds that parent. bind looks up
 * all 21 required child views by id, in a fixed order, and builds an instance only when every one
 * is found; otherwise it throws, naming the first id that was missing. An instance never changes
 * after construction and holds no state beyond references into the view tree.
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

public final class BottomSheetEmailChangeBinding implements ViewBinding {
  /**
   * Root of the bound tree; when the binding comes from inflate this is the parent group the
   * caller passed in, not a view created from the layout.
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

  @NonNull
  public final RelativeLayout bottomsheetEmailChangeContent;

  @NonNull
  public final TextView cartHeaderTitle;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * emailCode01 to emailCode06 are six separate fields with no array or loop, so code that treats
   * them as a sequence has to name each one.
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
   * The six TextInputLayout fields are found by their own ids, separately from the emailCode
   * fields; nothing in this class links a layout field to an edit text field.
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

  @NonNull
  public final MaterialButton pasteButton;

  @NonNull
  public final MaterialButton verificationButton;

  /**
   * Called only from bind after every lookup has returned a view, so no argument is null here; it
   * just stores the references and checks nothing itself.
   */
  private BottomSheetEmailChangeBinding(@NonNull View rootView,
      @NonNull AppBarLayout bottomSheetEmailAppbarLayout,
      @NonNull ImageButton bottomSheetEmailHeaderClose,
      @NonNull TextView bottomSheetEmailInstructions, @NonNull TextView bottomSheetEmailWizardTitle,
      @NonNull RelativeLayout bottomsheetEmailChangeContent, @NonNull TextView cartHeaderTitle,
      @NonNull NestedScrollView contentScroll, @NonNull CustomTextInputEditText emailCode01,
      @NonNull CustomTextInputEditText emailCode02, @NonNull CustomTextInputEditText emailCode03,
      @NonNull CustomTextInputEditText emailCode04, @NonNull CustomTextInputEditText emailCode05,
      @NonNull CustomTextInputEditText emailCode06, @NonNull TextInputLayout emailCodeLayout01,
      @NonNull TextInputLayout emailCodeLayout02, @NonNull TextInputLayout emailCodeLayout03,
      @NonNull TextInputLayout emailCodeLayout04, @NonNull TextInputLayout emailCodeLayout05,
      @NonNull TextInputLayout emailCodeLayout06, @NonNull MaterialButton pasteButton,
      @NonNull MaterialButton verificationButton) {
    this.rootView = rootView;
    this.bottomSheetEmailAppbarLayout = bottomSheetEmailAppbarLayout;
    this.bottomSheetEmailHeaderClose = bottomSheetEmailHeaderClose;
    this.bottomSheetEmailInstructions = bottomSheetEmailInstructions;
    this.bottomSheetEmailWizardTitle = bottomSheetEmailWizardTitle;
    this.bottomsheetEmailChangeContent = bottomsheetEmailChangeContent;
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
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns exactly the view bind received, which after inflate is the caller's parent group.
    return rootView;
  }

  @NonNull
  public static BottomSheetEmailChangeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check makes a null parent fail at once with the
    // message "parent" instead of deeper inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so they become its children and
    // the binding's root is parent itself; calling inflate twice on the same parent adds the views
    // a second time.
    inflater.inflate(R.layout.bottom_sheet_email_change, parent);
    // Binding parent works because the lookups search the views under it, where the inflated views
    // now sit.
    return bind(parent);
  }

  @NonNull
  public static BottomSheetEmailChangeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed.
    int id;
    // Each step sets id before searching for it, and a null result breaks out of the block,
    // skipping the constructor and reaching the throw below. For example, if content_scroll is
    // absent, the first six lookups succeed, id becomes R.id.content_scroll, the search returns
    // null, and the error names content_scroll.
    missingId: {
      id = R.id.bottom_sheet_email_appbar_layout;
      // findChildViewById returns a generic type, so the cast to AppBarLayout happens at this
      // assignment; a view with this id but a different class throws ClassCastException here
      // rather than the missing-view error.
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

      id = R.id.bottomsheet_email_change_content;
      RelativeLayout bottomsheetEmailChangeContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetEmailChangeContent == null) {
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

      id = R.id.verification_button;
      MaterialButton verificationButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationButton == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned views.
      return new BottomSheetEmailChangeBinding(rootView, bottomSheetEmailAppbarLayout,
          bottomSheetEmailHeaderClose, bottomSheetEmailInstructions, bottomSheetEmailWizardTitle,
          bottomsheetEmailChangeContent, cartHeaderTitle, contentScroll, emailCode01, emailCode02,
          emailCode03, emailCode04, emailCode05, emailCode06, emailCodeLayout01, emailCodeLayout02,
          emailCodeLayout03, emailCodeLayout04, emailCodeLayout05, emailCodeLayout06, pasteButton,
          verificationButton);
    }
    // Turns the numeric id into its resource name for the message; this runs only after a break,
    // so id refers to a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
