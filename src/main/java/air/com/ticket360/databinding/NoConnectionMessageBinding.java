/*
 * Gives typed access to the icon and text of the no-connection message layout. A caller either
 * inflates R.layout.no_connection_message through inflate or wraps an already inflated root with
 * bind. Both inflate overloads end in bind, which checks the two children by id and throws if
 * either is absent, so a returned binding holds only non-null views.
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
 * Message shown when there is no internet connection.
 */
public final class NoConnectionMessageBinding implements ViewBinding {
  /**
   * bind casts the root it receives to this type, so that root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noConnectionIcon;

  @NonNull
  public final TextView noConnectionText;

  private NoConnectionMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noConnectionIcon, @NonNull TextView noConnectionText) {
    this.rootView = rootView;
    this.noConnectionIcon = noConnectionIcon;
    this.noConnectionText = noConnectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoConnectionMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoConnectionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the new message view itself rather than the
    // parent. Attaching, when asked for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.no_connection_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoConnectionMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The icon is checked first, so when both views are missing the error names
      // no_connection_icon.
      id = R.id.no_connection_icon;
      ImageView noConnectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionIcon == null) {
        break missingId;
      }

      id = R.id.no_connection_text;
      TextView noConnectionText = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionText == null) {
        break missingId;
      }

      return new NoConnectionMessageBinding((LinearLayout) rootView, noConnectionIcon,
          noConnectionText);
    }
    // Only reached after a break. id then holds the missing view's id, which getResourceName
    // renders as a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
