/*
 * Binds the venue list layout: a CoordinatorLayout root holding an app bar, a filter field inside
 * a TextInputLayout, a RecyclerView, two progress bars and the included toolbar layout. Both
 * inflate overloads end in bind. bind checks seven ids in constructor order, wraps the toolbar
 * view in ToolbarBinding, and throws a NullPointerException naming the first id it cannot find.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityVenuesBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as rootLayout, because bind passes the cast root for
   * both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final TextInputLayout inputVenueFilterLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * Holds a nested binding built from the view found under the toolbar id, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final AutoCompleteTextView venueFilter;

  @NonNull
  public final ProgressBar venuesLoadingProgressBar;

  private ActivityVenuesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ProgressBar contentProgressBar,
      @NonNull TextInputLayout inputVenueFilterLayout, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout rootLayout, @NonNull ToolbarBinding toolbar,
      @NonNull AutoCompleteTextView venueFilter, @NonNull ProgressBar venuesLoadingProgressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentProgressBar = contentProgressBar;
    this.inputVenueFilterLayout = inputVenueFilterLayout;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.venueFilter = venueFilter;
    this.venuesLoadingProgressBar = venuesLoadingProgressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVenuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVenuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value passed to bind. The root is
    // added to the parent by hand only if attachToParent is set.
    View root = inflater.inflate(R.layout.activity_venues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVenuesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the exception below.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.input_venue_filter_layout;
      TextInputLayout inputVenueFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputVenueFilterLayout == null) {
        break missingId;
      }

      // This id is camel case, unlike the others, so the layout must declare exactly recyclerView
      // for the lookup to succeed.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast of the root itself, with no lookup and id left unchanged. A wrong root type fails
      // with ClassCastException rather than the missing-view message.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is handed to its own binding's bind, and any exception from that call
      // propagates.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.venue_filter;
      AutoCompleteTextView venueFilter = ViewBindings.findChildViewById(rootView, id);
      if (venueFilter == null) {
        break missingId;
      }

      id = R.id.venues_loading_progress_bar;
      ProgressBar venuesLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (venuesLoadingProgressBar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root is passed as both rootView and
      // rootLayout.
      return new ActivityVenuesBinding((CoordinatorLayout) rootView, appBarLayout,
          contentProgressBar, inputVenueFilterLayout, recyclerView, rootLayout, binding_toolbar,
          venueFilter, venuesLoadingProgressBar);
    }
    // id still holds the last id looked up, which is the one that came back null. getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
