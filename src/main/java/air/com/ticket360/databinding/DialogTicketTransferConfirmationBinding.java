/*
 * Wraps the dialog_ticket_transfer_confirmation layout in an object whose final fields give typed
 * access to its root and ten child views. Callers either inflate the layout through one of the two
 * inflate methods or pass an existing view to bind, and both routes end in bind. bind looks up
 * every child by ID in a fixed order and calls the private constructor only once all ten are
 * found. Nothing is looked up again later, so the fields keep pointing at the views found at bind
 * time.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds nothing but view references, each set once in the constructor; instances come only from
 * bind, since the constructor is private.
 */
public final class DialogTicketTransferConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found through R.id.ccnfirm_transfer_ok_button_container, so this field and that ID must change
   * together.
   */
  @NonNull
  public final LinearLayout ccnfirmTransferOkButtonContainer;

  @NonNull
  public final ProgressBar confirmTransferProgressBar;

  @NonNull
  public final Button transferConfirmOkButton;

  @NonNull
  public final LinearLayout transferConfirmationActionButtons;

  @NonNull
  public final LinearLayout transferConfirmationContent;

  @NonNull
  public final ImageView transferConfirmationIcon;

  @NonNull
  public final Button transferConfirmationNegativeButton;

  @NonNull
  public final Button transferConfirmationPositiveButton;

  @NonNull
  public final TextView transferConfirmationSubtitle;

  @NonNull
  public final TextView transferConfirmationTitle;

  /**
   * Only stores references and checks nothing; bind makes sure every argument is non-null before
   * calling it.
   */
  private DialogTicketTransferConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout ccnfirmTransferOkButtonContainer,
      @NonNull ProgressBar confirmTransferProgressBar, @NonNull Button transferConfirmOkButton,
      @NonNull LinearLayout transferConfirmationActionButtons,
      @NonNull LinearLayout transferConfirmationContent, @NonNull ImageView transferConfirmationIcon,
      @NonNull Button transferConfirmationNegativeButton,
      @NonNull Button transferConfirmationPositiveButton,
      @NonNull TextView transferConfirmationSubtitle, @NonNull TextView transferConfirmationTitle) {
    this.rootView = rootView;
    this.ccnfirmTransferOkButtonContainer = ccnfirmTransferOkButtonContainer;
    this.confirmTransferProgressBar = confirmTransferProgressBar;
    this.transferConfirmOkButton = transferConfirmOkButton;
    this.transferConfirmationActionButtons = transferConfirmationActionButtons;
    this.transferConfirmationContent = transferConfirmationContent;
    this.transferConfirmationIcon = transferConfirmationIcon;
    this.transferConfirmationNegativeButton = transferConfirmationNegativeButton;
    this.transferConfirmationPositiveButton = transferConfirmationPositiveButton;
    this.transferConfirmationSubtitle = transferConfirmationSubtitle;
    this.transferConfirmationTitle = transferConfirmationTitle;
  }

  /**
   * Returns the same RelativeLayout that bind received; this is the view a dialog or parent should
   * display.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no parent layout params are applied and nothing is attached.
   */
  @NonNull
  public static DialogTicketTransferConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it.
   */
  @NonNull
  public static DialogTicketTransferConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout params and the returned View is
    // this layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_ticket_transfer_confirmation, parent, false);
    // Attaching happens after inflation and before bind, so a missing view throws only after the
    // root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind; a layout that lacks any required ID fails here with a
    // NullPointerException.
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere. rootView must be this layout's RelativeLayout root,
   * or the cast on the return line throws ClassCastException.
   */
  @NonNull
  public static DialogTicketTransferConfirmationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. For example, if only the positive
      // button were absent, the first seven lookups succeed and id still holds
      // R.id.transfer_confirmation_positive_button when the break runs.
      id = R.id.ccnfirm_transfer_ok_button_container;
      LinearLayout ccnfirmTransferOkButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (ccnfirmTransferOkButtonContainer == null) {
        break missingId;
      }

      id = R.id.confirm_transfer_progress_bar;
      ProgressBar confirmTransferProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (confirmTransferProgressBar == null) {
        break missingId;
      }

      id = R.id.transfer_confirm_ok_button;
      Button transferConfirmOkButton = ViewBindings.findChildViewById(rootView, id);
      if (transferConfirmOkButton == null) {
        break missingId;
      }

      id = R.id.transfer_confirmation_action_buttons;
      LinearLayout transferConfirmationActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (transferConfirmationActionButtons == null) {
        break missingId;
      }

      id = R.id.transfer_confirmation_content;
      LinearLayout transferConfirmationContent = ViewBindings.findChildViewById(rootView, id);
      if (transferConfirmationContent == null) {
        break missingId;
      }

      id = R.id.transfer_confirmation_icon;
      ImageView transferConfirmationIcon = ViewBindings.findChildViewById(rootView, id);
      if (transferConfirmationIcon == null) {
        break missingId;
      }

      id = R.id.transfer_confirmation_negative_button;
      Button transferConfirmationNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (transferConfirmationNegativeButton == null) {
        break missingId;
      }

      id = R.id.transfer_confirmation_positive_button;
      Button transferConfirmationPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (transferConfirmationPositiveButton == null) {
        break missingId;
      }

      id = R.id.transfer_confirmation_subtitle;
      TextView transferConfirmationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (transferConfirmationSubtitle == null) {
        break missingId;
      }

      id = R.id.transfer_confirmation_title;
      TextView transferConfirmationTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferConfirmationTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views, so every @NonNull field is backed by a
      // real view.
      return new DialogTicketTransferConfirmationBinding((RelativeLayout) rootView,
          ccnfirmTransferOkButtonContainer, confirmTransferProgressBar, transferConfirmOkButton,
          transferConfirmationActionButtons, transferConfirmationContent, transferConfirmationIcon,
          transferConfirmationNegativeButton, transferConfirmationPositiveButton,
          transferConfirmationSubtitle, transferConfirmationTitle);
    }
    // Turns the numeric ID left in id into its package:type/entry name, so the message names the
    // missing view. getResourceName throws Resources.NotFoundException if these resources do not
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, carrying that name, for a layout that lacks a required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
