/*
 * Exposes the image and message text of the no-orders layout as final fields. A caller either
 * inflates R.layout.no_orders_message through inflate, which may add the view to a parent before
 * binding it, or calls bind on an existing root. bind verifies both children by id and throws on
 * the first missing one, so the fields are never null.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Message shown when there are no orders.
 */
public final class NoOrdersMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noOrdersImage;

  @NonNull
  public final TextView noOrdersMessage;

  private NoOrdersMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noOrdersImage, @NonNull TextView noOrdersMessage) {
    this.rootView = rootView;
    this.noOrdersImage = noOrdersImage;
    this.noOrdersMessage = noOrdersMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root's layout_ attributes yield no layout parameters at inflation,
   * since the inflater has no parent type to build them for.
   */
  @NonNull
  public static NoOrdersMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoOrdersMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_orders_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoOrdersMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every failed check breaks out with id still set to the id just searched. The code after the
    // block turns that id into the error message.
    missingId: {
      id = R.id.no_orders_image;
      ImageView noOrdersImage = ViewBindings.findChildViewById(rootView, id);
      if (noOrdersImage == null) {
        break missingId;
      }

      id = R.id.no_orders_message;
      TextView noOrdersMessage = ViewBindings.findChildViewById(rootView, id);
      if (noOrdersMessage == null) {
        break missingId;
      }

      // Returns only once both lookups succeeded; the root is cast to LinearLayout without a
      // check.
      return new NoOrdersMessageBinding((LinearLayout) rootView, noOrdersImage, noOrdersMessage);
    }
    // Example: a layout without no_orders_message passes the image check but breaks at the second
    // check, so the name looked up here is that of R.id.no_orders_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
