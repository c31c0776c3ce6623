/*
 * Gives typed access to the views of the dialog_insert_coupon layout: a RelativeLayout root, two
 * MaterialButtons, a ScrollView, an instructions TextView, and a TextInputEditText and a
 * TextInputLayout bound as separate fields. inflate builds the tree and passes it to bind, which
 * resolves all six children before any binding is created. The class reads no input and validates
 * no coupon, so that is left to callers.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialogInsertCouponBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton cancelCouponButton;

  @NonNull
  public final MaterialButton confirmCouponButton;

  @NonNull
  public final ScrollView contentScroller;

  @NonNull
  public final TextView couponInstructionsTextView;

  @NonNull
  public final TextInputEditText inputCoupon;

  @NonNull
  public final TextInputLayout inputCouponLayout;

  private DialogInsertCouponBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton cancelCouponButton, @NonNull MaterialButton confirmCouponButton,
      @NonNull ScrollView contentScroller, @NonNull TextView couponInstructionsTextView,
      @NonNull TextInputEditText inputCoupon, @NonNull TextInputLayout inputCouponLayout) {
    this.rootView = rootView;
    this.cancelCouponButton = cancelCouponButton;
    this.confirmCouponButton = confirmCouponButton;
    this.contentScroller = contentScroller;
    this.couponInstructionsTextView = couponInstructionsTextView;
    this.inputCoupon = inputCoupon;
    this.inputCouponLayout = inputCouponLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsertCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against a container
    // and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsertCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the new root, which bind needs,
    // rather than the parent. When attachToParent is true, the addView below attaches it and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_insert_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsertCouponBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.cancel_coupon_button;
      MaterialButton cancelCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelCouponButton == null) {
        break missingId;
      }

      id = R.id.confirm_coupon_button;
      MaterialButton confirmCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmCouponButton == null) {
        break missingId;
      }

      // content_scroller is also an id in DialogCancelOrderBinding; each bind searches only under
      // its own rootView, so the two do not clash.
      id = R.id.content_scroller;
      ScrollView contentScroller = ViewBindings.findChildViewById(rootView, id);
      if (contentScroller == null) {
        break missingId;
      }

      id = R.id.coupon_instructions_text_view;
      TextView couponInstructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponInstructionsTextView == null) {
        break missingId;
      }

      // input_coupon sorts before input_coupon_layout, so if both are missing the error names
      // input_coupon.
      id = R.id.input_coupon;
      TextInputEditText inputCoupon = ViewBindings.findChildViewById(rootView, id);
      if (inputCoupon == null) {
        break missingId;
      }

      id = R.id.input_coupon_layout;
      TextInputLayout inputCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCouponLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast then requires a RelativeLayout root
      // or throws ClassCastException.
      return new DialogInsertCouponBinding((RelativeLayout) rootView, cancelCouponButton,
          confirmCouponButton, contentScroller, couponInstructionsTextView, inputCoupon,
          inputCouponLayout);
    }
    // The message carries the full resource name of the id held when the break occurred.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
