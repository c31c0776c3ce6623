/*
 * Binds the views of the bottom_sheet_phone_change layout to typed final fields so callers reach
 * them without repeated lookups. inflate inflates the layout directly into a caller-supplied
 * parent and then passes that parent to bind. bind resolves all twenty-one required children by id
 * in a fixed order and builds the binding only when every lookup succeeds. The first id that fails
 * to resolve is converted to its resource name and thrown as a NullPointerException, so a
 * partially filled binding is never returned. getRoot gives back whatever view was passed to bind,
 * which after inflate is the parent itself.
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

public final class BottomSheetPhoneChangeBinding implements ViewBinding {
  /**
   * Holds the view handed to bind. After inflate this is the caller's parent rather than a view
   * created from the layout, so it may also contain children the parent already had.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout bottomSheetPhoneAppbarLayout;

  @NonNull
  public final ImageButton bottomSheetPhoneHeaderClose;

  @NonNull
  public final TextView bottomSheetPhoneInstructions;

  @NonNull
  public final TextView bottomSheetPhoneTitle;

  @NonNull
  public final RelativeLayout bottomsheetPhoneChangeContent;

  @NonNull
  public final TextView cartHeaderTitle;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final MaterialButton pasteButton;

  /**
   * First of six entry fields numbered 01 to 06. bind requires every one of them, so the layout
   * must declare all six ids.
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
   * Wrapping layout for each entry field, numbered to match phoneCode01 to phoneCode06. The
   * pairing exists by name only: bind resolves each id on its own and never checks that a layout
   * actually contains its field.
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

  @NonNull
  public final MaterialButton verificationButton;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null.
   */
  private BottomSheetPhoneChangeBinding(@NonNull View rootView,
      @NonNull AppBarLayout bottomSheetPhoneAppbarLayout,
      @NonNull ImageButton bottomSheetPhoneHeaderClose,
      @NonNull TextView bottomSheetPhoneInstructions, @NonNull TextView bottomSheetPhoneTitle,
      @NonNull RelativeLayout bottomsheetPhoneChangeContent, @NonNull TextView cartHeaderTitle,
      @NonNull NestedScrollView contentScroll, @NonNull MaterialButton pasteButton,
      @NonNull CustomTextInputEditText phoneCode01, @NonNull CustomTextInputEditText phoneCode02,
      @NonNull CustomTextInputEditText phoneCode03, @NonNull CustomTextInputEditText phoneCode04,
      @NonNull CustomTextInputEditText phoneCode05, @NonNull CustomTextInputEditText phoneCode06,
      @NonNull TextInputLayout phoneCodeLayout01, @NonNull TextInputLayout phoneCodeLayout02,
      @NonNull TextInputLayout phoneCodeLayout03, @NonNull TextInputLayout phoneCodeLayout04,
      @NonNull TextInputLayout phoneCodeLayout05, @NonNull TextInputLayout phoneCodeLayout06,
      @NonNull MaterialButton verificationButton) {
    this.rootView = rootView;
    this.bottomSheetPhoneAppbarLayout = bottomSheetPhoneAppbarLayout;
    this.bottomSheetPhoneHeaderClose = bottomSheetPhoneHeaderClose;
    this.bottomSheetPhoneInstructions = bottomSheetPhoneInstructions;
    this.bottomSheetPhoneTitle = bottomSheetPhoneTitle;
    this.bottomsheetPhoneChangeContent = bottomsheetPhoneChangeContent;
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
    this.verificationButton = verificationButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only a two-argument form exists. The layout is always attached to parent during inflation, so
   * there is no attach choice and parent is mandatory.
   */
  @NonNull
  public static BottomSheetPhoneChangeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at runtime, so a null parent is rejected
    // here with the message "parent". Without this check, inflation would produce an unattached
    // view that bind never receives.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload attaches the inflated views to parent, and its return
    // value is discarded. bind then searches parent, so every required id has to end up as a
    // descendant of parent.
    inflater.inflate(R.layout.bottom_sheet_phone_change, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomSheetPhoneChangeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the error path
    // while id still holds the id that was not found. Example: if phone_code_03 is absent, the
    // first ten lookups succeed, id is left at R.id.phone_code_03, and the exception names that
    // id.
    missingId: {
      id = R.id.bottom_sheet_phone_appbar_layout;
      // findChildViewById searches only the descendants of rootView, so a view carrying this id
      // must sit beneath rootView, not be rootView itself.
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

      id = R.id.bottom_sheet_phone_title;
      TextView bottomSheetPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPhoneTitle == null) {
        break missingId;
      }

      id = R.id.bottomsheet_phone_change_content;
      RelativeLayout bottomsheetPhoneChangeContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetPhoneChangeContent == null) {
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

      id = R.id.verification_button;
      MaterialButton verificationButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationButton == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null views, which keeps every
      // @NonNull field of the binding valid.
      return new BottomSheetPhoneChangeBinding(rootView, bottomSheetPhoneAppbarLayout,
          bottomSheetPhoneHeaderClose, bottomSheetPhoneInstructions, bottomSheetPhoneTitle,
          bottomsheetPhoneChangeContent, cartHeaderTitle, contentScroll, pasteButton, phoneCode01,
          phoneCode02, phoneCode03, phoneCode04, phoneCode05, phoneCode06, phoneCodeLayout01,
          phoneCodeLayout02, phoneCodeLayout03, phoneCodeLayout04, phoneCodeLayout05,
          phoneCodeLayout06, verificationButton);
    }
    // Runs only after a break. It turns the numeric id into its package:type/name resource name so
    // the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
