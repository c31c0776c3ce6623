/*
 * Binds the views of the dialog_return_tranfer layout to typed final fields: title, subtitle,
 * icon, progress bar, two button containers, a content container and three buttons. Both inflate
 * overloads end in bind. Bind looks up each required id under the root and either builds the
 * binding or throws an exception naming the first id it could not find. getRoot hands back the
 * RelativeLayout root that all ten views were found under.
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
 * Instances come only from bind, the sole caller of the private constructor, so every field is
 * non-null once an object exists.
 */
public final class DialogReturnTranferBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type narrows the ViewBinding contract
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout transferReturnActionButtons;

  @NonNull
  public final LinearLayout transferReturnConfirmationContent;

  @NonNull
  public final ImageView transferReturnIcon;

  @NonNull
  public final Button transferReturnNegativeButton;

  @NonNull
  public final Button transferReturnOkButton;

  @NonNull
  public final LinearLayout transferReturnOkButtonContainer;

  @NonNull
  public final Button transferReturnPositiveButton;

  @NonNull
  public final ProgressBar transferReturnProgressBar;

  @NonNull
  public final TextView transferReturnSubtitle;

  @NonNull
  public final TextView transferReturnTitle;

  private DialogReturnTranferBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout transferReturnActionButtons,
      @NonNull LinearLayout transferReturnConfirmationContent,
      @NonNull ImageView transferReturnIcon, @NonNull Button transferReturnNegativeButton,
      @NonNull Button transferReturnOkButton,
      @NonNull LinearLayout transferReturnOkButtonContainer,
      @NonNull Button transferReturnPositiveButton, @NonNull ProgressBar transferReturnProgressBar,
      @NonNull TextView transferReturnSubtitle, @NonNull TextView transferReturnTitle) {
    this.rootView = rootView;
    this.transferReturnActionButtons = transferReturnActionButtons;
    this.transferReturnConfirmationContent = transferReturnConfirmationContent;
    this.transferReturnIcon = transferReturnIcon;
    this.transferReturnNegativeButton = transferReturnNegativeButton;
    this.transferReturnOkButton = transferReturnOkButton;
    this.transferReturnOkButtonContainer = transferReturnOkButtonContainer;
    this.transferReturnPositiveButton = transferReturnPositiveButton;
    this.transferReturnProgressBar = transferReturnProgressBar;
    this.transferReturnSubtitle = transferReturnSubtitle;
    this.transferReturnTitle = transferReturnTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReturnTranferBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root is
    // not attached and the caller must add it to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReturnTranferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so parent only supplies layout params for the root and
    // the inflater returns the inflated layout itself rather than parent. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.dialog_return_tranfer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReturnTranferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup. When a lookup returns null, the break leaves the block
    // with id still naming that view, and the later lookups are skipped. Only the first missing
    // view in this order is reported.
    missingId: {
      id = R.id.transfer_return_action_buttons;
      LinearLayout transferReturnActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnActionButtons == null) {
        break missingId;
      }

      id = R.id.transfer_return_confirmation_content;
      LinearLayout transferReturnConfirmationContent = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnConfirmationContent == null) {
        break missingId;
      }

      id = R.id.transfer_return_icon;
      ImageView transferReturnIcon = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnIcon == null) {
        break missingId;
      }

      id = R.id.transfer_return_negative_button;
      Button transferReturnNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnNegativeButton == null) {
        break missingId;
      }

      id = R.id.transfer_return_ok_button;
      Button transferReturnOkButton = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnOkButton == null) {
        break missingId;
      }

      id = R.id.transfer_return_ok_button_container;
      LinearLayout transferReturnOkButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnOkButtonContainer == null) {
        break missingId;
      }

      id = R.id.transfer_return_positive_button;
      Button transferReturnPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnPositiveButton == null) {
        break missingId;
      }

      id = R.id.transfer_return_progress_bar;
      ProgressBar transferReturnProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnProgressBar == null) {
        break missingId;
      }

      id = R.id.transfer_return_subtitle;
      TextView transferReturnSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnSubtitle == null) {
        break missingId;
      }

      id = R.id.transfer_return_title;
      TextView transferReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferReturnTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The cast assumes the layout's root is a
      // RelativeLayout and throws ClassCastException if it is not.
      return new DialogReturnTranferBinding((RelativeLayout) rootView,
          transferReturnActionButtons, transferReturnConfirmationContent, transferReturnIcon,
          transferReturnNegativeButton, transferReturnOkButton, transferReturnOkButtonContainer,
          transferReturnPositiveButton, transferReturnProgressBar, transferReturnSubtitle,
          transferReturnTitle);
    }
    // Turns the integer id into its resource name. For example, a layout without the icon makes
    // the message end in "id/transfer_return_icon" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
