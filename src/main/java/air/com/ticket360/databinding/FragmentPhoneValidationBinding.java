/*
 * Gives the phone validation fragment typed access to its views: toolbar and app bar, two top
 * sections, a message text, send and already-got buttons, a custom bottom sheet view and a Lottie
 * success animation. inflate builds the layout and passes its root to bind. bind finds each of the
 * ten child views by id in a fixed order and constructs the binding only after all of them are
 * found. The root is exposed only through getRoot, and there are no nested bindings.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;
import air.com.ticket360.Views.BottomSheetPhoneValidation;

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

public final class FragmentPhoneValidationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  /**
   * Typed as the app's own BottomSheetPhoneValidation class, so its methods are callable without a
   * cast.
   */
  @NonNull
  public final BottomSheetPhoneValidation phoneBottomSheetView;

  @NonNull
  public final MaterialButton phoneWizardAlreadyGotButton;

  @NonNull
  public final AppBarLayout phoneWizardAppbarLayout;

  @NonNull
  public final RelativeLayout phoneWizardFinalTop;

  @NonNull
  public final RelativeLayout phoneWizardInitialTop;

  @NonNull
  public final TextView phoneWizardMessage;

  @NonNull
  public final MaterialButton phoneWizardSendButton;

  @NonNull
  public final Toolbar phoneWizardToolbar;

  @NonNull
  public final LottieAnimationView successAnimation;

  private FragmentPhoneValidationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backgroundImageView,
      @NonNull BottomSheetPhoneValidation phoneBottomSheetView,
      @NonNull MaterialButton phoneWizardAlreadyGotButton,
      @NonNull AppBarLayout phoneWizardAppbarLayout, @NonNull RelativeLayout phoneWizardFinalTop,
      @NonNull RelativeLayout phoneWizardInitialTop, @NonNull TextView phoneWizardMessage,
      @NonNull MaterialButton phoneWizardSendButton, @NonNull Toolbar phoneWizardToolbar,
      @NonNull LottieAnimationView successAnimation) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.phoneBottomSheetView = phoneBottomSheetView;
    this.phoneWizardAlreadyGotButton = phoneWizardAlreadyGotButton;
    this.phoneWizardAppbarLayout = phoneWizardAppbarLayout;
    this.phoneWizardFinalTop = phoneWizardFinalTop;
    this.phoneWizardInitialTop = phoneWizardInitialTop;
    this.phoneWizardMessage = phoneWizardMessage;
    this.phoneWizardSendButton = phoneWizardSendButton;
    this.phoneWizardToolbar = phoneWizardToolbar;
    this.successAnimation = successAnimation;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneValidationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout params are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout root itself, which bind expects;
    // attaching is then done explicitly, and that needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_phone_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneValidationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it searched
    // for, skipping the constructor; with several views missing, only the first in this order is
    // reported.
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.phone_bottom_sheet_view;
      // findChildViewById returns whatever view type the assignment expects, so a view with this
      // id but of another class fails here with ClassCastException rather than yielding null.
      BottomSheetPhoneValidation phoneBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (phoneBottomSheetView == null) {
        break missingId;
      }

      id = R.id.phone_wizard_already_got_button;
      MaterialButton phoneWizardAlreadyGotButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneWizardAlreadyGotButton == null) {
        break missingId;
      }

      id = R.id.phone_wizard_appbar_layout;
      AppBarLayout phoneWizardAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneWizardAppbarLayout == null) {
        break missingId;
      }

      id = R.id.phone_wizard_final_top;
      RelativeLayout phoneWizardFinalTop = ViewBindings.findChildViewById(rootView, id);
      if (phoneWizardFinalTop == null) {
        break missingId;
      }

      id = R.id.phone_wizard_initial_top;
      RelativeLayout phoneWizardInitialTop = ViewBindings.findChildViewById(rootView, id);
      if (phoneWizardInitialTop == null) {
        break missingId;
      }

      id = R.id.phone_wizard_message;
      TextView phoneWizardMessage = ViewBindings.findChildViewById(rootView, id);
      if (phoneWizardMessage == null) {
        break missingId;
      }

      id = R.id.phone_wizard_send_button;
      MaterialButton phoneWizardSendButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneWizardSendButton == null) {
        break missingId;
      }

      id = R.id.phone_wizard_toolbar;
      Toolbar phoneWizardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (phoneWizardToolbar == null) {
        break missingId;
      }

      id = R.id.success_animation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all ten lookups succeed, so a wrong root
      // type surfaces only when every child exists.
      return new FragmentPhoneValidationBinding((CoordinatorLayout) rootView, backgroundImageView,
          phoneBottomSheetView, phoneWizardAlreadyGotButton, phoneWizardAppbarLayout,
          phoneWizardFinalTop, phoneWizardInitialTop, phoneWizardMessage, phoneWizardSendButton,
          phoneWizardToolbar, successAnimation);
    }
    // getResourceName gives the package:type/entry form, for example a layout lacking
    // success_animation yields "Missing required view with ID:
    // air.com.ticket360:id/success_animation".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
