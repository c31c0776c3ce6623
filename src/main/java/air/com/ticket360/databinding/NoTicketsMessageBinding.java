/*
 * Binds the no-tickets message layout, R.layout.no_tickets_message, giving typed access to its
 * icon, text and update button. Its icon and text use the same id names as the no-connection
 * message. Lookups are scoped to the given root, though, so each binding finds only views under
 * its own root. inflate feeds the new root to bind, which requires all three children.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Message shown when there are no tickets.
 */
public final class NoTicketsMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noConnectionIcon;

  @NonNull
  public final TextView noConnectionText;

  /**
   * Never null, since bind throws before construction if update_tickets_button is absent.
   * Listeners can be set on it right after binding.
   */
  @NonNull
  public final AppCompatButton updateTicketsButton;

  private NoTicketsMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noConnectionIcon, @NonNull TextView noConnectionText,
      @NonNull AppCompatButton updateTicketsButton) {
    this.rootView = rootView;
    this.noConnectionIcon = noConnectionIcon;
    this.noConnectionText = noConnectionText;
    this.updateTicketsButton = updateTicketsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoTicketsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoTicketsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new view. Attaching through addView on
    // the next line needs a non-null parent.
    View root = inflater.inflate(R.layout.no_tickets_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoTicketsMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // Checked last, so it is named in the error only when the icon and text were both found.
      id = R.id.update_tickets_button;
      AppCompatButton updateTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (updateTicketsButton == null) {
        break missingId;
      }

      return new NoTicketsMessageBinding((LinearLayout) rootView, noConnectionIcon, noConnectionText,
          updateTicketsButton);
    }
    // id here is whatever was assigned just before the failing lookup; getResourceName yields it
    // in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
