/*
 * Binds the views of the dialog_ticket_tranfer_soft_descriptor_issues layout: action and cancel
 * buttons, a scroll view, a WebView, an instructions image, a progress bar, containers, and four
 * PIN inputs each paired with its TextInputLayout. The soft_descriptor_button_progress view is
 * wrapped in a nested ProgressButtonBinding instead of being stored as a plain view. Both inflate
 * overloads end in bind, which looks up eighteen ids in a fixed order. Bind builds the binding
 * only if every one is found, and otherwise throws an exception naming the first missing id.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and non-null because the private constructor is called only from bind after
 * all lookups succeed.
 */
public final class DialogTicketTranferSoftDescriptorIssuesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final LinearLayout inputContainer;

  /**
   * The four PIN inputs each come as a pair: the edit text holds the text and the matching
   * TextInputLayout wraps it. Bind requires all eight views, so the layout cannot drop one PIN
   * without breaking bind.
   */
  @NonNull
  public final TextInputEditText inputPin01;

  @NonNull
  public final TextInputLayout inputPin01Layout;

  @NonNull
  public final TextInputEditText inputPin02;

  @NonNull
  public final TextInputLayout inputPin02Layout;

  @NonNull
  public final TextInputEditText inputPin03;

  @NonNull
  public final TextInputLayout inputPin03Layout;

  @NonNull
  public final TextInputEditText inputPin04;

  @NonNull
  public final TextInputLayout inputPin04Layout;

  @NonNull
  public final ImageView instructionsImage;

  /**
   * A nested binding for the included progress-button layout. Its view is reached through
   * getRoot(), and its children through its own fields.
   */
  @NonNull
  public final ProgressButtonBinding softDescriptorButtonProgress;

  @NonNull
  public final ProgressBar softDescriptorProgressBar;

  @NonNull
  public final LinearLayout transferInstructionsContent;

  /**
   * Held as a WebView, so the layout must declare a WebView, or a subclass of it, with this id.
   * Otherwise the typed lookup result cannot be assigned.
   */
  @NonNull
  public final WebView transferMessage;

  @NonNull
  public final LinearLayout transferSoftContent;

  private DialogTicketTranferSoftDescriptorIssuesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton, @NonNull Button cancelButton, @NonNull ScrollView contentScroll,
      @NonNull LinearLayout inputContainer, @NonNull TextInputEditText inputPin01,
      @NonNull TextInputLayout inputPin01Layout, @NonNull TextInputEditText inputPin02,
      @NonNull TextInputLayout inputPin02Layout, @NonNull TextInputEditText inputPin03,
      @NonNull TextInputLayout inputPin03Layout, @NonNull TextInputEditText inputPin04,
      @NonNull TextInputLayout inputPin04Layout, @NonNull ImageView instructionsImage,
      @NonNull ProgressButtonBinding softDescriptorButtonProgress,
      @NonNull ProgressBar softDescriptorProgressBar,
      @NonNull LinearLayout transferInstructionsContent, @NonNull WebView transferMessage,
      @NonNull LinearLayout transferSoftContent) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cancelButton = cancelButton;
    this.contentScroll = contentScroll;
    this.inputContainer = inputContainer;
    this.inputPin01 = inputPin01;
    this.inputPin01Layout = inputPin01Layout;
    this.inputPin02 = inputPin02;
    this.inputPin02Layout = inputPin02Layout;
    this.inputPin03 = inputPin03;
    this.inputPin03Layout = inputPin03Layout;
    this.inputPin04 = inputPin04;
    this.inputPin04Layout = inputPin04Layout;
    this.instructionsImage = instructionsImage;
    this.softDescriptorButtonProgress = softDescriptorButtonProgress;
    this.softDescriptorProgressBar = softDescriptorProgressBar;
    this.transferInstructionsContent = transferInstructionsContent;
    this.transferMessage = transferMessage;
    this.transferSoftContent = transferSoftContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketTranferSoftDescriptorIssuesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The returned root is unattached and carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketTranferSoftDescriptorIssuesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so root stays the inflated layout. Parent, when given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_ticket_tranfer_soft_descriptor_issues, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketTranferSoftDescriptorIssuesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup id is set to the view's id. A null result breaks out of the block with id
    // still naming that view, so of eighteen lookups only the first missing one is reported.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.input_container;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.input_pin_01;
      TextInputEditText inputPin01 = ViewBindings.findChildViewById(rootView, id);
      if (inputPin01 == null) {
        break missingId;
      }

      id = R.id.input_pin_01_layout;
      TextInputLayout inputPin01Layout = ViewBindings.findChildViewById(rootView, id);
      if (inputPin01Layout == null) {
        break missingId;
      }

      id = R.id.input_pin_02;
      TextInputEditText inputPin02 = ViewBindings.findChildViewById(rootView, id);
      if (inputPin02 == null) {
        break missingId;
      }

      id = R.id.input_pin_02_layout;
      TextInputLayout inputPin02Layout = ViewBindings.findChildViewById(rootView, id);
      if (inputPin02Layout == null) {
        break missingId;
      }

      id = R.id.input_pin_03;
      TextInputEditText inputPin03 = ViewBindings.findChildViewById(rootView, id);
      if (inputPin03 == null) {
        break missingId;
      }

      id = R.id.input_pin_03_layout;
      TextInputLayout inputPin03Layout = ViewBindings.findChildViewById(rootView, id);
      if (inputPin03Layout == null) {
        break missingId;
      }

      id = R.id.input_pin_04;
      TextInputEditText inputPin04 = ViewBindings.findChildViewById(rootView, id);
      if (inputPin04 == null) {
        break missingId;
      }

      id = R.id.input_pin_04_layout;
      TextInputLayout inputPin04Layout = ViewBindings.findChildViewById(rootView, id);
      if (inputPin04Layout == null) {
        break missingId;
      }

      id = R.id.instructions_image;
      ImageView instructionsImage = ViewBindings.findChildViewById(rootView, id);
      if (instructionsImage == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_button_progress;
      // Found as a plain View because it is the root of an included layout. It is checked for null
      // here before being wrapped.
      View softDescriptorButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorButtonProgress == null) {
        break missingId;
      }
      // Wraps the include root as soon as it is found, ahead of the four remaining lookups. The
      // constructor receives this nested binding, not the raw view.
      ProgressButtonBinding bindingSoftDescriptorButtonProgress = ProgressButtonBinding.bind(softDescriptorButtonProgress);

      id = R.id.soft_descriptor_progress_bar;
      ProgressBar softDescriptorProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorProgressBar == null) {
        break missingId;
      }

      id = R.id.transfer_instructions_content;
      LinearLayout transferInstructionsContent = ViewBindings.findChildViewById(rootView, id);
      if (transferInstructionsContent == null) {
        break missingId;
      }

      id = R.id.transfer_message;
      WebView transferMessage = ViewBindings.findChildViewById(rootView, id);
      if (transferMessage == null) {
        break missingId;
      }

      id = R.id.transfer_soft_content;
      LinearLayout transferSoftContent = ViewBindings.findChildViewById(rootView, id);
      if (transferSoftContent == null) {
        break missingId;
      }

      // Reached only when all eighteen views exist. The RelativeLayout cast throws
      // ClassCastException if the layout's root is another type.
      return new DialogTicketTranferSoftDescriptorIssuesBinding((RelativeLayout) rootView, actionButton,
          cancelButton, contentScroll, inputContainer, inputPin01, inputPin01Layout, inputPin02,
          inputPin02Layout, inputPin03, inputPin03Layout, inputPin04, inputPin04Layout,
          instructionsImage, bindingSoftDescriptorButtonProgress, softDescriptorProgressBar,
          transferInstructionsContent, transferMessage, transferSoftContent);
    }
    // Builds the message from the resource name. For example, if the last pin layout is absent, it
    // ends in "id/input_pin_04_layout" rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
