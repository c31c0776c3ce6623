/*
 * Holds typed references to the views of the fragment_soft_descriptor_validation layout, so
 * callers reach them through fields instead of repeated ID lookups. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up each required child by ID in a fixed
 * order and passes them all to the private constructor. If any lookup returns null, bind stops and
 * throws with that ID's resource name, so a binding object exists only when every view was found.
 * The fields are final and set once, so an instance keeps pointing at the tree it was bound to.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.Helpers.CustomTextInputEditText;
import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is non-null once construction succeeds, because bind calls the constructor
 * only after all twenty-four child lookups have returned a view.
 */
public final class FragmentSoftDescriptorValidationBinding implements ViewBinding {
  /**
   * The top-level view of the layout, kept private and exposed through getRoot; bind obtains it by
   * casting the view it was given, not by an ID lookup.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final MaterialButton pasteButton;

  @NonNull
  public final CustomTextInputEditText softCode01;

  @NonNull
  public final CustomTextInputEditText softCode02;

  @NonNull
  public final CustomTextInputEditText softCode03;

  @NonNull
  public final CustomTextInputEditText softCode04;

  @NonNull
  public final TextInputLayout softCodeLayout01;

  @NonNull
  public final TextInputLayout softCodeLayout02;

  @NonNull
  public final TextInputLayout softCodeLayout03;

  @NonNull
  public final TextInputLayout softCodeLayout04;

  @NonNull
  public final LinearLayout softDescriptorAnalyseContent;

  @NonNull
  public final WebView softDescriptorAnalyseMessage;

  @NonNull
  public final LinearLayout softDescriptorValidationContent;

  @NonNull
  public final MaterialButton softDescriptorWizardAnalyseButton;

  @NonNull
  public final AppBarLayout softDescriptorWizardAppbarLayout;

  @NonNull
  public final RelativeLayout softDescriptorWizardFinalTop;

  @NonNull
  public final ImageView softDescriptorWizardImage;

  @NonNull
  public final RelativeLayout softDescriptorWizardInitialTop;

  @NonNull
  public final LinearLayout softDescriptorWizardInputs;

  @NonNull
  public final TextView softDescriptorWizardMessage;

  @NonNull
  public final MaterialButton softDescriptorWizardSendButton;

  @NonNull
  public final Toolbar softDescriptorWizardToolbar;

  /**
   * Required like every other field, so a layout without success_animation cannot be bound at all;
   * the lookup casts to com.airbnb.lottie's LottieAnimationView.
   */
  @NonNull
  public final LottieAnimationView successAnimation;

