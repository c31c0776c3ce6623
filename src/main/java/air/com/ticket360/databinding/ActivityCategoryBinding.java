/*
 * Wraps the category screen's inflated view tree in typed, final references to the children the
 * screen uses, so callers avoid repeated lookups. Callers either inflate the layout through one of
 * the two inflate methods or pass an already inflated root to bind. Both paths end in bind, which
 * looks up each child by id in alphabetical order of the id names. It also wraps the two included
 * sub-layouts in their own bindings and stops with the name of the first absent view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * Same object as rootLayout; it stays private and is exposed through getRoot to meet the
   * ViewBinding contract.
   */
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ProgressBar contentProgressBar;

  /**
   * Wraps an included sub-layout, so its inner views are reached through this nested binding
   * rather than directly.
   */
  @NonNull
  public final NoConnectionMessageBinding noConnectionMessage;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityCategoryBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ProgressBar contentProgressBar,
      @NonNull NoConnectionMessageBinding noConnectionMessage, @NonNull CoordinatorLayout rootLayout,
      @NonNull TabLayout tabLayout, @NonNull ToolbarBinding toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentProgressBar = contentProgressBar;
    this.noConnectionMessage = noConnectionMessage;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from it without
    // adding the view; the addView below does the attaching, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view so the error can name it.
    int id;
    // Each lookup stores its id before searching, so a break out of this labelled block leaves id
    // holding the first view not found; the return inside the block is the only way past it
    // without throwing.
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

      id = R.id.no_connection_message;
      View noConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionMessage == null) {
        break missingId;
      }
      // The nested bind can throw on its own if a view inside the included layout is absent.
      NoConnectionMessageBinding binding_noConnectionMessage = NoConnectionMessageBinding.bind(noConnectionMessage);

      // rootLayout is the root itself, not a looked-up child; the cast throws ClassCastException
      // for a root of another type, but only after the three earlier lookups succeed.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityCategoryBinding((CoordinatorLayout) rootView, appBarLayout,
          contentProgressBar, binding_noConnectionMessage, rootLayout, tabLayout, binding_toolbar,
          viewPager);
    }
    // For example, with no tab_layout in the tree, id still holds R.id.tab_layout here and the
    // message ends with its full resource name of the form package:id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
