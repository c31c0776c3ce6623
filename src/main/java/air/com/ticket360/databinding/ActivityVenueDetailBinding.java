/*
 * Binds the venue detail layout: a CoordinatorLayout root holding an app bar, a collapsing
 * toolbar, two RecyclerViews, images, texts, progress views and two included sub-layouts. inflate
 * passes the newly inflated root to bind. bind checks fifteen ids under the root in constructor
 * order, wraps the no_connection_message and toolbar views in their own binding types, and
 * otherwise throws with the first missing id's resource name. Every reference is final and set
 * once by the private constructor, so the object carries no other state.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityVenueDetailBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is the same object as rootLayout, since bind passes the
   * one cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbarLayout;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final LinearLayout eventContentContainer;

  @NonNull
  public final RecyclerView eventDetailList;

  @NonNull
  public final ImageView eventImageView;

  @NonNull
  public final TextView eventTitleTextView;

  @NonNull
  public final RecyclerView eventsList;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Holds a nested binding over the included view found under no_connection_message, so its
   * children come through that binding's fields.
   */
  @NonNull
  public final NoConnectionMessageBinding noConnectionMessage;

  @NonNull
  public final TextView noEventsMessage;

  @NonNull
  public final RelativeLayout overlayProgressLayout;

  /**
   * Refers to the root itself, filled by a cast rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * Holds a nested binding built from the view found under the toolbar id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ImageView venueLogoImageView;

  /**
   * Private, so instances exist only through bind. By the time bind calls it, every argument has
   * passed its null check.
   */
  private ActivityVenueDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapseToolbarLayout,
      @NonNull ProgressBar contentProgressBar, @NonNull LinearLayout eventContentContainer,
      @NonNull RecyclerView eventDetailList, @NonNull ImageView eventImageView,
      @NonNull TextView eventTitleTextView, @NonNull RecyclerView eventsList,
      @NonNull TextView messageText, @NonNull NestedScrollView nestedScrollView,
      @NonNull NoConnectionMessageBinding noConnectionMessage, @NonNull TextView noEventsMessage,
      @NonNull RelativeLayout overlayProgressLayout, @NonNull CoordinatorLayout rootLayout,
      @NonNull ToolbarBinding toolbar, @NonNull ImageView venueLogoImageView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.contentProgressBar = contentProgressBar;
    this.eventContentContainer = eventContentContainer;
    this.eventDetailList = eventDetailList;
    this.eventImageView = eventImageView;
    this.eventTitleTextView = eventTitleTextView;
    this.eventsList = eventsList;
    this.messageText = messageText;
    this.nestedScrollView = nestedScrollView;
    this.noConnectionMessage = noConnectionMessage;
    this.noEventsMessage = noEventsMessage;
    this.overlayProgressLayout = overlayProgressLayout;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.venueLogoImageView = venueLogoImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVenueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false, LayoutInflater returns the inflated root rather than the parent, so
   * bind always receives this layout's own root. The parent, if any, only supplies layout params.
   * Attaching happens by hand afterwards and only when attachToParent is true.
   */
  @NonNull
  public static ActivityVenueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_venue_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVenueDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the exception below.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was not found.
    // Example: if event_image_view and venue_logo_image_view are both absent, event_image_view
    // comes first in the order and is the one reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapse_toolbar_layout;
      CollapsingToolbarLayout collapseToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarLayout == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.event_content_container;
      LinearLayout eventContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventContentContainer == null) {
        break missingId;
      }

      id = R.id.event_detail_list;
      RecyclerView eventDetailList = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailList == null) {
        break missingId;
      }

      id = R.id.event_image_view;
      ImageView eventImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventImageView == null) {
        break missingId;
      }

      id = R.id.event_title_text_view;
      TextView eventTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleTextView == null) {
        break missingId;
      }

      id = R.id.events_list;
      RecyclerView eventsList = ViewBindings.findChildViewById(rootView, id);
      if (eventsList == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.no_connection_message;
      View noConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionMessage == null) {
        break missingId;
      }
      // The found view goes to the included layout's own bind. An exception from that call is not
      // caught here.
      NoConnectionMessageBinding binding_noConnectionMessage = NoConnectionMessageBinding.bind(noConnectionMessage);

      id = R.id.no_events_message;
      TextView noEventsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noEventsMessage == null) {
        break missingId;
      }

      id = R.id.overlay_progress_layout;
      RelativeLayout overlayProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayProgressLayout == null) {
        break missingId;
      }

      // Cast of the root itself, with id left unchanged. A root of another type fails with
      // ClassCastException instead of the missing-view message.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same nested-binding step as for no_connection_message.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.venue_logo_image_view;
      ImageView venueLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (venueLogoImageView == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The root appears twice, as rootView and as
      // rootLayout.
      return new ActivityVenueDetailBinding((CoordinatorLayout) rootView, appBarLayout,
          collapseToolbarLayout, contentProgressBar, eventContentContainer, eventDetailList,
          eventImageView, eventTitleTextView, eventsList, messageText, nestedScrollView,
          binding_noConnectionMessage, noEventsMessage, overlayProgressLayout, rootLayout,
          binding_toolbar, venueLogoImageView);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a layout that drops a required id fails at
    // bind rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
