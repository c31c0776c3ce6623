/*
 * Gives typed access to the views of the activity_webview layout, whose root is a
 * CoordinatorLayout. inflate builds the tree and calls bind. bind finds the collapsing toolbar,
 * content container and web view by id, and wraps the two included layouts, the ad container and
 * the toolbar, in their own bindings. If any required view is absent, bind throws a
 * NullPointerException naming the first id it could not find.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Included layout, so callers reach its inner views through MediumSizeAdBinding rather than
   * through a plain View.
   */
  @NonNull
  public final MediumSizeAdBinding adContainer;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbarLayout;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Same object as the private rootView; bind casts the root rather than looking it up.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final WebView webview;

  private ActivityWebviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MediumSizeAdBinding adContainer,
      @NonNull CollapsingToolbarLayout collapseToolbarLayout,
      @NonNull LinearLayout contentContainer, @NonNull CoordinatorLayout rootLayout,
      @NonNull ToolbarBinding toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.contentContainer = contentContainer;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; passing attachToParent true with a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    // Failed lookups leave this block and reach the throw. Lookups run in alphabetical order of
    // field name, so the earliest missing view in that order is the one reported.
    missingId: {
      id = R.id.ad_container;
      View adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      // Wraps the included ad layout; this runs before the later lookups, so it happens even when
      // a view checked afterwards is missing.
      MediumSizeAdBinding binding_adContainer = MediumSizeAdBinding.bind(adContainer);

      id = R.id.collapse_toolbar_layout;
      CollapsingToolbarLayout collapseToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Casts the root itself, which throws a ClassCastException if rootView is not a
      // CoordinatorLayout, and leaves id unchanged.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((CoordinatorLayout) rootView, binding_adContainer,
          collapseToolbarLayout, contentContainer, rootLayout, binding_toolbar, webview);
    }
    // For example, a layout lacking the web view yields "Missing required view with ID:
    // air.com.ticket360:id/webview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
