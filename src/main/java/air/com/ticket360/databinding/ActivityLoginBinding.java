/*
 * Wraps the login screen's inflated view tree, rooted at a CoordinatorLayout, in an object whose
 * final fields point straight at its child views. Callers either inflate the activity_login
 * layout, which then hands the new root to bind, or pass an already inflated root to bind
 * themselves. bind resolves each child by id in a fixed order and wraps the progress-button and
 * toolbar sub-views in their own bindings. It builds the object only once every lookup has
 * succeeded; otherwise it throws, naming the first id it could not find.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;
import air.com.ticket360.Views.BottomSheetLoginValidation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputLayout inputEmailLayout;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ProgressButtonBinding loginButtonProgress;

  @NonNull
  public final BottomSheetLoginValidation loginValidationBottomSheetView;

  @NonNull
  public final LinearLayout pageContent;

  @NonNull
  public final MaterialButton passwordlessLoginButton;

  @NonNull
  public final View passwordlessLoginDivider;

  @NonNull
  public final TextView passwordlessLoginTitle;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton forgotPasswordButton, @NonNull TextInputEditText inputEmail,
      @NonNull TextInputLayout inputEmailLayout, @NonNull TextInputEditText inputPassword,
      @NonNull TextInputLayout inputPasswordLayout, @NonNull MaterialButton loginButton,
      @NonNull ProgressButtonBinding loginButtonProgress,
      @NonNull BottomSheetLoginValidation loginValidationBottomSheetView,
      @NonNull LinearLayout pageContent, @NonNull MaterialButton passwordlessLoginButton,
      @NonNull View passwordlessLoginDivider, @NonNull TextView passwordlessLoginTitle,
      @NonNull CoordinatorLayout rootLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.forgotPasswordButton = forgotPasswordButton;
    this.inputEmail = inputEmail;
    this.inputEmailLayout = inputEmailLayout;
    this.inputPassword = inputPassword;
    this.inputPasswordLayout = inputPasswordLayout;
    this.loginButton = loginButton;
    this.loginButtonProgress = loginButtonProgress;
    this.loginValidationBottomSheetView = loginValidationBottomSheetView;
    this.pageContent = pageContent;
    this.passwordlessLoginButton = passwordlessLoginButton;
    this.passwordlessLoginDivider = passwordlessLoginDivider;
    this.passwordlessLoginTitle = passwordlessLoginTitle;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached anywhere nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only supplies matching layout
    // params for the root, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the root is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if input_email is absent, forgot_password_button is found, id becomes
    // R.id.input_email, the break fires, and the message names input_email; later ids are never
    // checked.
    missingId: {
      id = R.id.forgot_password_button;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_email_layout;
      TextInputLayout inputEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailLayout == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_password_layout;
      TextInputLayout inputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordLayout == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_button_progress;
      View loginButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonProgress == null) {
        break missingId;
      }
      // The view is found as a plain View and wrapped by ProgressButtonBinding.bind before the
      // remaining lookups run.
      ProgressButtonBinding binding_loginButtonProgress = ProgressButtonBinding.bind(loginButtonProgress);

      id = R.id.login_validation_bottom_sheet_view;
      BottomSheetLoginValidation loginValidationBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (loginValidationBottomSheetView == null) {
        break missingId;
      }

      id = R.id.page_content;
      LinearLayout pageContent = ViewBindings.findChildViewById(rootView, id);
      if (pageContent == null) {
        break missingId;
      }

      id = R.id.passwordless_login_button;
      MaterialButton passwordlessLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordlessLoginButton == null) {
        break missingId;
      }

      id = R.id.passwordless_login_divider;
      View passwordlessLoginDivider = ViewBindings.findChildViewById(rootView, id);
      if (passwordlessLoginDivider == null) {
        break missingId;
      }

      id = R.id.passwordless_login_title;
      TextView passwordlessLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordlessLoginTitle == null) {
        break missingId;
      }

      // Not looked up: the root is cast, which throws ClassCastException here if bind was given a
      // view that is not a CoordinatorLayout.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView is cast again for the first argument, so the rootView and rootLayout slots
      // receive the same object.
      return new ActivityLoginBinding((CoordinatorLayout) rootView, forgotPasswordButton, inputEmail,
          inputEmailLayout, inputPassword, inputPasswordLayout, loginButton, binding_loginButtonProgress,
          loginValidationBottomSheetView, pageContent, passwordlessLoginButton,
          passwordlessLoginDivider, passwordlessLoginTitle, rootLayout, binding_toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
