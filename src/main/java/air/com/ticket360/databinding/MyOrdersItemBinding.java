/*
 * Maps the my_orders_item layout, whose root is a CardView, onto typed fields for its header
 * texts, its divider line and the CustomListView placed inside it. inflate creates the view tree
 * and hands it to bind. bind resolves eight children by id, takes the card from the root itself,
 * and builds the object only when every lookup succeeds. The root appears twice, as the private
 * rootView returned by getRoot and as the public cardView field, and both hold the same instance.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.Helpers.CustomListView;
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

public final class MyOrdersItemBinding implements ViewBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final TextView cancelDate;

  @NonNull
  public final LinearLayout cardHeader;

  /**
   * Same object as rootView; bind fills it from the root rather than from a child lookup.
   */
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final View headerLine;

  /**
   * Declared as CustomListView, so if the view with this id has another type, the lookup fails
   * with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CustomListView listView;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderPaymentMethod;

  @NonNull
  public final TextView orderStatus;

  private MyOrdersItemBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull TextView cancelDate, @NonNull LinearLayout cardHeader,
      @NonNull androidx.cardview.widget.CardView cardView, @NonNull View headerLine,
      @NonNull CustomListView listView, @NonNull TextView orderDate, @NonNull TextView orderNumber,
      @NonNull TextView orderPaymentMethod, @NonNull TextView orderStatus) {
    this.rootView = rootView;
    this.cancelDate = cancelDate;
    this.cardHeader = cardHeader;
    this.cardView = cardView;
    this.headerLine = headerLine;
    this.listView = listView;
    this.orderDate = orderDate;
    this.orderNumber = orderNumber;
    this.orderPaymentMethod = orderPaymentMethod;
    this.orderStatus = orderStatus;
  }

  @Override
  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOrdersItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached card; attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOrdersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the card; the parent, if any, only shapes its layout
    // parameters before the explicit addView below.
    View root = inflater.inflate(R.layout.my_orders_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOrdersItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // id is written before each lookup, so a break leaves it pointing at the view that was not
      // found.
      id = R.id.cancel_date;
      TextView cancelDate = ViewBindings.findChildViewById(rootView, id);
      if (cancelDate == null) {
        break missingId;
      }

      id = R.id.card_header;
      LinearLayout cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      // The card is the root itself, so it needs no lookup, cannot trigger the missing-view error
      // and leaves id unchanged; the cast throws ClassCastException if the root is not a CardView.
      androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) rootView;

      id = R.id.header_line;
      View headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.list_view;
      CustomListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.order_payment_method;
      TextView orderPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentMethod == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      // The root is cast again for the constructor, so rootView and cardView end up holding the
      // same reference.
      return new MyOrdersItemBinding((androidx.cardview.widget.CardView) rootView, cancelDate,
          cardHeader, cardView, headerLine, listView, orderDate, orderNumber, orderPaymentMethod,
          orderStatus);
    }
    // Example: if order_status alone is missing, id still holds R.id.order_status after the break,
    // and getResourceName yields a name of the form package:id/order_status for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
