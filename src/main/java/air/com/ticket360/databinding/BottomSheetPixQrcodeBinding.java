/*
 * Binds the bottom_sheet_pix_qrcode layout: a LinearLayout root with an image view and a button
 * found beneath it. Unlike the phone bindings, inflate creates a standalone root and attaches it
 * to a parent only when asked.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class BottomSheetPixQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pixQrcode;

  @NonNull
  public final MaterialButton pixQrcodeOkButton;

  private BottomSheetPixQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView pixQrcode, @NonNull MaterialButton pixQrcodeOkButton) {
    this.rootView = rootView;
    this.pixQrcode = pixQrcode;
    this.pixQrcodeOkButton = pixQrcodeOkButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPixQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment, so the caller adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPixQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the root's layout params from
    // parent. Attachment is then decided by attachToParent, which requires a non-null parent when
    // true.
    View root = inflater.inflate(R.layout.bottom_sheet_pix_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPixQrcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pix_qrcode;
      ImageView pixQrcode = ViewBindings.findChildViewById(rootView, id);
      if (pixQrcode == null) {
        break missingId;
      }

      id = R.id.pix_qrcode_ok_button;
      MaterialButton pixQrcodeOkButton = ViewBindings.findChildViewById(rootView, id);
      if (pixQrcodeOkButton == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that is not a LinearLayout fails
      // with ClassCastException rather than with the missing-view message.
      return new BottomSheetPixQrcodeBinding((LinearLayout) rootView, pixQrcode, pixQrcodeOkButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
