/*
 * Binds the my_tickets_events_list_item layout, a CardView root holding an event image, title and
 * subtitle texts, a local button and text, a calendar button, dividers, and three chips
 * (available, pending, unavailable) in a horizontal scroll container. inflate builds the tree and
 * passes the root to bind, which resolves thirteen children by id and uses the root itself for
 * cardView. The binding is built only when every lookup succeeds; the first missing id stops the
 * search and is reported by its resource name. Once built, all fourteen public fields and getRoot
 * point into that one view tree.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

public final class MyTicketsEventsListItemBinding implements ViewBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final Chip availableChip;

  @NonNull
  public final MaterialButton calendarButton;

  /**
   * Same instance as rootView; bind assigns it by casting the root, not by a lookup.
   */
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  /**
   * Bound as a single unit, while the three chips inside it are bound separately by their own ids.
   */
  @NonNull
  public final HorizontalScrollView chipsContainer;

  @NonNull
  public final View chipsDivider;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final MaterialButton localButton;

  @NonNull
  public final TextView localTextView;

  @NonNull
  public final Chip pendingChip;

  @NonNull
  public final LinearLayout placeContainer;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Chip unavailableChip;

  /**
   * Called only from bind with every argument already checked, so none of the fields can be null.
   */
  private MyTicketsEventsListItemBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull Chip availableChip, @NonNull MaterialButton calendarButton,
      @NonNull androidx.cardview.widget.CardView cardView,
      @NonNull HorizontalScrollView chipsContainer, @NonNull View chipsDivider,
      @NonNull View divider, @NonNull ImageView eventImage, @NonNull MaterialButton localButton,
      @NonNull TextView localTextView, @NonNull Chip pendingChip,
      @NonNull LinearLayout placeContainer, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView, @NonNull Chip unavailableChip) {
    this.rootView = rootView;
    this.availableChip = availableChip;
    this.calendarButton = calendarButton;
    this.cardView = cardView;
    this.chipsContainer = chipsContainer;
    this.chipsDivider = chipsDivider;
    this.divider = divider;
    this.eventImage = eventImage;
    this.localButton = localButton;
    this.localTextView = localTextView;
    this.pendingChip = pendingChip;
    this.placeContainer = placeContainer;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.unavailableChip = unavailableChip;
  }

  @Override
  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTicketsEventsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card that the caller must attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTicketsEventsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters while leaving the
    // actual attachment to addView below.
    View root = inflater.inflate(R.layout.my_tickets_events_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing child still throws even though the card was
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static MyTicketsEventsListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // id is updated before each lookup, so when a check breaks out it names the view that was
      // absent.
      id = R.id.available_chip;
      Chip availableChip = ViewBindings.findChildViewById(rootView, id);
      if (availableChip == null) {
        break missingId;
      }

      id = R.id.calendar_button;
      MaterialButton calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      // The root is the card, so this step needs no lookup or id update and can never send control
      // to the error path; the cast throws ClassCastException if the root is some other type.
      androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) rootView;

      id = R.id.chips_container;
      HorizontalScrollView chipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipsContainer == null) {
        break missingId;
      }

      id = R.id.chips_divider;
      View chipsDivider = ViewBindings.findChildViewById(rootView, id);
      if (chipsDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.event_image;
      ImageView eventImage = ViewBindings.findChildViewById(rootView, id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.local_button;
      MaterialButton localButton = ViewBindings.findChildViewById(rootView, id);
      if (localButton == null) {
        break missingId;
      }

      id = R.id.local_text_view;
      TextView localTextView = ViewBindings.findChildViewById(rootView, id);
      if (localTextView == null) {
        break missingId;
      }

      id = R.id.pending_chip;
      Chip pendingChip = ViewBindings.findChildViewById(rootView, id);
      if (pendingChip == null) {
        break missingId;
      }

      id = R.id.place_container;
      LinearLayout placeContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeContainer == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unavailable_chip;
      Chip unavailableChip = ViewBindings.findChildViewById(rootView, id);
      if (unavailableChip == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor, giving rootView and cardView the same
      // reference.
      return new MyTicketsEventsListItemBinding((androidx.cardview.widget.CardView) rootView,
          availableChip, calendarButton, cardView, chipsContainer, chipsDivider, divider, eventImage,
          localButton, localTextView, pendingChip, placeContainer, subtitleTextView, titleTextView,
          unavailableChip);
    }
    // Example: if pending_chip and unavailable_chip are both missing, the first eight lookups pass
    // and the break at pending_chip leaves id there, so only a name of the form
    // package:id/pending_chip is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the message; nothing is returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
