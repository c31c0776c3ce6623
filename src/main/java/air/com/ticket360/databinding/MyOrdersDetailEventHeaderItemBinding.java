/*
 * Holds typed references to the views of the my_orders_detail_event_header_item layout, so callers
 * can reach them without repeated id lookups. Callers start with inflate, which builds the view
 * tree and hands its root to bind, or they call bind directly on a root that is already inflated.
 * bind resolves each of the eleven required children by id. Only when all of them are found does
 * it call the private constructor, which stores them in final fields, and getRoot then returns the
 * same RelativeLayout that bind was given.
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

public final class MyOrdersDetailEventHeaderItemBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot; it is the same
   * object passed to bind, cast to RelativeLayout.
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
  public final TextView eventLocal;

  @NonNull
  public final TextView eventOrganization;

  @NonNull
  public final LinearLayout headerBottom;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final CircleImageView headerImage;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout headerTop;

  @NonNull
  public final MaterialButton ticketsButton;

  /**
   * Only bind calls this, after every lookup has succeeded, so every field is non-null once the
   * object exists.
   */
  private MyOrdersDetailEventHeaderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton calendarButton, @NonNull TextView eventClassification,
      @NonNull TextView eventDate, @NonNull TextView eventLocal,
      @NonNull TextView eventOrganization, @NonNull LinearLayout headerBottom,
      @NonNull View headerDivider, @NonNull CircleImageView headerImage,
      @NonNull TextView headerTitle, @NonNull LinearLayout headerTop,
      @NonNull MaterialButton ticketsButton) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.eventClassification = eventClassification;
    this.eventDate = eventDate;
    this.eventLocal = eventLocal;
    this.eventOrganization = eventOrganization;
    this.headerBottom = headerBottom;
    this.headerDivider = headerDivider;
    this.headerImage = headerImage;
    this.headerTitle = headerTitle;
    this.headerTop = headerTop;
    this.ticketsButton = ticketsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOrdersDetailEventHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root comes back detached and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOrdersDetailEventHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself; the parent, when given,
    // only supplies layout parameters, and attachment happens below through addView.
    View root = inflater.inflate(R.layout.my_orders_detail_event_header_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing child still throws even though the view has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static MyOrdersDetailEventHeaderItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below; control
    // cannot fall off its end because its last statement returns.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // not found.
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

      id = R.id.event_local;
      TextView eventLocal = ViewBindings.findChildViewById(rootView, id);
      if (eventLocal == null) {
        break missingId;
      }

      id = R.id.event_organization;
      TextView eventOrganization = ViewBindings.findChildViewById(rootView, id);
      if (eventOrganization == null) {
        break missingId;
      }

      id = R.id.header_bottom;
      LinearLayout headerBottom = ViewBindings.findChildViewById(rootView, id);
      if (headerBottom == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.header_image;
      CircleImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.header_top;
      LinearLayout headerTop = ViewBindings.findChildViewById(rootView, id);
      if (headerTop == null) {
        break missingId;
      }

      id = R.id.tickets_button;
      MaterialButton ticketsButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketsButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new MyOrdersDetailEventHeaderItemBinding((RelativeLayout) rootView, calendarButton,
          eventClassification, eventDate, eventLocal, eventOrganization, headerBottom, headerDivider,
          headerImage, headerTitle, headerTop, ticketsButton);
    }
    // Example: if only tickets_button is missing, the first ten lookups pass, id stays
    // R.id.tickets_button, and getResourceName turns it into a name of the form
    // package:id/tickets_button for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; the views after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
