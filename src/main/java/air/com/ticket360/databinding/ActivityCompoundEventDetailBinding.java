/*
 * Binds the activity_compound_event_detail layout to typed view references. inflate builds the
 * view tree from the layout resource and hands its root to bind. bind finds each required child by
 * id, wraps the two included sub-layouts in their own binding classes, and passes everything to
 * the private constructor. The result holds the root CoordinatorLayout plus one final field per
 * named view, so callers read views from the fields instead of searching the tree. A binding is
 * produced only when every lookup in bind succeeds; otherwise bind throws before any object
 * exists.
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

public final class ActivityCompoundEventDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the same view into this field and
   * into rootLayout, so both refer to one object.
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
  public final RelativeLayout eventContentContainer;

  @NonNull
  public final LinearLayout eventDateContainer;

  @NonNull
  public final ImageView eventDateIcon;

  @NonNull
  public final TextView eventDateTextView;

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
   * Holds the binding for an included layout rather than a raw view, built by
   * NoConnectionMessageBinding.bind over the view found under no_connection_message, so that
   * layout's children are reached through this object.
   */
  @NonNull
  public final NoConnectionMessageBinding noConnectionMessage;

  @NonNull
  public final RelativeLayout overlayProgressLayout;

  /**
   * Not looked up by id like the other fields: bind casts the root view itself, so this field and
   * getRoot() return the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * Binding of the included toolbar layout, built the same way as noConnectionMessage from the
   * view found under the toolbar id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so bind is the only way to obtain an instance; it stores each argument as given and
   * checks nothing, relying on bind having already rejected any null lookup.
   */
  private ActivityCompoundEventDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapseToolbarLayout,
      @NonNull ProgressBar contentProgressBar, @NonNull RelativeLayout eventContentContainer,
      @NonNull LinearLayout eventDateContainer, @NonNull ImageView eventDateIcon,
      @NonNull TextView eventDateTextView, @NonNull RecyclerView eventDetailList,
      @NonNull ImageView eventImageView, @NonNull TextView eventTitleTextView,
      @NonNull RecyclerView eventsList, @NonNull TextView messageText,
      @NonNull NestedScrollView nestedScrollView, @NonNull NoConnectionMessageBinding noConnectionMessage,
      @NonNull RelativeLayout overlayProgressLayout, @NonNull CoordinatorLayout rootLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.contentProgressBar = contentProgressBar;
    this.eventContentContainer = eventContentContainer;
    this.eventDateContainer = eventDateContainer;
    this.eventDateIcon = eventDateIcon;
    this.eventDateTextView = eventDateTextView;
    this.eventDetailList = eventDetailList;
    this.eventImageView = eventImageView;
    this.eventTitleTextView = eventTitleTextView;
    this.eventsList = eventsList;
    this.messageText = messageText;
    this.nestedScrollView = nestedScrollView;
    this.noConnectionMessage = noConnectionMessage;
    this.overlayProgressLayout = overlayProgressLayout;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompoundEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent; the
    // caller must place getRoot() into a window or view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompoundEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout's
    // own root rather than parent, which bind needs; parent, when given, still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_compound_event_detail, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here, since
      // nothing above checks parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompoundEventDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Lookups run in a fixed order, so when several views are absent only the first is reported:
    // if both event_image_view and toolbar are missing, id holds event_image_view when the break
    // happens.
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
      RelativeLayout eventContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventContentContainer == null) {
        break missingId;
      }

      id = R.id.event_date_container;
      LinearLayout eventDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventDateContainer == null) {
        break missingId;
      }

      id = R.id.event_date_icon;
      ImageView eventDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventDateIcon == null) {
        break missingId;
      }

      id = R.id.event_date_text_view;
      TextView eventDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDateTextView == null) {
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
      // The included view is wrapped only after the null check above, so the nested bind never
      // receives null.
      NoConnectionMessageBinding binding_noConnectionMessage = NoConnectionMessageBinding.bind(noConnectionMessage);

      id = R.id.overlay_progress_layout;
      RelativeLayout overlayProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayProgressLayout == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException instead of the
      // missing-view error, and id is not updated for this step.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only after every lookup passed; the root is cast again for the rootView argument,
      // giving the same object already held in rootLayout.
      return new ActivityCompoundEventDetailBinding((CoordinatorLayout) rootView, appBarLayout,
          collapseToolbarLayout, contentProgressBar, eventContentContainer, eventDateContainer,
          eventDateIcon, eventDateTextView, eventDetailList, eventImageView, eventTitleTextView,
          eventsList, messageText, nestedScrollView, binding_noConnectionMessage,
          overlayProgressLayout, rootLayout, binding_toolbar);
    }
    // id is the last id assigned before the break; getResourceName turns it into
    // package:type/entry form, so a missing toolbar yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
