/*
 * Binds the three text views of the my_orders_detail_event_ticket_item layout to typed fields.
 * inflate builds the layout and passes its root to bind, which looks up ticket_id, ticket_subtitle
 * and ticket_title in that order. It constructs the binding only when all three exist, and
 * otherwise throws with the resource name of the first missing view.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyOrdersDetailEventTicketItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ticketId;

  @NonNull
  public final TextView ticketSubtitle;

  @NonNull
  public final TextView ticketTitle;

  private MyOrdersDetailEventTicketItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ticketId, @NonNull TextView ticketSubtitle, @NonNull TextView ticketTitle) {
    this.rootView = rootView;
    this.ticketId = ticketId;
    this.ticketSubtitle = ticketSubtitle;
    this.ticketTitle = ticketTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOrdersDetailEventTicketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, which the caller attaches later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOrdersDetailEventTicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, so the inflater only borrows the parent's
    // layout parameters.
    View root = inflater.inflate(R.layout.my_orders_detail_event_ticket_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOrdersDetailEventTicketItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Setting id before the lookup leaves it naming the missing view when a break jumps out of
      // the block.
      id = R.id.ticket_id;
      TextView ticketId = ViewBindings.findChildViewById(rootView, id);
      if (ticketId == null) {
        break missingId;
      }

      id = R.id.ticket_subtitle;
      TextView ticketSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketSubtitle == null) {
        break missingId;
      }

      id = R.id.ticket_title;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      return new MyOrdersDetailEventTicketItemBinding((RelativeLayout) rootView, ticketId,
          ticketSubtitle, ticketTitle);
    }
    // Example: a layout lacking ticket_subtitle passes the ticket_id check and breaks at the
    // second lookup, so ticket_subtitle is reported and ticket_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
