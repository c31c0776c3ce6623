/*
 * Holds typed references to the views of the activity_myqrcode layout so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and callers that already have an
 * inflated root can call bind directly. bind looks up each required child id in turn and stops at
 * the first one it cannot find, throwing a NullPointerException that names that id; when all are
 * found it hands them to the private constructor. The root itself is cast to RelativeLayout and
 * kept twice, privately as rootView for getRoot and publicly as rootLayout.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMyqrcodeBinding implements ViewBinding {
  /**
   * Same object as the public rootLayout field; it is kept private and reached only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat animationView;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView userBirthday;

  @NonNull
  public final TextView userCPF;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userQrCodeImage;

  private ActivityMyqrcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat animationView, @NonNull LinearLayoutCompat linearLayout,
      @NonNull RelativeLayout rootLayout, @NonNull ScrollView scrollView,
      @NonNull TextView userBirthday, @NonNull TextView userCPF, @NonNull CircleImageView userImage,
      @NonNull TextView userName, @NonNull ImageView userQrCodeImage) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.linearLayout = linearLayout;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.userBirthday = userBirthday;
    this.userCPF = userCPF;
    this.userImage = userImage;
    this.userName = userName;
    this.userQrCodeImage = userQrCodeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyqrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent gives the inflater nothing to derive layout params from, and the false flag
    // keeps the overload below from calling addView on that null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyqrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards, because attaching
    // inside inflate would return the parent rather than the layout's own root, and bind must
    // receive the layout root.
    View root = inflater.inflate(R.layout.activity_myqrcode, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyqrcodeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.animationView;
      LinearLayoutCompat animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // No lookup is made here because the root is the layout's outer RelativeLayout; a root of
      // another type fails with ClassCastException rather than the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.userBirthday;
      TextView userBirthday = ViewBindings.findChildViewById(rootView, id);
      if (userBirthday == null) {
        break missingId;
      }

      id = R.id.userCPF;
      TextView userCPF = ViewBindings.findChildViewById(rootView, id);
      if (userCPF == null) {
        break missingId;
      }

      id = R.id.userImage;
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userQrCodeImage;
      ImageView userQrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (userQrCodeImage == null) {
        break missingId;
      }

      // rootView is passed twice, once for getRoot and once as rootLayout.
      return new ActivityMyqrcodeBinding((RelativeLayout) rootView, animationView, linearLayout,
          rootLayout, scrollView, userBirthday, userCPF, userImage, userName, userQrCodeImage);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // turns it into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
