/*
 * Binds the views of the dialog_ticket_tranfer layout to typed final fields: an email input with
 * its TextInputLayout, cancel, confirm and transfer buttons, a result area with a circular user
 * image and a name, an error text, and several content containers. The transfer_button_progress
 * view is not stored as a plain view. It is wrapped in its own ProgressButtonBinding, so callers
 * reach its children through a nested binding. Both inflate overloads end in bind, which requires
 * all twelve ids to be present under the root and otherwise throws an exception naming the first
 * one missing.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fields are final and set only by the private constructor, which bind alone calls after every
 * lookup has succeeded.
 */
public final class DialogTicketTranferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmTransferButton;

  @NonNull
  public final TextInputEditText inputTransferEmail;

  @NonNull
  public final TextInputLayout inputTransferEmailLayout;

  @NonNull
  public final LinearLayout searchResultContent;

  @NonNull
  public final MaterialButton transferButton;

  /**
   * A nested binding for the included progress-button layout, not a View. Use
   * transferButtonProgress.getRoot() to reach the view itself.
   */
  @NonNull
  public final ProgressButtonBinding transferButtonProgress;

  @NonNull
  public final TextView transferErrorResult;

  @NonNull
  public final LinearLayout transferInputContent;

  @NonNull
  public final LinearLayout transferInstructionsContent;

  @NonNull
  public final CircleImageView transferUserImage;

  /**
   * Shown next to transferUserImage inside searchResultContent in the layout is not stated here.
   * The code only guarantees that both ids exist somewhere under the root.
   */
  @NonNull
  public final TextView transferUserName;

  private DialogTicketTranferBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmTransferButton,
      @NonNull TextInputEditText inputTransferEmail,
      @NonNull TextInputLayout inputTransferEmailLayout,
      @NonNull LinearLayout searchResultContent, @NonNull MaterialButton transferButton,
      @NonNull ProgressButtonBinding transferButtonProgress,
      @NonNull TextView transferErrorResult, @NonNull LinearLayout transferInputContent,
      @NonNull LinearLayout transferInstructionsContent,
      @NonNull CircleImageView transferUserImage, @NonNull TextView transferUserName) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmTransferButton = confirmTransferButton;
    this.inputTransferEmail = inputTransferEmail;
    this.inputTransferEmailLayout = inputTransferEmailLayout;
    this.searchResultContent = searchResultContent;
    this.transferButton = transferButton;
    this.transferButtonProgress = transferButtonProgress;
    this.transferErrorResult = transferErrorResult;
    this.transferInputContent = transferInputContent;
    this.transferInstructionsContent = transferInstructionsContent;
    this.transferUserImage = transferUserImage;
    this.transferUserName = transferUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketTranferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so root layout params from a parent are not applied and the
    // caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketTranferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the inflated layout. Passing parent still
    // lets the inflater build layout params that fit that parent.
    View root = inflater.inflate(R.layout.dialog_ticket_tranfer, parent, false);
    // attachToParent true with a null parent fails at addView, so parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketTranferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup. After a break it therefore holds the id of the first
    // view that was not found, and the lookups after it never run.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_transfer_button;
      MaterialButton confirmTransferButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmTransferButton == null) {
        break missingId;
      }

      id = R.id.input_transfer_email;
      TextInputEditText inputTransferEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputTransferEmail == null) {
        break missingId;
      }

      id = R.id.input_transfer_email_layout;
      TextInputLayout inputTransferEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputTransferEmailLayout == null) {
        break missingId;
      }

      id = R.id.search_result_content;
      LinearLayout searchResultContent = ViewBindings.findChildViewById(rootView, id);
      if (searchResultContent == null) {
        break missingId;
      }

      id = R.id.transfer_button;
      MaterialButton transferButton = ViewBindings.findChildViewById(rootView, id);
      if (transferButton == null) {
        break missingId;
      }

      id = R.id.transfer_button_progress;
      // Typed as plain View because the found view is the root of an included layout, which
      // ProgressButtonBinding.bind then wraps.
      View transferButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (transferButtonProgress == null) {
        break missingId;
      }
      // Runs as soon as the include root is found, before the remaining lookups. The resulting
      // nested binding, not the raw view, is passed to the constructor.
      ProgressButtonBinding bindingTransferButtonProgress = ProgressButtonBinding.bind(transferButtonProgress);

      id = R.id.transfer_error_result;
      TextView transferErrorResult = ViewBindings.findChildViewById(rootView, id);
      if (transferErrorResult == null) {
        break missingId;
      }

      id = R.id.transfer_input_content;
      LinearLayout transferInputContent = ViewBindings.findChildViewById(rootView, id);
      if (transferInputContent == null) {
        break missingId;
      }

      id = R.id.transfer_instructions_content;
      LinearLayout transferInstructionsContent = ViewBindings.findChildViewById(rootView, id);
      if (transferInstructionsContent == null) {
        break missingId;
      }

      id = R.id.transfer_user_image;
      CircleImageView transferUserImage = ViewBindings.findChildViewById(rootView, id);
      if (transferUserImage == null) {
        break missingId;
      }

      id = R.id.transfer_user_name;
      TextView transferUserName = ViewBindings.findChildViewById(rootView, id);
      if (transferUserName == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The RelativeLayout cast throws
      // ClassCastException if the layout's root is another type.
      return new DialogTicketTranferBinding((RelativeLayout) rootView, cancelButton,
          confirmTransferButton, inputTransferEmail, inputTransferEmailLayout, searchResultContent,
          transferButton, bindingTransferButtonProgress, transferErrorResult, transferInputContent,
          transferInstructionsContent, transferUserImage, transferUserName);
    }
    // Reports the resource name rather than the integer. For example, a missing user name gives a
    // message ending in "id/transfer_user_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
