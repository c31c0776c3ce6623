/*
 * Holds typed references to the views of the highlights fragment layout, so callers skip repeated
 * id lookups. Callers either call inflate, which inflates the layout and passes its root to bind,
 * or call bind directly on a view that is already inflated. bind resolves each required child by
 * id and wraps the included no-connection layout in its own binding. It then hands everything to
 * the private constructor, and throws instead of returning a partial binding if any id is absent.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import you.thiago.carouselview.CarouselView;

/**
 * Every field is final and set once in the constructor, so a binding reflects the view tree as it
 * stood when bind ran.
 */
public final class FragmentHighlightsBinding implements ViewBinding {
  /**
   * Same object as rootFragmentLayout, because bind passes the root view for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbar;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final RecyclerView highlightsList;

  @NonNull
  public final ProgressBar listProgressBar;

  /**
   * A nested binding rather than a plain View, so the included layout's children are reached
   * through it.
   */
  @NonNull
  public final NoConnectionMessageBinding noConnectionMessage;

  @NonNull
  public final CoordinatorLayout rootFragmentLayout;

  private FragmentHighlightsBinding(@NonNull CoordinatorLayout rootView,
                                    @NonNull AppBarLayout appBarLayout,
                                    @NonNull CarouselView carouselView,
                                    @NonNull CollapsingToolbarLayout collapseToolbar,
                                    @NonNull ProgressBar contentProgressBar,
                                    @NonNull RecyclerView highlightsList,
                                    @NonNull ProgressBar listProgressBar,
                                    @NonNull NoConnectionMessageBinding noConnectionMessage,
                                    @NonNull CoordinatorLayout rootFragmentLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.carouselView = carouselView;
    this.collapseToolbar = collapseToolbar;
    this.contentProgressBar = contentProgressBar;
    this.highlightsList = highlightsList;
    this.listProgressBar = listProgressBar;
    this.noConnectionMessage = noConnectionMessage;
    this.rootFragmentLayout = rootFragmentLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself while still letting a given parent
    // supply layout params; attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_highlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHighlightsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id last searched for, so a break reports the first missing view in this
    // fixed lookup order; with several missing, only the earliest is named.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.carouselView;
      CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.collapse_toolbar;
      CollapsingToolbarLayout collapseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbar == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.highlightsList;
      RecyclerView highlightsList = ViewBindings.findChildViewById(rootView, id);
      if (highlightsList == null) {
        break missingId;
      }

      id = R.id.listProgressBar;
      ProgressBar listProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listProgressBar == null) {
        break missingId;
      }

      id = R.id.no_connection_message;
      View noConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionMessage == null) {
        break missingId;
      }
      NoConnectionMessageBinding binding = NoConnectionMessageBinding.bind(noConnectionMessage);

      // The layout root is the rootFragmentLayout view itself; a root that is not a
      // CoordinatorLayout fails here with ClassCastException.
      CoordinatorLayout rootFragmentLayout = (CoordinatorLayout) rootView;

      return new FragmentHighlightsBinding((CoordinatorLayout) rootView, appBarLayout, carouselView,
          collapseToolbar, contentProgressBar, highlightsList, listProgressBar, binding,
          rootFragmentLayout);
    }
    // getResourceName returns the package:type/entry form, so a layout lacking the carousel gives
    // "Missing required view with ID: air.com.ticket360:id/carouselView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
