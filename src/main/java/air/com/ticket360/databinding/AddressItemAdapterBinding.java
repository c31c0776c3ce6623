/*
 * Binds the two text views of the address_item_adapter layout, a LinearLayout with a title and a
 * subtitle. inflate creates the layout and bind looks up both views by id; if one is missing,
 * binding stops with a NullPointerException that names its id.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddressItemAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressSubtitle;

  @NonNull
  public final TextView addressTitle;

  private AddressItemAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressSubtitle, @NonNull TextView addressTitle) {
    this.rootView = rootView;
    this.addressSubtitle = addressSubtitle;
    this.addressTitle = addressTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressItemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root that parent's layout params without
   * adding it. Passing true with a null parent makes addView throw.
   */
  @NonNull
  public static AddressItemAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_item_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressItemAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    // The subtitle is checked first, so if both views are absent the error names address_subtitle.
    missingId: {
      id = R.id.address_subtitle;
      TextView addressSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (addressSubtitle == null) {
        break missingId;
      }

      id = R.id.address_title;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException here, even after both lookups have succeeded.
      return new AddressItemAdapterBinding((LinearLayout) rootView, addressSubtitle, addressTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
