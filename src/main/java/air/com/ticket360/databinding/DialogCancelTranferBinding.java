/*
 * Gives typed access to the views of the dialog_cancel_tranfer layout: a RelativeLayout root and
 * ten required children, namely three LinearLayout containers, three buttons, a progress bar, an
 * image and two text views. inflate builds the tree and passes it to bind, which looks up every
 * child before creating the object, so a binding only exists when all ten were found. The class
 * sets no visibility or text. Which containers and whether the progress bar are shown is left to
 * callers, which reach them through the final public fields.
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

public final class DialogCancelTranferBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns it typed as the
   * RelativeLayout that bind cast it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cancelTransferActionButtons;

  @NonNull
  public final LinearLayout cancelTransferOkButtonContainer;

  @NonNull
  public final ProgressBar cancelTransferProgressBar;

  @NonNull
  public final LinearLayout transferCancelConfirmationContent;

  @NonNull
  public final Button transferCancelOkButton;

  @NonNull
  public final ImageView transferCancelationIcon;

  @NonNull
  public final TextView transferCancelationSubtitle;

  @NonNull
  public final TextView transferCancelationTitle;

  @NonNull
  public final Button transferConfirmationNegativeButton;

  @NonNull
  public final Button transferConfirmationPositiveButton;

  private DialogCancelTranferBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cancelTransferActionButtons,
      @NonNull LinearLayout cancelTransferOkButtonContainer,
      @NonNull ProgressBar cancelTransferProgressBar,
      @NonNull LinearLayout transferCancelConfirmationContent,
      @NonNull Button transferCancelOkButton, @NonNull ImageView transferCancelationIcon,
      @NonNull TextView transferCancelationSubtitle, @NonNull TextView transferCancelationTitle,
      @NonNull Button transferConfirmationNegativeButton,
      @NonNull Button transferConfirmationPositiveButton) {
    this.rootView = rootView;
    this.cancelTransferActionButtons = cancelTransferActionButtons;
    this.cancelTransferOkButtonContainer = cancelTransferOkButtonContainer;
    this.cancelTransferProgressBar = cancelTransferProgressBar;
    this.transferCancelConfirmationContent = transferCancelConfirmationContent;
    this.transferCancelOkButton = transferCancelOkButton;
    this.transferCancelationIcon = transferCancelationIcon;
    this.transferCancelationSubtitle = transferCancelationSubtitle;
    this.transferCancelationTitle = transferCancelationTitle;
    this.transferConfirmationNegativeButton = transferConfirmationNegativeButton;
    this.transferConfirmationPositiveButton = transferConfirmationPositiveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelTranferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes have no container to resolve
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelTranferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when requested, is done by the addView below,
    // which needs a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_cancel_tranfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelTranferBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, and only the first missing id is reported
      // even when several are absent.
      id = R.id.cancel_transfer_action_buttons;
      LinearLayout cancelTransferActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (cancelTransferActionButtons == null) {
        break missingId;
      }

      id = R.id.cancel_transfer_ok_button_container;
      LinearLayout cancelTransferOkButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelTransferOkButtonContainer == null) {
        break missingId;
      }

      id = R.id.cancel_transfer_progress_bar;
      ProgressBar cancelTransferProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cancelTransferProgressBar == null) {
        break missingId;
      }

      id = R.id.transfer_cancel_confirmation_content;
      LinearLayout transferCancelConfirmationContent = ViewBindings.findChildViewById(rootView, id);
      if (transferCancelConfirmationContent == null) {
        break missingId;
      }

      id = R.id.transfer_cancel_ok_button;
      Button transferCancelOkButton = ViewBindings.findChildViewById(rootView, id);
      if (transferCancelOkButton == null) {
        break missingId;
      }

      id = R.id.transfer_cancelation_icon;
      ImageView transferCancelationIcon = ViewBindings.findChildViewById(rootView, id);
      if (transferCancelationIcon == null) {
        break missingId;
      }

      id = R.id.transfer_cancelation_subtitle;
      TextView transferCancelationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (transferCancelationSubtitle == null) {
        break missingId;
      }

      id = R.id.transfer_cancelation_title;
      TextView transferCancelationTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferCancelationTitle == null) {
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

      // The cast means bind accepts any RelativeLayout whose descendants carry these ten ids, not
      // only a view inflated from dialog_cancel_tranfer; a root of another type throws
      // ClassCastException.
      return new DialogCancelTranferBinding((RelativeLayout) rootView, cancelTransferActionButtons,
          cancelTransferOkButtonContainer, cancelTransferProgressBar,
          transferCancelConfirmationContent, transferCancelOkButton, transferCancelationIcon,
          transferCancelationSubtitle, transferCancelationTitle,
          transferConfirmationNegativeButton, transferConfirmationPositiveButton);
    }
    // Reached only through a break, when id holds the child that failed. For instance, with
    // transfer_cancel_ok_button absent the message ends in id/transfer_cancel_ok_button, and no
    // binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is thrown rather than null returned, so callers need no
    // null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
