/*
 * Wraps the medium_size_ad layout, whose only bound view is its CardView root: bind does no ID
 * lookups and simply casts the root, so rootView and adCardView refer to the same object.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class MediumSizeAdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView adCardView;

  private MediumSizeAdBinding(@NonNull CardView rootView, @NonNull CardView adCardView) {
    this.rootView = rootView;
    this.adCardView = adCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediumSizeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediumSizeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.medium_size_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediumSizeAdBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this check is the only null guard, and it throws with the
    // message rootView instead of a missing-ID message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adCardView is the root itself, so bind never throws for a missing child; a root that is not
    // a CardView throws ClassCastException here.
    CardView adCardView = (CardView) rootView;

    return new MediumSizeAdBinding((CardView) rootView, adCardView);
  }
}
