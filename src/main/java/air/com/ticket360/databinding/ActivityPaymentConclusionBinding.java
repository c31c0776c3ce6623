/*
 * Connects the payment conclusion layout to typed fields, so callers reach its buttons, texts,
 * progress bar, card and LottieAnimationView without their own findViewById calls. A caller either
 * inflates the layout through one of the two inflate methods, which both end in bind, or passes an
 * already inflated root to bind directly. bind looks up each required view under the root in a
 * fixed order and throws on the first one it cannot find, so a built instance holds every
 * looked-up view. The root must be a RelativeLayout and is stored twice, as rootView for getRoot
 * and as the public rootLayout.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityPaymentConclusionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind passes the same object as rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton begginButton;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final RelativeLayout contentRelativeLayout;

  @NonNull
  public final MaterialButton myTicketsButton;

  @NonNull
  public final TextView paymentConclusionCountDownView;

  @NonNull
  public final TextView paymentConclusionMessage;

  @NonNull
  public final TextView paymentConclusionOrderNumber;

  @NonNull
  public final TextView paymentConclusionOrderNumberMessage;

  @NonNull
  public final MaterialButton paymentConclusionPendingButton;

  @NonNull
  public final TextView paymentConclusionPendingMessage;

  @NonNull
  public final MaterialCardView paymentConclusionPendingMessageContainer;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LottieAnimationView successAnimation;

  /**
   * Private, so instances come only from bind, which has already found every view; the constructor
   * only stores the references.
   */
  private ActivityPaymentConclusionBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton begginButton, @NonNull ScrollView contentContainer,
      @NonNull ProgressBar contentProgressBar, @NonNull RelativeLayout contentRelativeLayout,
      @NonNull MaterialButton myTicketsButton,
      @NonNull TextView paymentConclusionCountDownView, @NonNull TextView paymentConclusionMessage,
      @NonNull TextView paymentConclusionOrderNumber,
      @NonNull TextView paymentConclusionOrderNumberMessage,
      @NonNull MaterialButton paymentConclusionPendingButton,
      @NonNull TextView paymentConclusionPendingMessage,
      @NonNull MaterialCardView paymentConclusionPendingMessageContainer,
      @NonNull RelativeLayout rootLayout, @NonNull LottieAnimationView successAnimation) {
    this.rootView = rootView;
    this.begginButton = begginButton;
    this.contentContainer = contentContainer;
    this.contentProgressBar = contentProgressBar;
    this.contentRelativeLayout = contentRelativeLayout;
    this.myTicketsButton = myTicketsButton;
    this.paymentConclusionCountDownView = paymentConclusionCountDownView;
    this.paymentConclusionMessage = paymentConclusionMessage;
    this.paymentConclusionOrderNumber = paymentConclusionOrderNumber;
    this.paymentConclusionOrderNumberMessage = paymentConclusionOrderNumberMessage;
    this.paymentConclusionPendingButton = paymentConclusionPendingButton;
    this.paymentConclusionPendingMessage = paymentConclusionPendingMessage;
    this.paymentConclusionPendingMessageContainer = paymentConclusionPendingMessageContainer;
    this.rootLayout = rootLayout;
    this.successAnimation = successAnimation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, typed narrower than View through the
    // covariant override.
    return rootView;
  }

  @NonNull
  public static ActivityPaymentConclusionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller places getRoot(), for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentConclusionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent while
    // leaving attachment to the addView below; with attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_payment_conclusion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root either way, so attached and detached inflation give the same lookups
    // and the same failure when a view is missing.
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentConclusionBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID of the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; only a pass in
    // which every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.beggin_button;
      // findChildViewById searches the views beneath rootView for the ID and returns null when
      // none matches, which is what each check below tests.
      MaterialButton begginButton = ViewBindings.findChildViewById(rootView, id);
      if (begginButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.content_relative_layout;
      RelativeLayout contentRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentRelativeLayout == null) {
        break missingId;
      }

      id = R.id.my_tickets_button;
      MaterialButton myTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (myTicketsButton == null) {
        break missingId;
      }

      id = R.id.payment_conclusion_count_down_view;
      TextView paymentConclusionCountDownView = ViewBindings.findChildViewById(rootView, id);
      if (paymentConclusionCountDownView == null) {
        break missingId;
      }

      id = R.id.payment_conclusion_message;
      TextView paymentConclusionMessage = ViewBindings.findChildViewById(rootView, id);
      if (paymentConclusionMessage == null) {
        break missingId;
      }

      id = R.id.payment_conclusion_order_number;
      TextView paymentConclusionOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (paymentConclusionOrderNumber == null) {
        break missingId;
      }

      id = R.id.payment_conclusion_order_number_message;
      TextView paymentConclusionOrderNumberMessage = ViewBindings.findChildViewById(rootView, id);
      if (paymentConclusionOrderNumberMessage == null) {
        break missingId;
      }

      id = R.id.payment_conclusion_pending_button;
      MaterialButton paymentConclusionPendingButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentConclusionPendingButton == null) {
        break missingId;
      }

      id = R.id.payment_conclusion_pending_message;
      TextView paymentConclusionPendingMessage = ViewBindings.findChildViewById(rootView, id);
      if (paymentConclusionPendingMessage == null) {
        break missingId;
      }

      id = R.id.payment_conclusion_pending_message_container;
      MaterialCardView paymentConclusionPendingMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentConclusionPendingMessageContainer == null) {
        break missingId;
      }

      // The root itself is reused rather than looked up, so id is not updated; the cast throws
      // ClassCastException if the root is not a RelativeLayout, before success_animation is looked
      // up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.success_animation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have returned non-null views.
      return new ActivityPaymentConclusionBinding((RelativeLayout) rootView, begginButton,
          contentContainer, contentProgressBar, contentRelativeLayout, myTicketsButton,
          paymentConclusionCountDownView, paymentConclusionMessage, paymentConclusionOrderNumber,
          paymentConclusionOrderNumberMessage, paymentConclusionPendingButton,
          paymentConclusionPendingMessage, paymentConclusionPendingMessageContainer, rootLayout,
          successAnimation);
    }
    // Example: if payment_conclusion_order_number is absent, id still holds
    // R.id.payment_conclusion_order_number, getResourceName turns it into a name of the form
    // package:id/payment_conclusion_order_number, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException carrying the resource name instead of
    // returning a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
