/*
 * Gives typed access to the eight child views of the my_orders_item_events_list_item layout. Under
 * a RelativeLayout root these are an event image, title, date, local and classification texts, a
 * calendar button, and a header row with a divider. Callers go through inflate, which inflates the
 * root, attaches it if asked, and hands it to bind, or they call bind on an existing root. bind
 * checks each child in a fixed order and builds the object only when all eight are found;
 * otherwise it throws with the resource name of the first missing id.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MyOrdersItemEventsListItemBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton calendarButton;

  @NonNull
  public final TextView eventClassification;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final CircleImageView eventImage;

  @NonNull
  public final TextView eventLocal;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final LinearLayout itemHeader;

  @NonNull
  public final View itemHeaderDivider;

  /**
   * Reached only from bind after every child was found, so no field is ever null.
   */
  private MyOrdersItemEventsListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton calendarButton, @NonNull TextView eventClassification,
      @NonNull TextView eventDate, @NonNull CircleImageView eventImage,
      @NonNull TextView eventLocal, @NonNull TextView eventTitle, @NonNull LinearLayout itemHeader,
      @NonNull View itemHeaderDivider) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.eventClassification = eventClassification;
    this.eventDate = eventDate;
    this.eventImage = eventImage;
    this.eventLocal = eventLocal;
    this.eventTitle = eventTitle;
    this.itemHeader = itemHeader;
    this.itemHeaderDivider = itemHeaderDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOrdersItemEventsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOrdersItemEventsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attachment happens once, through addView, and only
    // when asked.
    View root = inflater.inflate(R.layout.my_orders_item_events_list_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOrdersItemEventsListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each id is set before its lookup, so after a break it still names the child that could not
      // be found.
      id = R.id.calendar_button;
      MaterialButton calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.event_classification;
      TextView eventClassification = ViewBindings.findChildViewById(rootView, id);
      if (eventClassification == null) {
        break missingId;
      }

      id = R.id.event_date;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_image;
      // Declared as CircleImageView, so a view with this id of another type fails with
      // ClassCastException rather than the missing-view error.
      CircleImageView eventImage = ViewBindings.findChildViewById(rootView, id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.event_local;
      TextView eventLocal = ViewBindings.findChildViewById(rootView, id);
      if (eventLocal == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.item_header;
      LinearLayout itemHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemHeader == null) {
        break missingId;
      }

      id = R.id.item_header_divider;
      View itemHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemHeaderDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new MyOrdersItemEventsListItemBinding((RelativeLayout) rootView, calendarButton,
          eventClassification, eventDate, eventImage, eventLocal, eventTitle, itemHeader,
          itemHeaderDivider);
    }
    // Example: with only item_header missing, the first six lookups pass, id holds
    // R.id.item_header, and the message ends with a name of the form package:id/item_header;
    // item_header_divider is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
