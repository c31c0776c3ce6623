/*
 * Binds the dialog_ticket_type_validation layout. inflate creates the view tree and hands its root
 * to bind, which resolves nine required children by ID and builds the binding only if every one
 * exists. One child, send_button_progress, is an included layout. Its found view is wrapped in a
 * nested ProgressButtonBinding and exposed that way rather than as a plain View. All references
 * are final and fixed at bind time.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogTicketTypeValidationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ScrollView contentScroller;

  @NonNull
  public final TextView documentErrorResult;

  @NonNull
  public final TextInputEditText documentInput;

  @NonNull
  public final LinearLayout documentInputContent;

  @NonNull
  public final TextInputLayout documentInputLayout;

  @NonNull
  public final TextView ruleInstructionsContent;

  @NonNull
  public final MaterialButton sendButton;

  /**
   * Nested binding over the included layout; its own fields reach the views inside
   * send_button_progress.
   */
  @NonNull
  public final ProgressButtonBinding sendButtonProgress;

  /**
   * Only assigns; bind has already made sure every argument is non-null.
   */
  private DialogTicketTypeValidationBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull ScrollView contentScroller,
      @NonNull TextView documentErrorResult, @NonNull TextInputEditText documentInput,
      @NonNull LinearLayout documentInputContent, @NonNull TextInputLayout documentInputLayout,
      @NonNull TextView ruleInstructionsContent, @NonNull MaterialButton sendButton,
      @NonNull ProgressButtonBinding sendButtonProgress) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contentScroller = contentScroller;
    this.documentErrorResult = documentErrorResult;
    this.documentInput = documentInput;
    this.documentInputContent = documentInputContent;
    this.documentInputLayout = documentInputLayout;
    this.ruleInstructionsContent = ruleInstructionsContent;
    this.sendButton = sendButton;
    this.sendButtonProgress = sendButtonProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketTypeValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the other inflate: parent may be null only when attachToParent is false, and
   * during inflation it only supplies layout params.
   */
  @NonNull
  public static DialogTicketTypeValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ticket_type_validation, parent, false);
    // Attaches after inflation and before bind, so a later missing-view failure leaves the root
    // already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's RelativeLayout root. The cast runs last, so a root of the wrong
   * type that has the right children fails with ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public static DialogTicketTypeValidationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The order of checks decides which ID is reported: if both document_input and send_button
      // are absent, the message names document_input because it is checked first.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.content_scroller;
      ScrollView contentScroller = ViewBindings.findChildViewById(rootView, id);
      if (contentScroller == null) {
        break missingId;
      }

      id = R.id.document_error_result;
      TextView documentErrorResult = ViewBindings.findChildViewById(rootView, id);
      if (documentErrorResult == null) {
        break missingId;
      }

      id = R.id.document_input;
      TextInputEditText documentInput = ViewBindings.findChildViewById(rootView, id);
      if (documentInput == null) {
        break missingId;
      }

      id = R.id.document_input_content;
      LinearLayout documentInputContent = ViewBindings.findChildViewById(rootView, id);
      if (documentInputContent == null) {
        break missingId;
      }

      id = R.id.document_input_layout;
      TextInputLayout documentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentInputLayout == null) {
        break missingId;
      }

      id = R.id.rule_instructions_content;
      TextView ruleInstructionsContent = ViewBindings.findChildViewById(rootView, id);
      if (ruleInstructionsContent == null) {
        break missingId;
      }

      id = R.id.send_button;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_button_progress;
      // Looked up as a plain View because only its presence is checked here; the next step wraps
      // it in the included layout's binding.
      View sendButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendButtonProgress == null) {
        break missingId;
      }
      // Runs only after the null check, so ProgressButtonBinding.bind never receives null.
      ProgressButtonBinding binding_sendButtonProgress = ProgressButtonBinding.bind(sendButtonProgress);

      return new DialogTicketTypeValidationBinding((RelativeLayout) rootView, cancelButton,
          contentScroller, documentErrorResult, documentInput, documentInputContent,
          documentInputLayout, ruleInstructionsContent, sendButton, binding_sendButtonProgress);
    }
    // Reached only through a break, with id holding the first absent view's ID; the resource name
    // makes the message readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
