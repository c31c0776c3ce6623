/*
 * Holds typed references to every view of the activity_password_definition layout that carries an
 * id, so callers reach the password fields, toolbar, send button, success animation and their
 * containers without repeated lookups. The two inflate overloads both end in bind, and callers
 * with an already inflated root can call bind directly. bind checks each required id in the order
 * the fields are declared and, at the first one it cannot find, throws a NullPointerException
 * naming that id. When every lookup succeeds, it passes the found views to the private constructor
 * in one call. Because the fields are final and set only there, a returned binding never holds a
 * null view.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPasswordDefinitionBinding implements ViewBinding {
  /**
   * Same object as the public rootLayout field; it is kept private and exposed only through
   * getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputEditText inputPasswordConfirmation;

  @NonNull
  public final TextInputLayout inputPasswordConfirmationLayout;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  @NonNull
  public final AppBarLayout passwordDefinitionAppbarLayout;

  @NonNull
  public final CollapsingToolbarLayout passwordDefinitionCollapsingToolbar;

  @NonNull
  public final LinearLayout passwordDefinitionContent;

  @NonNull
  public final RelativeLayout passwordDefinitionFinalTop;

  @NonNull
  public final RelativeLayout passwordDefinitionInitialTop;

  @NonNull
  public final TextView passwordDefinitionMessage;

  @NonNull
  public final NestedScrollView passwordDefinitionNestedScrollView;

  @NonNull
  public final TextView passwordDefinitionOrientations;

  @NonNull
  public final MaterialButton passwordDefinitionSendButton;

  @NonNull
  public final Toolbar passwordDefinitionToolbar;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LottieAnimationView successAnimation;

  private ActivityPasswordDefinitionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextInputEditText inputPassword,
      @NonNull TextInputEditText inputPasswordConfirmation,
      @NonNull TextInputLayout inputPasswordConfirmationLayout,
      @NonNull TextInputLayout inputPasswordLayout,
      @NonNull AppBarLayout passwordDefinitionAppbarLayout,
      @NonNull CollapsingToolbarLayout passwordDefinitionCollapsingToolbar,
      @NonNull LinearLayout passwordDefinitionContent,
      @NonNull RelativeLayout passwordDefinitionFinalTop,
      @NonNull RelativeLayout passwordDefinitionInitialTop,
      @NonNull TextView passwordDefinitionMessage,
      @NonNull NestedScrollView passwordDefinitionNestedScrollView,
      @NonNull TextView passwordDefinitionOrientations,
      @NonNull MaterialButton passwordDefinitionSendButton,
      @NonNull Toolbar passwordDefinitionToolbar, @NonNull RelativeLayout rootLayout,
      @NonNull LottieAnimationView successAnimation) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.coordinatorLayout = coordinatorLayout;
    this.inputPassword = inputPassword;
    this.inputPasswordConfirmation = inputPasswordConfirmation;
    this.inputPasswordConfirmationLayout = inputPasswordConfirmationLayout;
    this.inputPasswordLayout = inputPasswordLayout;
    this.passwordDefinitionAppbarLayout = passwordDefinitionAppbarLayout;
    this.passwordDefinitionCollapsingToolbar = passwordDefinitionCollapsingToolbar;
    this.passwordDefinitionContent = passwordDefinitionContent;
    this.passwordDefinitionFinalTop = passwordDefinitionFinalTop;
    this.passwordDefinitionInitialTop = passwordDefinitionInitialTop;
    this.passwordDefinitionMessage = passwordDefinitionMessage;
    this.passwordDefinitionNestedScrollView = passwordDefinitionNestedScrollView;
    this.passwordDefinitionOrientations = passwordDefinitionOrientations;
    this.passwordDefinitionSendButton = passwordDefinitionSendButton;
    this.passwordDefinitionToolbar = passwordDefinitionToolbar;
    this.rootLayout = rootLayout;
    this.successAnimation = successAnimation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the outer RelativeLayout, which callers pass to setContentView or attach wherever
    // the screen's content goes.
    return rootView;
  }

  @NonNull
  public static ActivityPasswordDefinitionBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent gives the inflater nothing to derive layout params from, and the false flag
    // keeps the overload below from calling addView on that null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordDefinitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because attaching inside inflate would return the parent
    // instead of the layout root; the manual addView below gives the same attachment while bind
    // still receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_password_definition, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordDefinitionBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // The XML ids in this layout use underscores while the field names are camel case, so
      // coordinator_layout is stored in coordinatorLayout; renaming an id in the layout means
      // changing it here too.
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // The editable text fields and the TextInputLayout wrappers around them are separate ids, so
      // code that reads input uses inputPassword and inputPasswordConfirmation, while code that
      // shows errors or hints works on the layouts.
      id = R.id.input_password;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_password_confirmation;
      TextInputEditText inputPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.input_password_confirmation_layout;
      TextInputLayout inputPasswordConfirmationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordConfirmationLayout == null) {
        break missingId;
      }

      id = R.id.input_password_layout;
      TextInputLayout inputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordLayout == null) {
        break missingId;
      }

      id = R.id.password_definition_appbar_layout;
      AppBarLayout passwordDefinitionAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionAppbarLayout == null) {
        break missingId;
      }

      id = R.id.password_definition_collapsing_toolbar;
      CollapsingToolbarLayout passwordDefinitionCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.password_definition_content;
      LinearLayout passwordDefinitionContent = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionContent == null) {
        break missingId;
      }

      // Two separate RelativeLayout headers, initial and final, are both required, so removing
      // either one from the layout makes bind throw at this point rather than leaving a null
      // field.
      id = R.id.password_definition_final_top;
      RelativeLayout passwordDefinitionFinalTop = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionFinalTop == null) {
        break missingId;
      }

      id = R.id.password_definition_initial_top;
      RelativeLayout passwordDefinitionInitialTop = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionInitialTop == null) {
        break missingId;
      }

      id = R.id.password_definition_message;
      TextView passwordDefinitionMessage = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionMessage == null) {
        break missingId;
      }

      // Found through findChildViewById, which searches below the root, so these views may sit at
      // any depth inside the coordinator and scroll containers, not only as direct children.
      id = R.id.password_definition_nested_scroll_view;
      NestedScrollView passwordDefinitionNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionNestedScrollView == null) {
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

      id = R.id.password_definition_toolbar;
      Toolbar passwordDefinitionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (passwordDefinitionToolbar == null) {
        break missingId;
      }

      // No lookup is made for the root, because the root view itself is the layout's outer
      // RelativeLayout; if the root has another type, this cast throws ClassCastException instead
      // of the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // The order of these checks fixes which id is reported: if several views are missing, for
      // example both the toolbar and success_animation, only the first in this order, the toolbar,
      // appears in the message.
      id = R.id.success_animation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside rootLayout, so getRoot and the public
      // rootLayout field return the same object.
      return new ActivityPasswordDefinitionBinding((RelativeLayout) rootView, backgroundImageView,
          coordinatorLayout, inputPassword, inputPasswordConfirmation,
          inputPasswordConfirmationLayout, inputPasswordLayout, passwordDefinitionAppbarLayout,
          passwordDefinitionCollapsingToolbar, passwordDefinitionContent,
          passwordDefinitionFinalTop, passwordDefinitionInitialTop, passwordDefinitionMessage,
          passwordDefinitionNestedScrollView, passwordDefinitionOrientations,
          passwordDefinitionSendButton, passwordDefinitionToolbar, rootLayout, successAnimation);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // turns it into a name of the form package:id/entry, for instance ending in id/input_password,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
