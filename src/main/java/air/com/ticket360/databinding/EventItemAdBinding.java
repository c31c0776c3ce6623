/*
 * Holds typed references to the views of the event ad item layout, whose root is a CardView.
 * Either inflate overload inflates that layout and passes the root to bind, which looks up each
 * child by ID and builds the instance once all of them are found. The fields are final and set
 * only in the private constructor, so a binding always points into a single inflated tree. If any
 * child is absent, bind throws rather than return a partial binding.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Callers reach the tree through getRoot or the public fields; cardView and the private root refer
 * to the same object.
 */
public final class EventItemAdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton adCta;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final NativeAdView adNativeAdView;

  @NonNull
  public final TextView adNotificationView;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout layout;

  private EventItemAdBinding(@NonNull CardView rootView, @NonNull AppCompatButton adCta,
      @NonNull ImageView adImage, @NonNull MediaView adMedia,
      @NonNull NativeAdView adNativeAdView, @NonNull TextView adNotificationView,
      @NonNull TextView adTitle, @NonNull CardView cardView, @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.adCta = adCta;
    this.adImage = adImage;
    this.adMedia = adMedia;
    this.adNativeAdView = adNativeAdView;
    this.adNotificationView = adNotificationView;
    this.adTitle = adTitle;
    this.cardView = cardView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching is left to addView below. A true
    // attachToParent therefore needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.event_item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemAdBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block with id still holding the ID that failed, so only a
    // complete run reaches the return.
    missingId: {
      id = R.id.ad_cta;
      AppCompatButton adCta = ViewBindings.findChildViewById(rootView, id);
      if (adCta == null) {
        break missingId;
      }

      id = R.id.ad_image;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_native_ad_view;
      NativeAdView adNativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (adNativeAdView == null) {
        break missingId;
      }

      id = R.id.ad_notification_view;
      TextView adNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (adNotificationView == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // The root is the card itself, so no lookup is needed; this cast throws ClassCastException
      // if the layout root is not a CardView.
      CardView cardView = (CardView) rootView;

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      return new EventItemAdBinding((CardView) rootView, adCta, adImage, adMedia, adNativeAdView,
          adNotificationView, adTitle, cardView, layout);
    }
    // getResourceName turns the numeric ID into its resource name, so a missing title gives a
    // message ending in id/ad_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
