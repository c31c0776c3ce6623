/*
 * Binds the compound_tickets_selection_item layout: a LinearLayout root holding a NumericStepper
 * and four TextViews. Either inflate overload builds the tree and passes its root to bind. bind
 * requires all five ids beneath the root and reports the first missing one, in lookup order, by
 * resource name. The resulting object carries only final references, so one instance belongs to
 * one inflated item.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.Helpers.NumericStepper;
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

public final class CompoundTicketsSelectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as NumericStepper; if the view with id stepper has another class, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final NumericStepper stepper;

  @NonNull
  public final TextView subtitle;

  /**
   * Separate from subtitle: bind looks up ticket_subtitle and subtitle as two different ids, and
   * both must exist.
   */
  @NonNull
  public final TextView ticketSubtitle;

  @NonNull
  public final TextView ticketTitle;

  @NonNull
  public final TextView title;

  private CompoundTicketsSelectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull NumericStepper stepper, @NonNull TextView subtitle,
      @NonNull TextView ticketSubtitle, @NonNull TextView ticketTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.stepper = stepper;
    this.subtitle = subtitle;
    this.ticketSubtitle = ticketSubtitle;
    this.ticketTitle = ticketTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundTicketsSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundTicketsSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the item's LinearLayout root, not parent. parent serves
    // only for layout params and, when attachToParent is true, for addView, which then needs it
    // non-null.
    View root = inflater.inflate(R.layout.compound_tickets_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundTicketsSelectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.stepper;
      NumericStepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CompoundTicketsSelectionItemBinding((LinearLayout) rootView, stepper, subtitle,
          ticketSubtitle, ticketTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