  /**
   * Reachable only through bind, which has already rejected every null, so the references are
   * stored without being checked again.
   */
  private FragmentSoftDescriptorValidationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull NestedScrollView nestedScrollView,
      @NonNull MaterialButton pasteButton, @NonNull CustomTextInputEditText softCode01,
      @NonNull CustomTextInputEditText softCode02, @NonNull CustomTextInputEditText softCode03,
      @NonNull CustomTextInputEditText softCode04, @NonNull TextInputLayout softCodeLayout01,
      @NonNull TextInputLayout softCodeLayout02, @NonNull TextInputLayout softCodeLayout03,
      @NonNull TextInputLayout softCodeLayout04, @NonNull LinearLayout softDescriptorAnalyseContent,
      @NonNull WebView softDescriptorAnalyseMessage,
      @NonNull LinearLayout softDescriptorValidationContent,
      @NonNull MaterialButton softDescriptorWizardAnalyseButton,
      @NonNull AppBarLayout softDescriptorWizardAppbarLayout,
      @NonNull RelativeLayout softDescriptorWizardFinalTop, @NonNull ImageView softDescriptorWizardImage,
      @NonNull RelativeLayout softDescriptorWizardInitialTop,
      @NonNull LinearLayout softDescriptorWizardInputs, @NonNull TextView softDescriptorWizardMessage,
      @NonNull MaterialButton softDescriptorWizardSendButton, @NonNull Toolbar softDescriptorWizardToolbar,
      @NonNull LottieAnimationView successAnimation) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.nestedScrollView = nestedScrollView;
    this.pasteButton = pasteButton;
    this.softCode01 = softCode01;
    this.softCode02 = softCode02;
    this.softCode03 = softCode03;
    this.softCode04 = softCode04;
    this.softCodeLayout01 = softCodeLayout01;
    this.softCodeLayout02 = softCodeLayout02;
    this.softCodeLayout03 = softCodeLayout03;
    this.softCodeLayout04 = softCodeLayout04;
    this.softDescriptorAnalyseContent = softDescriptorAnalyseContent;
    // Bound as a WebView, so if the layout put a view of another class under
    // soft_descriptor_analyse_message, the lookup in bind would fail with ClassCastException.
    this.softDescriptorAnalyseMessage = softDescriptorAnalyseMessage;
    this.softDescriptorValidationContent = softDescriptorValidationContent;
    this.softDescriptorWizardAnalyseButton = softDescriptorWizardAnalyseButton;
    this.softDescriptorWizardAppbarLayout = softDescriptorWizardAppbarLayout;
    this.softDescriptorWizardFinalTop = softDescriptorWizardFinalTop;
    this.softDescriptorWizardImage = softDescriptorWizardImage;
    this.softDescriptorWizardInitialTop = softDescriptorWizardInitialTop;
    this.softDescriptorWizardInputs = softDescriptorWizardInputs;
    this.softDescriptorWizardMessage = softDescriptorWizardMessage;
    this.softDescriptorWizardSendButton = softDescriptorWizardSendButton;
    this.softDescriptorWizardToolbar = softDescriptorWizardToolbar;
    this.successAnimation = successAnimation;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, which is the view a caller places on
   * screen.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from XML are not turned into layout
   * parameters and nothing is attached; the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static FragmentSoftDescriptorValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftDescriptorValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the inflated root, and bind would then search and cast the wrong view. Passing parent
    // still lets the root receive layout parameters built for that parent.
    View root = inflater.inflate(R.layout.fragment_soft_descriptor_validation, parent, false);
    // Attaching is done by hand after inflation so the value handed to bind stays the inflated
    // root; callers passing true must also supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all required IDs, whether it came from inflate or from a
   * view already on screen; the root itself must be a CoordinatorLayout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentSoftDescriptorValidationBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block, so after a break it still holds the ID whose lookup
    // failed, which the error message below reports.
    int id;
    // Each step sets id, searches, then breaks out of the block on null. Because only the first
    // failure is seen, lookup order decides which ID is reported when several are absent. For
    // example, if soft_code_03 and paste_button were both absent, paste_button is searched first,
    // so id holds R.id.paste_button when the break runs.
    missingId: {
      id = R.id.backgroundImageView;
      // findChildViewById searches the root's descendants and returns null when none has the ID;
      // its result is cast to the local's type, so a view with this ID but another class raises
      // ClassCastException instead of reaching the break.
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.paste_button;
      MaterialButton pasteButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

      id = R.id.soft_code_01;
      CustomTextInputEditText softCode01 = ViewBindings.findChildViewById(rootView, id);
      if (softCode01 == null) {
        break missingId;
      }

      id = R.id.soft_code_02;
      CustomTextInputEditText softCode02 = ViewBindings.findChildViewById(rootView, id);
      if (softCode02 == null) {
        break missingId;
      }

      id = R.id.soft_code_03;
      CustomTextInputEditText softCode03 = ViewBindings.findChildViewById(rootView, id);
      if (softCode03 == null) {
        break missingId;
      }

      id = R.id.soft_code_04;
      CustomTextInputEditText softCode04 = ViewBindings.findChildViewById(rootView, id);
      if (softCode04 == null) {
        break missingId;
      }

      id = R.id.soft_code_layout_01;
      TextInputLayout softCodeLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (softCodeLayout01 == null) {
        break missingId;
      }

      id = R.id.soft_code_layout_02;
      TextInputLayout softCodeLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (softCodeLayout02 == null) {
        break missingId;
      }

      id = R.id.soft_code_layout_03;
      TextInputLayout softCodeLayout03 = ViewBindings.findChildViewById(rootView, id);
      if (softCodeLayout03 == null) {
        break missingId;
      }

      id = R.id.soft_code_layout_04;
      TextInputLayout softCodeLayout04 = ViewBindings.findChildViewById(rootView, id);
      if (softCodeLayout04 == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_analyse_content;
      LinearLayout softDescriptorAnalyseContent = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorAnalyseContent == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_analyse_message;
      WebView softDescriptorAnalyseMessage = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorAnalyseMessage == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_validation_content;
      LinearLayout softDescriptorValidationContent = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorValidationContent == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_analyse_button;
      MaterialButton softDescriptorWizardAnalyseButton = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardAnalyseButton == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_appbar_layout;
      AppBarLayout softDescriptorWizardAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardAppbarLayout == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_final_top;
      RelativeLayout softDescriptorWizardFinalTop = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardFinalTop == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_image;
      ImageView softDescriptorWizardImage = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardImage == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_initial_top;
      RelativeLayout softDescriptorWizardInitialTop = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardInitialTop == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_inputs;
      LinearLayout softDescriptorWizardInputs = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardInputs == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_message;
      TextView softDescriptorWizardMessage = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardMessage == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_send_button;
      MaterialButton softDescriptorWizardSendButton = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardSendButton == null) {
        break missingId;
      }

      id = R.id.soft_descriptor_wizard_toolbar;
      Toolbar softDescriptorWizardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (softDescriptorWizardToolbar == null) {
        break missingId;
      }

      id = R.id.success_animation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      // Reached only when none of the twenty-four lookups broke out, so every argument is
      // non-null; the root is cast rather than looked up.
      return new FragmentSoftDescriptorValidationBinding((CoordinatorLayout) rootView,
          backgroundImageView, nestedScrollView, pasteButton, softCode01, softCode02, softCode03,
          softCode04, softCodeLayout01, softCodeLayout02, softCodeLayout03, softCodeLayout04,
          softDescriptorAnalyseContent, softDescriptorAnalyseMessage,
          softDescriptorValidationContent, softDescriptorWizardAnalyseButton,
          softDescriptorWizardAppbarLayout, softDescriptorWizardFinalTop, softDescriptorWizardImage,
          softDescriptorWizardInitialTop, softDescriptorWizardInputs, softDescriptorWizardMessage,
          softDescriptorWizardSendButton, softDescriptorWizardToolbar, successAnimation);
    }
    // getResourceName turns the numeric ID into its package:type/name string, so the message names
    // the layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
