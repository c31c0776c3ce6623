/*
 * Binds the PDF viewer screen layout to typed fields: a collapsing toolbar, a RelativeLayout
 * container, the root CoordinatorLayout and a nested ToolbarBinding. inflate creates the tree and
 * passes it to bind. bind looks up each required view by id in order and throws with the resource
 * name of the first one absent, so a returned binding always has every field set.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityPdfViewerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbarLayout;

  @NonNull
  public final RelativeLayout pdfViewerContainer;

  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * Holds the binding of the toolbar subtree found under the toolbar id, not the View itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityPdfViewerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapseToolbarLayout,
      @NonNull RelativeLayout pdfViewerContainer, @NonNull CoordinatorLayout rootLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.pdfViewerContainer = pdfViewerContainer;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards, so the root passed to bind is the layout's own
    // CoordinatorLayout; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.collapse_toolbar_layout;
      CollapsingToolbarLayout collapseToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarLayout == null) {
        break missingId;
      }

      id = R.id.pdf_viewer_container;
      RelativeLayout pdfViewerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewerContainer == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so it must be a CoordinatorLayout, or this cast
      // throws before the toolbar lookup runs.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityPdfViewerBinding((CoordinatorLayout) rootView, collapseToolbarLayout,
          pdfViewerContainer, rootLayout, binding_toolbar);
    }
    // Example: with pdf_viewer_container absent, id still holds R.id.pdf_viewer_container when the
    // block is left, so that name appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
