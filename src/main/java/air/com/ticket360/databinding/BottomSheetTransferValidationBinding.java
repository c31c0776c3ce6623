/*
 * Gives typed references to the views of the bottom_sheet_transfer_validation layout, so callers
 * skip their own lookups. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up every required id beneath that root and wraps the verification_button_progress
 * view in a nested ProgressButtonBinding. Only after all lookups succeed does it call the private
 * constructor. The object keeps nothing but final references, so one instance belongs to one
 * inflated tree, and a layout lacking any listed id fails in bind with a NullPointerException
 * naming that id.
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

/**
 * The constructor is private, so instances exist only through bind, and each field of a live
 * instance points at a view that bind actually found.
 */
public final class BottomSheetTransferValidationBinding implements ViewBinding {
  /**
   * Not looked up by id: it is the view handed to bind, cast to RelativeLayout, and it is returned
   * by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout bottomSheetEmailAppbarLayout;

  @NonNull
  public final ImageButton bottomSheetEmailHeaderClose;

  @NonNull
  public final TextView bottomSheetTransferValidationInstructions;

  @NonNull
  public final TextView bottomSheetTransferValidationTitle;

  @NonNull
  public final TextView cartHeaderTitle;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * First of six CustomTextInputEditText fields numbered 01 to 06; each number also has a
   * TextInputLayout field, and bind requires all twelve ids.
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
   * A nested binding rather than a view: bind finds the view with id verification_button_progress
   * and passes it to ProgressButtonBinding.bind, so that subtree is reached through this object.
   */
  @NonNull
  public final ProgressButtonBinding verificationButtonProgress;

  /**
   * Called only from bind after every lookup returned non-null; it stores the references as given
   * and checks nothing itself.
   */
  private BottomSheetTransferValidationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout bottomSheetEmailAppbarLayout,
      @NonNull ImageButton bottomSheetEmailHeaderClose,
      @NonNull TextView bottomSheetTransferValidationInstructions,
      @NonNull TextView bottomSheetTransferValidationTitle, @NonNull TextView cartHeaderTitle,
      @NonNull NestedScrollView contentScroll, @NonNull CustomTextInputEditText emailCode01,
      @NonNull CustomTextInputEditText emailCode02,
      @NonNull CustomTextInputEditText emailCode03,
      @NonNull CustomTextInputEditText emailCode04,
      @NonNull CustomTextInputEditText emailCode05,
      @NonNull CustomTextInputEditText emailCode06, @NonNull TextInputLayout emailCodeLayout01,
      @NonNull TextInputLayout emailCodeLayout02, @NonNull TextInputLayout emailCodeLayout03,
      @NonNull TextInputLayout emailCodeLayout04, @NonNull TextInputLayout emailCodeLayout05,
      @NonNull TextInputLayout emailCodeLayout06, @NonNull MaterialButton pasteButton,
      @NonNull MaterialButton verificationButton,
      @NonNull ProgressButtonBinding verificationButtonProgress) {
    this.rootView = rootView;
    this.bottomSheetEmailAppbarLayout = bottomSheetEmailAppbarLayout;
    this.bottomSheetEmailHeaderClose = bottomSheetEmailHeaderClose;
    this.bottomSheetTransferValidationInstructions = bottomSheetTransferValidationInstructions;
    this.bottomSheetTransferValidationTitle = bottomSheetTransferValidationTitle;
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
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use the root as that
   * type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached;
   * placing it is left to the caller.
   */
  @NonNull
  public static BottomSheetTransferValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with false so LayoutInflater returns the layout's own root, which bind needs; with
   * true it would return parent instead, and parent is used here only for layout params.
   */
  @NonNull
  public static BottomSheetTransferValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_transfer_validation, parent, false);
    // The attach is done by hand after inflation, so a true attachToParent requires a non-null
    // parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view in a fixed order and builds the binding. The order decides which id
   * is reported when several are missing: with cart_header_title and paste_button both absent, the
   * message names cart_header_title because its lookup runs first.
   */
  @NonNull
  public static BottomSheetTransferValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup assigns id before searching, so a break leaves id holding the id that was not
    // found; the success path returns from inside the block and never reaches the throw below.
    missingId: {
      id = R.id.bottom_sheet_email_appbar_layout;
      // findChildViewById searches rootView's children and their subtrees, not rootView itself,
      // and returns null when nothing matches. A view with this id but another class makes the
      // assignment throw ClassCastException instead of taking the missing-id path.
      AppBarLayout bottomSheetEmailAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailAppbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_email_header_close;
      ImageButton bottomSheetEmailHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEmailHeaderClose == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_transfer_validation_instructions;
      TextView bottomSheetTransferValidationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTransferValidationInstructions == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_transfer_validation_title;
      TextView bottomSheetTransferValidationTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTransferValidationTitle == null) {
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

      id = R.id.verification_button_progress;
      // Typed only as View, because what is kept is the nested binding built from it on the next
      // step.
      View verificationButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (verificationButtonProgress == null) {
        break missingId;
      }
      // Any exception from ProgressButtonBinding.bind propagates out unchanged and does not go
      // through the missing-id message below.
      ProgressButtonBinding binding_verificationButtonProgress = ProgressButtonBinding.bind(verificationButtonProgress);

      // The cast requires the layout root to be a RelativeLayout; otherwise it throws
      // ClassCastException even though every child was found.
      return new BottomSheetTransferValidationBinding((RelativeLayout) rootView,
          bottomSheetEmailAppbarLayout, bottomSheetEmailHeaderClose,
          bottomSheetTransferValidationInstructions, bottomSheetTransferValidationTitle,
          cartHeaderTitle, contentScroll, emailCode01, emailCode02, emailCode03, emailCode04,
          emailCode05, emailCode06, emailCodeLayout01, emailCodeLayout02, emailCodeLayout03,
          emailCodeLayout04, emailCodeLayout05, emailCodeLayout06, pasteButton, verificationButton,
          binding_verificationButtonProgress);
    }
    // getResourceName gives the full package:type/entry name, so the message names the absent view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
