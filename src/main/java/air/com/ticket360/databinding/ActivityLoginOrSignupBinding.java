/*
 * Wraps the login-or-signup screen's inflated tree, rooted at a CoordinatorLayout, giving direct
 * fields for its content and progress containers, its buttons and its toolbar. inflate loads
 * activity_login_or_signup and passes the root to bind. bind resolves each child by id in a fixed
 * order, wraps the toolbar view in its own binding, and throws naming the first id it cannot find
 * rather than returning a partial object.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ActivityLoginOrSignupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final RelativeLayout progressBarContainer;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final MaterialButton signinButton;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityLoginOrSignupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull ProgressBar contentProgressBar,
      @NonNull MaterialButton forgotPasswordButton, @NonNull MaterialButton loginButton,
      @NonNull RelativeLayout progressBarContainer, @NonNull CoordinatorLayout rootLayout,
      @NonNull MaterialButton signinButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentProgressBar = contentProgressBar;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.progressBarContainer = progressBarContainer;
    this.rootLayout = rootLayout;
    this.signinButton = signinButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginOrSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginOrSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; a non-null parent only supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.activity_login_or_signup, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginOrSignupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Leaving this block by break means id still holds the id just looked up and not found; a full
    // pass returns from inside it instead. Example: if signin_button is missing, the message names
    // it and toolbar is never looked up.
    missingId: {
      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      RelativeLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a CoordinatorLayout throws
      // ClassCastException here, before signin_button and toolbar are checked.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.signin_button;
      MaterialButton signinButton = ViewBindings.findChildViewById(rootView, id);
      if (signinButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View, which ToolbarBinding.bind then wraps.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityLoginOrSignupBinding((CoordinatorLayout) rootView, contentContainer,
          contentProgressBar, forgotPasswordButton, loginButton, progressBarContainer, rootLayout,
          signinButton, binding_toolbar);
    }
    // Reached only after a break; the numeric id is converted to its resource name so the message
    // shows the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
