/*
 * Wraps the no-notifications message layout, R.layout.no_notifications_message, exposing its image
 * and message text as fields. inflate creates the layout, optionally adds it to a parent, and
 * passes the new root to bind. bind can also be called directly on a root inflated elsewhere.
 * Either way, a binding is returned only if both children are found.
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
 * Message shown when there are no notifications.
 */
public final class NoNotificationsMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noNotificationsImage;

  @NonNull
  public final TextView noNotificationsMessage;

  /**
   * Private; bind is the only caller and passes views it has already checked, so no null test is
   * repeated here.
   */
  private NoNotificationsMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noNotificationsImage, @NonNull TextView noNotificationsMessage) {
    this.rootView = rootView;
    this.noNotificationsImage = noNotificationsImage;
    this.noNotificationsMessage = noNotificationsMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNotificationsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The inflater uses it just for layout
   * parameters, and addView attaches the view afterwards.
   */
  @NonNull
  public static NoNotificationsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_notifications_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNotificationsMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves the missing one in id. When the
      // image is absent, the text is never looked up.
      id = R.id.no_notifications_image;
      ImageView noNotificationsImage = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsImage == null) {
        break missingId;
      }

      id = R.id.no_notifications_message;
      TextView noNotificationsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsMessage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException here.
      return new NoNotificationsMessageBinding((LinearLayout) rootView, noNotificationsImage,
          noNotificationsMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
