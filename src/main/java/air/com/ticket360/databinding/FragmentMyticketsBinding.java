/*
 * Collects typed references to the my-tickets fragment views, including three included layouts
 * wrapped in their own bindings: the ad container, the no-tickets message and the not-logged
 * message. inflate creates the layout from its resource and delegates to bind. bind looks up every
 * required id under the root and builds the nested bindings as it goes. Only then does it
 * construct the instance, and a missing id ends binding with a NullPointerException naming that
 * id.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are final and assigned once, so a binding stays tied to the view tree it was built from.
 */
public final class FragmentMyticketsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MediumSizeAdBinding adContainer;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final RecyclerView myTicketsList;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final NoTicketsMessageBinding noTicketsMessage;

  @NonNull
  public final NotLoggedMessageBinding notLoggedMessage;

  /**
   * Refers to the same RelativeLayout as rootView, since bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout rootFragmentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentMyticketsBinding(@NonNull RelativeLayout rootView,
      @NonNull MediumSizeAdBinding adContainer, @NonNull ProgressBar contentProgressBar,
      @NonNull RecyclerView myTicketsList, @NonNull NestedScrollView nestedScrollView,
      @NonNull NoTicketsMessageBinding noTicketsMessage,
      @NonNull NotLoggedMessageBinding notLoggedMessage,
      @NonNull RelativeLayout rootFragmentLayout,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.contentProgressBar = contentProgressBar;
    this.myTicketsList = myTicketsList;
    this.nestedScrollView = nestedScrollView;
    this.noTicketsMessage = noTicketsMessage;
    this.notLoggedMessage = notLoggedMessage;
    this.rootFragmentLayout = rootFragmentLayout;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyticketsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyticketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent with attach false lets its layout params apply while still returning
    // the layout root; attachToParent true calls addView on the parent, so the parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_mytickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyticketsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still set to the id it searched for, skipping the
    // constructor and reaching the error path below.
    missingId: {
      id = R.id.ad_container;
      View adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      // The ad binding is built as soon as its view is found; if a later lookup fails it is
      // discarded with the rest.
      MediumSizeAdBinding binding_adContainer = MediumSizeAdBinding.bind(adContainer);

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.my_tickets_list;
      RecyclerView myTicketsList = ViewBindings.findChildViewById(rootView, id);
      if (myTicketsList == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.no_tickets_message;
      View noTicketsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsMessage == null) {
        break missingId;
      }
      NoTicketsMessageBinding binding_noTicketsMessage = NoTicketsMessageBinding.bind(noTicketsMessage);

      id = R.id.not_logged_message;
      View notLoggedMessage = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedMessage == null) {
        break missingId;
      }
      NotLoggedMessageBinding binding_notLoggedMessage = NotLoggedMessageBinding.bind(notLoggedMessage);

      // The root is cast before the swipe_to_refresh lookup, so a root of another type throws
      // ClassCastException even when that id is also missing.
      RelativeLayout rootFragmentLayout = (RelativeLayout) rootView;

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      return new FragmentMyticketsBinding((RelativeLayout) rootView, binding_adContainer,
          contentProgressBar, myTicketsList, nestedScrollView, binding_noTicketsMessage,
          binding_notLoggedMessage, rootFragmentLayout, swipeToRefresh);
    }
    // Resolves the id recorded by the last lookup, for example a layout without swipe_to_refresh
    // yields "Missing required view with ID: air.com.ticket360:id/swipe_to_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
