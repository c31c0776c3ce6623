/*
 * Binds the event_item layout, whose CardView root has a RelativeLayout, an ImageView and three
 * TextViews found below it. Unlike the other views, cardView is not found by a child lookup: bind
 * casts the root itself, so cardView and getRoot() return the same object. Otherwise it follows
 * the same path from inflate to bind to the private constructor, throwing with the first missing
 * ID.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView data;

  @NonNull
  public final TextView details;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView title;

  private EventItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView data, @NonNull TextView details, @NonNull RelativeLayout layout,
      @NonNull ImageView thumb, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.data = data;
    this.details = details;
    this.layout = layout;
    this.thumb = thumb;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the CardView itself is returned for bind; attaching to parent
    // is done just below when requested.
    View root = inflater.inflate(R.layout.event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CardView. That cast runs before any lookup, so a root of the wrong type
   * throws ClassCastException before any missing-view check.
   */
  @NonNull
  public static EventItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // This cast runs before id is first set. It cannot take the break path, so id needs no value
      // yet.
      CardView cardView = (CardView) rootView;

      // Five lookups follow in the order data, details, layout, thumb, title; only the first
      // absent one is reported.
      id = R.id.data;
      TextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts rootView a second time for the root field; the same cast already succeeded above, so
      // it cannot fail here.
      return new EventItemBinding((CardView) rootView, cardView, data, details, layout, thumb,
          title);
    }
    // id holds whichever of the five IDs came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
