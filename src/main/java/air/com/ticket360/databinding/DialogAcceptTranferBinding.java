/*
 * Binds the dialog_accept_tranfer layout: a RelativeLayout root with ten required children, namely
 * three LinearLayouts, three Buttons, an ImageView, a ProgressBar and two TextViews. inflate
 * builds the view tree and passes its root to bind. bind finds each child by id in a fixed order
 * and constructs the binding only when all ten exist. The class holds no state besides these final
 * references.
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
 * Every public field is final and set once by the private constructor, so a binding cannot be
 * re-pointed at another tree; a re-inflated layout needs a new bind call.
 */
public final class DialogAcceptTranferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout transferAcceptActionButtons;

  @NonNull
  public final LinearLayout transferAcceptConfirmationContent;

  @NonNull
  public final ImageView transferAcceptIcon;

  @NonNull
  public final Button transferAcceptNegativeButton;

  /**
   * transferAcceptOkButton and transferAcceptOkButtonContainer are looked up as two separate ids;
   * bind requires both, so a layout dropping either one fails.
   */
  @NonNull
  public final Button transferAcceptOkButton;

  @NonNull
  public final LinearLayout transferAcceptOkButtonContainer;

  @NonNull
  public final Button transferAcceptPositiveButton;

  @NonNull
  public final ProgressBar transferAcceptProgressBar;

  @NonNull
  public final TextView transferAcceptSubtitle;

  @NonNull
  public final TextView transferAcceptTitle;

  /**
   * Reached only from bind once all ten lookups returned non-null views; it copies the references
   * without checking them.
   */
  private DialogAcceptTranferBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout transferAcceptActionButtons,
      @NonNull LinearLayout transferAcceptConfirmationContent,
      @NonNull ImageView transferAcceptIcon, @NonNull Button transferAcceptNegativeButton,
      @NonNull Button transferAcceptOkButton,
      @NonNull LinearLayout transferAcceptOkButtonContainer,
      @NonNull Button transferAcceptPositiveButton,
      @NonNull ProgressBar transferAcceptProgressBar, @NonNull TextView transferAcceptSubtitle,
      @NonNull TextView transferAcceptTitle) {
    this.rootView = rootView;
    this.transferAcceptActionButtons = transferAcceptActionButtons;
    this.transferAcceptConfirmationContent = transferAcceptConfirmationContent;
    this.transferAcceptIcon = transferAcceptIcon;
    this.transferAcceptNegativeButton = transferAcceptNegativeButton;
    this.transferAcceptOkButton = transferAcceptOkButton;
    this.transferAcceptOkButtonContainer = transferAcceptOkButtonContainer;
    this.transferAcceptPositiveButton = transferAcceptPositiveButton;
    this.transferAcceptProgressBar = transferAcceptProgressBar;
    this.transferAcceptSubtitle = transferAcceptSubtitle;
    this.transferAcceptTitle = transferAcceptTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and nothing is
   * attached.
   */
  @NonNull
  public static DialogAcceptTranferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcceptTranferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the dialog's own RelativeLayout root; with true it would return
    // parent, and bind would receive parent instead.
    View root = inflater.inflate(R.layout.dialog_accept_tranfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ten ids up in declaration order, from transfer_accept_action_buttons to
   * transfer_accept_title. If transfer_accept_icon and transfer_accept_title are both missing, the
   * block breaks at the icon, so the message names only that id.
   */
  @NonNull
  public static DialogAcceptTranferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.transfer_accept_action_buttons;
      // findChildViewById also returns null when rootView is not a ViewGroup, so a root without
      // children fails on this first id.
      LinearLayout transferAcceptActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptActionButtons == null) {
        break missingId;
      }

      id = R.id.transfer_accept_confirmation_content;
      LinearLayout transferAcceptConfirmationContent = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptConfirmationContent == null) {
        break missingId;
      }

      id = R.id.transfer_accept_icon;
      ImageView transferAcceptIcon = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptIcon == null) {
        break missingId;
      }

      id = R.id.transfer_accept_negative_button;
      Button transferAcceptNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptNegativeButton == null) {
        break missingId;
      }

      id = R.id.transfer_accept_ok_button;
      Button transferAcceptOkButton = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptOkButton == null) {
        break missingId;
      }

      id = R.id.transfer_accept_ok_button_container;
      LinearLayout transferAcceptOkButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptOkButtonContainer == null) {
        break missingId;
      }

      id = R.id.transfer_accept_positive_button;
      Button transferAcceptPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptPositiveButton == null) {
        break missingId;
      }

      id = R.id.transfer_accept_progress_bar;
      ProgressBar transferAcceptProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptProgressBar == null) {
        break missingId;
      }

      id = R.id.transfer_accept_subtitle;
      TextView transferAcceptSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptSubtitle == null) {
        break missingId;
      }

      id = R.id.transfer_accept_title;
      TextView transferAcceptTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; the ten children are passed in the constructor's
      // parameter order.
      return new DialogAcceptTranferBinding((RelativeLayout) rootView, transferAcceptActionButtons,
          transferAcceptConfirmationContent, transferAcceptIcon, transferAcceptNegativeButton,
          transferAcceptOkButton, transferAcceptOkButtonContainer, transferAcceptPositiveButton,
          transferAcceptProgressBar, transferAcceptSubtitle, transferAcceptTitle);
    }
    // Turns the integer id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
