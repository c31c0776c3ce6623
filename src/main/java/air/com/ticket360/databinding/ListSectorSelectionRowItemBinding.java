/*
 * Holds typed references to the five child views of the list_sector_selection_row_item layout and
 * its ConstraintLayout root. It has the same shape as ListRowItemBinding, but has no leftIcon and
 * exposes selectionsCounter in place of messagesCounter. The same rightIcon, rightItemsContainer,
 * subtitle and title IDs are looked up. bind either finds all five and builds the instance or
 * throws naming the first ID it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListSectorSelectionRowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout rightItemsContainer;

  @NonNull
  public final TextView selectionsCounter;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ListSectorSelectionRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rightIcon, @NonNull LinearLayout rightItemsContainer,
      @NonNull TextView selectionsCounter, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.rightIcon = rightIcon;
    this.rightItemsContainer = rightItemsContainer;
    this.selectionsCounter = selectionsCounter;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSectorSelectionRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSectorSelectionRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the inflated ConstraintLayout; parent, when
    // given, only shapes its layout parameters.
    View root = inflater.inflate(R.layout.list_sector_selection_row_item, parent, false);
    // The row is added to parent before bind runs, so the returned binding refers to a view that
    // is already attached; a true flag needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectorSelectionRowItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the code after the block can report the one that
    // failed.
    int id;
    missingId: {
      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightItemsContainer;
      LinearLayout rightItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightItemsContainer == null) {
        break missingId;
      }

      // For example, if only selections_counter is absent, rightIcon and rightItemsContainer are
      // found, this lookup returns null, and the exception names selections_counter; subtitle and
      // title are never searched.
      id = R.id.selections_counter;
      TextView selectionsCounter = ViewBindings.findChildViewById(rootView, id);
      if (selectionsCounter == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the root cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ListSectorSelectionRowItemBinding((ConstraintLayout) rootView, rightIcon,
          rightItemsContainer, selectionsCounter, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
