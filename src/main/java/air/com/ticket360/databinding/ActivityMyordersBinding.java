/*
 * Holds typed references to the views of the orders screen layout: a progress bar and a list, plus
 * a toolbar and two message blocks that each get their own nested binding. Both inflate overloads
 * go through bind. bind looks each view up by id in order and throws a NullPointerException naming
 * the first one missing.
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

public final class ActivityMyordersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar contentProgressBar;

  /**
   * Nested bindings. bind wraps each found message view with the matching binding class's bind, so
   * callers reach the inner views through these objects.
   */
  @NonNull
  public final NoConnectionMessageBinding noConnectionMessage;

  @NonNull
  public final NoOrdersMessageBinding noOrdersMessage;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView. bind casts the root view itself instead of looking it up, so the
   * layout's top element must be a CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityMyordersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar contentProgressBar,
      @NonNull NoConnectionMessageBinding noConnectionMessage,
      @NonNull NoOrdersMessageBinding noOrdersMessage, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout rootLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.contentProgressBar = contentProgressBar;
    this.noConnectionMessage = noConnectionMessage;
    this.noOrdersMessage = noOrdersMessage;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyordersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyordersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's own root. Attaching, when
    // requested, is done afterwards by addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_myorders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyordersBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.no_connection_message;
      // Each message view is wrapped right after it is found. The checks therefore run in this
      // order: connection message, orders message, list, then toolbar, and the first failure stops
      // the rest.
      View noConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionMessage == null) {
        break missingId;
      }
      NoConnectionMessageBinding binding_noConnectionMessage = NoConnectionMessageBinding.bind(noConnectionMessage);

      id = R.id.no_orders_message;
      View noOrdersMessage = ViewBindings.findChildViewById(rootView, id);
      if (noOrdersMessage == null) {
        break missingId;
      }
      NoOrdersMessageBinding binding_noOrdersMessage = NoOrdersMessageBinding.bind(noOrdersMessage);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException rather than with the
      // missing-view message.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView is cast again for the first argument, so getRoot and rootLayout return the same
      // object.
      return new ActivityMyordersBinding((CoordinatorLayout) rootView, contentProgressBar,
          binding_noConnectionMessage, binding_noOrdersMessage, recyclerView, rootLayout,
          binding_toolbar);
    }
    // Reached only by a break. id still holds the first missing view's id, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
