/*
 * Binds the views of the dialog_ticket_tranfer_registration_issues layout: a cancel button, two
 * content containers, and the validate-cellphone and validate-email buttons. Both inflate
 * overloads end in bind, which requires all five ids under the root and otherwise throws an
 * exception naming the first one missing.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Reuses ids such as cancel_button and transfer_instructions_content that other dialog bindings
 * also use. This is fine because each lookup is scoped to this binding's own root view.
 */
public final class DialogTicketTranferRegistrationIssuesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout transferInstructionsContent;

  @NonNull
  public final LinearLayout transferPendindVerificationsContent;

  @NonNull
  public final AppCompatButton validateCellphoneButton;

  @NonNull
  public final AppCompatButton validateEmailButton;

  private DialogTicketTranferRegistrationIssuesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull LinearLayout transferInstructionsContent,
      @NonNull LinearLayout transferPendindVerificationsContent,
      @NonNull AppCompatButton validateCellphoneButton,
      @NonNull AppCompatButton validateEmailButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.transferInstructionsContent = transferInstructionsContent;
    this.transferPendindVerificationsContent = transferPendindVerificationsContent;
    this.validateCellphoneButton = validateCellphoneButton;
    this.validateEmailButton = validateEmailButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketTranferRegistrationIssuesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot() to a window or view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketTranferRegistrationIssuesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so root is the layout itself. Attaching is done by the check
    // below only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_ticket_tranfer_registration_issues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketTranferRegistrationIssuesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order cancel, instructions, pending-verifications, cellphone, email. The
    // first null breaks out with id still set to that view's id.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.transfer_instructions_content;
      LinearLayout transferInstructionsContent = ViewBindings.findChildViewById(rootView, id);
      if (transferInstructionsContent == null) {
        break missingId;
      }

      id = R.id.transfer_pendind_verifications_content;
      LinearLayout transferPendindVerificationsContent = ViewBindings.findChildViewById(rootView, id);
      if (transferPendindVerificationsContent == null) {
        break missingId;
      }

      id = R.id.validate_cellphone_button;
      AppCompatButton validateCellphoneButton = ViewBindings.findChildViewById(rootView, id);
      if (validateCellphoneButton == null) {
        break missingId;
      }

      id = R.id.validate_email_button;
      AppCompatButton validateEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (validateEmailButton == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast requires the layout's root to be a
      // RelativeLayout.
      return new DialogTicketTranferRegistrationIssuesBinding((RelativeLayout) rootView, cancelButton,
          transferInstructionsContent, transferPendindVerificationsContent, validateCellphoneButton,
          validateEmailButton);
    }
    // Converts the id to its resource name for the message. For example, a missing email button
    // ends the message in "id/validate_email_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
