/*
 * Gives typed access to the views of the dialog_cancel_order layout: a RelativeLayout root plus
 * six required children. Both inflate overloads build the view tree and hand it to bind, which
 * resolves every child once and stores it in a final field, so the references never change for the
 * binding's life. The transfer_button_progress child is not kept as a plain view but wrapped by
 * ProgressButtonBinding.bind, giving callers a nested binding for its inner views.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class DialogCancelOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton cancelCancelButton;

  @NonNull
  public final TextView cancelInstructionsTextView;

  @NonNull
  public final MaterialButton confirmCancelButton;

  @NonNull
  public final ScrollView contentScroller;

  @NonNull
  public final LinearLayout orderResumeContent;

  @NonNull
  public final ProgressButtonBinding transferButtonProgress;

  private DialogCancelOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton cancelCancelButton,
      @NonNull TextView cancelInstructionsTextView, @NonNull MaterialButton confirmCancelButton,
      @NonNull ScrollView contentScroller, @NonNull LinearLayout orderResumeContent,
      @NonNull ProgressButtonBinding transferButtonProgress) {
    this.rootView = rootView;
    this.cancelCancelButton = cancelCancelButton;
    this.cancelInstructionsTextView = cancelInstructionsTextView;
    this.confirmCancelButton = confirmCancelButton;
    this.contentScroller = contentScroller;
    this.orderResumeContent = orderResumeContent;
    this.transferButtonProgress = transferButtonProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always done by the explicit addView below, so attachToParent set to true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.dialog_cancel_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelOrderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the child that was
      // not found. For example, if the first three children exist but content_scroller does not,
      // the error below names content_scroller.
      id = R.id.cancel_cancel_button;
      MaterialButton cancelCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelCancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_instructions_text_view;
      TextView cancelInstructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelInstructionsTextView == null) {
        break missingId;
      }

      id = R.id.confirm_cancel_button;
      MaterialButton confirmCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmCancelButton == null) {
        break missingId;
      }

      id = R.id.content_scroller;
      ScrollView contentScroller = ViewBindings.findChildViewById(rootView, id);
      if (contentScroller == null) {
        break missingId;
      }

      id = R.id.order_resume_content;
      LinearLayout orderResumeContent = ViewBindings.findChildViewById(rootView, id);
      if (orderResumeContent == null) {
        break missingId;
      }

      id = R.id.transfer_button_progress;
      View transferButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (transferButtonProgress == null) {
        break missingId;
      }
      // This nested bind runs only after all five earlier children were found.
      ProgressButtonBinding binding_transferButtonProgress = ProgressButtonBinding.bind(transferButtonProgress);

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new DialogCancelOrderBinding((RelativeLayout) rootView, cancelCancelButton,
          cancelInstructionsTextView, confirmCancelButton, contentScroller, orderResumeContent,
          binding_transferButtonProgress);
    }
    // The String reuses the label's name, which Java allows because labels have their own
    // namespace. getResourceName gives a package:type/entry string, such as one ending in
    // id/content_scroller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
