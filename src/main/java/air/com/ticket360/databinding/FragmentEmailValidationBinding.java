/*
 * Binds the fragment_email_validation layout under a CoordinatorLayout root. The children are an
 * app bar, a toolbar, two top RelativeLayouts, a background image, a message, two buttons, a
 * Lottie success animation and the app's own BottomSheetEmailValidation view. inflate hands the
 * new tree to bind, which resolves ten children in a fixed order and constructs the binding only
 * when every one exists. The custom bottom sheet is looked up like any platform view, so a view
 * with that ID but of another class fails on the typed assignment instead of as a missing view.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;
import air.com.ticket360.Views.BottomSheetEmailValidation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind; every field points at a view found there and does not change.
 */
public final class FragmentEmailValidationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  /**
   * Typed as BottomSheetEmailValidation, so its own methods can be called without a cast.
   */
  @NonNull
  public final BottomSheetEmailValidation emailBottomSheetView;

  @NonNull
  public final MaterialButton emailWizardAlreadyGotButton;

  @NonNull
  public final AppBarLayout emailWizardAppbarLayout;

  /**
   * Both this and emailWizardInitialTop are required, whichever of them is visible at a given
   * time.
   */
  @NonNull
  public final RelativeLayout emailWizardFinalTop;

  @NonNull
  public final RelativeLayout emailWizardInitialTop;

  @NonNull
  public final TextView emailWizardMessage;

  @NonNull
  public final MaterialButton emailWizardSendButton;

  @NonNull
  public final Toolbar emailWizardToolbar;

  @NonNull
  public final LottieAnimationView successAnimation;

  private FragmentEmailValidationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backgroundImageView,
      @NonNull BottomSheetEmailValidation emailBottomSheetView,
      @NonNull MaterialButton emailWizardAlreadyGotButton,
      @NonNull AppBarLayout emailWizardAppbarLayout, @NonNull RelativeLayout emailWizardFinalTop,
      @NonNull RelativeLayout emailWizardInitialTop, @NonNull TextView emailWizardMessage,
      @NonNull MaterialButton emailWizardSendButton, @NonNull Toolbar emailWizardToolbar,
      @NonNull LottieAnimationView successAnimation) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.emailBottomSheetView = emailBottomSheetView;
    this.emailWizardAlreadyGotButton = emailWizardAlreadyGotButton;
    this.emailWizardAppbarLayout = emailWizardAppbarLayout;
    this.emailWizardFinalTop = emailWizardFinalTop;
    this.emailWizardInitialTop = emailWizardInitialTop;
    this.emailWizardMessage = emailWizardMessage;
    this.emailWizardSendButton = emailWizardSendButton;
    this.emailWizardToolbar = emailWizardToolbar;
    this.successAnimation = successAnimation;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only if attachToParent is false.
   */
  @NonNull
  public static FragmentEmailValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned View as this layout's root, which bind
    // expects; attaching to parent happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_email_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's CoordinatorLayout root. Its type is checked only by the cast in
   * the return statement, after all ten lookups.
   */
  @NonNull
  public static FragmentEmailValidationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which ID is reported: if both the toolbar and the send button are
      // absent, the send button is named because email_wizard_send_button is checked first.
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.email_bottom_sheet_view;
      // The generic lookup casts to BottomSheetEmailValidation on assignment, so a view with this
      // ID but of another class throws ClassCastException here and never reaches the missing-view
      // message.
      BottomSheetEmailValidation emailBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (emailBottomSheetView == null) {
        break missingId;
      }

      id = R.id.email_wizard_already_got_button;
      MaterialButton emailWizardAlreadyGotButton = ViewBindings.findChildViewById(rootView, id);
      if (emailWizardAlreadyGotButton == null) {
        break missingId;
      }

      id = R.id.email_wizard_appbar_layout;
      AppBarLayout emailWizardAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailWizardAppbarLayout == null) {
        break missingId;
      }

      id = R.id.email_wizard_final_top;
      RelativeLayout emailWizardFinalTop = ViewBindings.findChildViewById(rootView, id);
      if (emailWizardFinalTop == null) {
        break missingId;
      }

      id = R.id.email_wizard_initial_top;
      RelativeLayout emailWizardInitialTop = ViewBindings.findChildViewById(rootView, id);
      if (emailWizardInitialTop == null) {
        break missingId;
      }

      id = R.id.email_wizard_message;
      TextView emailWizardMessage = ViewBindings.findChildViewById(rootView, id);
      if (emailWizardMessage == null) {
        break missingId;
      }

      id = R.id.email_wizard_send_button;
      MaterialButton emailWizardSendButton = ViewBindings.findChildViewById(rootView, id);
      if (emailWizardSendButton == null) {
        break missingId;
      }

      id = R.id.email_wizard_toolbar;
      Toolbar emailWizardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (emailWizardToolbar == null) {
        break missingId;
      }

      id = R.id.success_animation;
      // Last lookup; the Lottie library's LottieAnimationView is found like any other child.
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      // Every @NonNull field is now backed by a found view, and the CoordinatorLayout cast is the
      // only check left that can fail.
      return new FragmentEmailValidationBinding((CoordinatorLayout) rootView, backgroundImageView,
          emailBottomSheetView, emailWizardAlreadyGotButton, emailWizardAppbarLayout,
          emailWizardFinalTop, emailWizardInitialTop, emailWizardMessage, emailWizardSendButton,
          emailWizardToolbar, successAnimation);
    }
    // id holds the first absent view's ID, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
