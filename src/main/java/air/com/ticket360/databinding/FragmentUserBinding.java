/*
 * Holds typed references to the views of the fragment_user layout, built either by inflating that
 * layout or by binding an existing tree. bind looks up ten child views by ID in order, breaks out
 * at the first one that is absent and throws with its resource name; otherwise it passes them to
 * the private constructor. Unlike the other children, rootFragmentLayout is not looked up: it is
 * the root view itself, so that field and getRoot() return the same RelativeLayout object.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final RelativeLayout nonLoggedHeader;

  @NonNull
  public final AppCompatButton notLoggedButton;

  @NonNull
  public final TextView notLoggedText;

  /**
   * Same object as rootView; bind fills it by casting the root, not by searching the tree.
   */
  @NonNull
  public final RelativeLayout rootFragmentLayout;

  @NonNull
  public final TextView userEmailTextView;

  @NonNull
  public final RelativeLayout userHeader;

  /**
   * Typed as the de.hdodenhof CircleImageView, so a plain ImageView under the userImage ID would
   * make bind's lookup fail with ClassCastException rather than report a missing view.
   */
  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final RecyclerView userRecyclerView;

  private FragmentUserBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull FrameLayout headerContainer,
      @NonNull RelativeLayout nonLoggedHeader, @NonNull AppCompatButton notLoggedButton,
      @NonNull TextView notLoggedText, @NonNull RelativeLayout rootFragmentLayout,
      @NonNull TextView userEmailTextView, @NonNull RelativeLayout userHeader,
      @NonNull CircleImageView userImage, @NonNull TextView userNameTextView,
      @NonNull RecyclerView userRecyclerView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.headerContainer = headerContainer;
    this.nonLoggedHeader = nonLoggedHeader;
    this.notLoggedButton = notLoggedButton;
    this.notLoggedText = notLoggedText;
    this.rootFragmentLayout = rootFragmentLayout;
    this.userEmailTextView = userEmailTextView;
    this.userHeader = userHeader;
    this.userImage = userImage;
    this.userNameTextView = userNameTextView;
    this.userRecyclerView = userRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated RelativeLayout, not parent, is what bind receives;
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // Holds the ID being searched, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.header_container;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.non_logged_header;
      RelativeLayout nonLoggedHeader = ViewBindings.findChildViewById(rootView, id);
      if (nonLoggedHeader == null) {
        break missingId;
      }

      id = R.id.not_logged_button;
      AppCompatButton notLoggedButton = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedButton == null) {
        break missingId;
      }

      id = R.id.not_logged_text;
      TextView notLoggedText = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedText == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException after the first five lookups succeed and before the rest run. The
      // lookups cover descendants only, so the root could not be found by searching for its own
      // ID.
      RelativeLayout rootFragmentLayout = (RelativeLayout) rootView;

      id = R.id.userEmailTextView;
      TextView userEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTextView == null) {
        break missingId;
      }

      id = R.id.user_header;
      RelativeLayout userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.userImage;
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.userRecyclerView;
      RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userRecyclerView == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; both casts see the same object, so rootView
      // and rootFragmentLayout are identical references.
      return new FragmentUserBinding((RelativeLayout) rootView, backgroundImageView, headerContainer,
          nonLoggedHeader, notLoggedButton, notLoggedText, rootFragmentLayout, userEmailTextView,
          userHeader, userImage, userNameTextView, userRecyclerView);
    }
    // Reached only through a break. For example, if userEmailTextView was found but user_header
    // was not, id is still R.id.user_header here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
