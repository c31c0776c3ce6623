/*
 * Gives typed access to the views of the dialog_reject_tranfer layout: a RelativeLayout root and
 * ten required children, namely three LinearLayout containers, three buttons, a progress bar, an
 * image and two text views. inflate builds the tree and passes it to bind, which finds every child
 * before constructing the object, so no binding exists with a missing view. The class shows, hides
 * and fills nothing. Callers switch between the containers and the progress bar through the final
 * public fields.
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

public final class DialogRejectTranferBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as the RelativeLayout that bind cast it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout transferRejectActionButtons;

  @NonNull
  public final LinearLayout transferRejectConfirmationContent;

  @NonNull
  public final ImageView transferRejectIcon;

  @NonNull
  public final Button transferRejectNegativeButton;

  @NonNull
  public final Button transferRejectOkButton;

  @NonNull
  public final LinearLayout transferRejectOkButtonContainer;

  @NonNull
  public final Button transferRejectPositiveButton;

  @NonNull
  public final ProgressBar transferRejectProgressBar;

  @NonNull
  public final TextView transferRejectSubtitle;

  @NonNull
  public final TextView transferRejectTitle;

  /**
   * Only bind calls this private constructor, and only with views it has already found, so every
   * field holds a non-null view.
   */
  private DialogRejectTranferBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout transferRejectActionButtons,
      @NonNull LinearLayout transferRejectConfirmationContent,
      @NonNull ImageView transferRejectIcon, @NonNull Button transferRejectNegativeButton,
      @NonNull Button transferRejectOkButton,
      @NonNull LinearLayout transferRejectOkButtonContainer,
      @NonNull Button transferRejectPositiveButton,
      @NonNull ProgressBar transferRejectProgressBar, @NonNull TextView transferRejectSubtitle,
      @NonNull TextView transferRejectTitle) {
    this.rootView = rootView;
    this.transferRejectActionButtons = transferRejectActionButtons;
    this.transferRejectConfirmationContent = transferRejectConfirmationContent;
    this.transferRejectIcon = transferRejectIcon;
    this.transferRejectNegativeButton = transferRejectNegativeButton;
    this.transferRejectOkButton = transferRejectOkButton;
    this.transferRejectOkButtonContainer = transferRejectOkButtonContainer;
    this.transferRejectPositiveButton = transferRejectPositiveButton;
    this.transferRejectProgressBar = transferRejectProgressBar;
    this.transferRejectSubtitle = transferRejectSubtitle;
    this.transferRejectTitle = transferRejectTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRejectTranferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRejectTranferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root, which bind needs. The addView
    // below does any attaching and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_reject_tranfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRejectTranferBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of name, so transfer_reject_ok_button is tried
      // before transfer_reject_ok_button_container and, if both are absent, only the former is
      // reported.
      id = R.id.transfer_reject_action_buttons;
      LinearLayout transferRejectActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectActionButtons == null) {
        break missingId;
      }

      id = R.id.transfer_reject_confirmation_content;
      LinearLayout transferRejectConfirmationContent = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectConfirmationContent == null) {
        break missingId;
      }

      id = R.id.transfer_reject_icon;
      ImageView transferRejectIcon = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectIcon == null) {
        break missingId;
      }

      id = R.id.transfer_reject_negative_button;
      Button transferRejectNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectNegativeButton == null) {
        break missingId;
      }

      id = R.id.transfer_reject_ok_button;
      Button transferRejectOkButton = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectOkButton == null) {
        break missingId;
      }

      id = R.id.transfer_reject_ok_button_container;
      LinearLayout transferRejectOkButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectOkButtonContainer == null) {
        break missingId;
      }

      id = R.id.transfer_reject_positive_button;
      Button transferRejectPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectPositiveButton == null) {
        break missingId;
      }

      id = R.id.transfer_reject_progress_bar;
      ProgressBar transferRejectProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectProgressBar == null) {
        break missingId;
      }

      id = R.id.transfer_reject_subtitle;
      TextView transferRejectSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectSubtitle == null) {
        break missingId;
      }

      id = R.id.transfer_reject_title;
      TextView transferRejectTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectTitle == null) {
        break missingId;
      }

      // bind accepts any RelativeLayout whose descendants carry these ten ids, not just one
      // inflated from dialog_reject_tranfer; another root type throws ClassCastException here.
      return new DialogRejectTranferBinding((RelativeLayout) rootView,
          transferRejectActionButtons, transferRejectConfirmationContent, transferRejectIcon,
          transferRejectNegativeButton, transferRejectOkButton, transferRejectOkButtonContainer,
          transferRejectPositiveButton, transferRejectProgressBar, transferRejectSubtitle,
          transferRejectTitle);
    }
    // Reached only by a break, when id holds the child that failed, e.g.
    // transfer_reject_progress_bar when the first seven were found; its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is thrown instead of returning null, so callers of inflate or bind
    // either get a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
