/*
 * Holds typed references to the change-password form's views, taken from one inflated view tree.
 * Callers inflate it through either inflate method or pass an existing root to bind. bind resolves
 * each child by id in alphabetical order of the id names, wraps the included progress button and
 * toolbar layouts in their own bindings and uses the root itself as rootLayout. The current
 * password, the new password and its confirmation each come as a TextInputEditText with its own
 * TextInputLayout container. A missing view aborts construction with a NullPointerException naming
 * it.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Same object as rootLayout, returned by getRoot.
   */
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  /**
   * Nested binding of an included layout; this screen holds no continueButton field, and
   * passwordDefinitionSendButton is the only MaterialButton kept.
   */
  @NonNull
  public final ProgressButtonBinding continueButtonProgress;

  @NonNull
  public final NestedScrollView formContent;

  /**
   * Each password field has a matching *Layout field holding its TextInputLayout container, found
   * by a separate lookup.
   */
  @NonNull
  public final TextInputEditText inputCurrentPassword;

  @NonNull
  public final TextInputLayout inputCurrentPasswordLayout;

  @NonNull
  public final TextInputEditText inputNewPassword;

  @NonNull
  public final TextInputEditText inputNewPasswordConfirmation;

  @NonNull
  public final TextInputLayout inputNewPasswordConfirmationLayout;

  @NonNull
  public final TextInputLayout inputNewPasswordLayout;

  @NonNull
  public final TextView passwordDefinitionOrientations;

  @NonNull
  public final MaterialButton passwordDefinitionSendButton;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Called only from bind, once every view has been found.
   */
  private ActivityChangePasswordBinding(
      @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull ProgressButtonBinding continueButtonProgress,
      @NonNull NestedScrollView formContent, @NonNull TextInputEditText inputCurrentPassword,
      @NonNull TextInputLayout inputCurrentPasswordLayout,
      @NonNull TextInputEditText inputNewPassword,
      @NonNull TextInputEditText inputNewPasswordConfirmation,
      @NonNull TextInputLayout inputNewPasswordConfirmationLayout,
      @NonNull TextInputLayout inputNewPasswordLayout,
      @NonNull TextView passwordDefinitionOrientations,
      @NonNull MaterialButton passwordDefinitionSendButton,
      @NonNull CoordinatorLayout rootLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.continueButtonProgress = continueButtonProgress;
    this.formContent = formContent;
    this.inputCurrentPassword = inputCurrentPassword;
    this.inputCurrentPasswordLayout = inputCurrentPasswordLayout;
    this.inputNewPassword = inputNewPassword;
    this.inputNewPasswordConfirmation = inputNewPasswordConfirmation;
    this.inputNewPasswordConfirmationLayout = inputNewPasswordConfirmationLayout;
    this.inputNewPasswordLayout = inputNewPasswordLayout;
    this.passwordDefinitionOrientations = passwordDefinitionOrientations;
    this.passwordDefinitionSendButton = passwordDefinitionSendButton;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root comes back standalone, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false takes layout params from it without adding the
    // view; addView then does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view so the error can name it.
    int id;
    // Each id is stored before its lookup, so leaving this labelled block by break leaves id
    // naming the first view not found; continue_button_progress is checked first here.
    missingId: {
      id = R.id.continue_button_progress;
      View continueButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonProgress == null) {
        break missingId;
      }
      // The included layout's own bind can throw for views missing inside it, before any later
      // lookup runs.
      ProgressButtonBinding binding_continueButtonProgress = ProgressButtonBinding.bind(continueButtonProgress);

      id = R.id.form_content;
      NestedScrollView formContent = ViewBindings.findChildViewById(rootView, id);
      if (formContent == null) {
        break missingId;
      }

      id = R.id.input_current_password;
      TextInputEditText inputCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputCurrentPassword == null) {
        break missingId;
      }

      id = R.id.input_current_password_layout;
      TextInputLayout inputCurrentPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCurrentPasswordLayout == null) {
        break missingId;
      }

      id = R.id.input_new_password;
      TextInputEditText inputNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPassword == null) {
        break missingId;
      }

      id = R.id.input_new_password_confirmation;
      TextInputEditText inputNewPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.input_new_password_confirmation_layout;
      TextInputLayout inputNewPasswordConfirmationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPasswordConfirmationLayout == null) {
        break missingId;
      }

      id = R.id.input_new_password_layout;
      TextInputLayout inputNewPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPasswordLayout == null) {
        break missingId;
      }

      id = R.id.password_definition_orientations;
      TextView passwordDefinitionOrientations = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionOrientations == null) {
        break missingId;
      }

      id = R.id.password_definition_send_button;
      MaterialButton passwordDefinitionSendButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionSendButton == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; a root of another type throws
      // ClassCastException here, but only after the ten earlier lookups succeed.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView and rootLayout receive the same cast root, so getRoot() and rootLayout are one
      // object.
      return new ActivityChangePasswordBinding((CoordinatorLayout) rootView,
          binding_continueButtonProgress, formContent, inputCurrentPassword,
          inputCurrentPasswordLayout, inputNewPassword, inputNewPasswordConfirmation,
          inputNewPasswordConfirmationLayout, inputNewPasswordLayout, passwordDefinitionOrientations,
          passwordDefinitionSendButton, rootLayout, binding_toolbar);
    }
    // For example, with the confirmation field absent, id holds
    // R.id.input_new_password_confirmation and the message ends in its resource name of the form
    // package:id/input_new_password_confirmation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
