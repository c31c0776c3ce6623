/*
 * Gives typed access to the button, icon and text of the not-logged-in message layout,
 * R.layout.not_logged_message. A caller either inflates it through inflate, which can attach the
 * view to a parent, or binds an existing root with bind. Both end in bind, which looks up the
 * three children in turn and throws on the first one missing, so an instance always has all three.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Message shown when the user isn't logged into his account.
 */
public final class NotLoggedMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null: bind never constructs the binding unless not_logged_button was found.
   */
  @NonNull
  public final AppCompatButton notLoggedButton;

  @NonNull
  public final ImageView notLoggedIcon;

  @NonNull
  public final TextView notLoggedText;

  /**
   * Private, so every instance comes from bind. The argument order there must match this parameter
   * order.
   */
  private NotLoggedMessageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton notLoggedButton, @NonNull ImageView notLoggedIcon,
      @NonNull TextView notLoggedText) {
    this.rootView = rootView;
    this.notLoggedButton = notLoggedButton;
    this.notLoggedIcon = notLoggedIcon;
    this.notLoggedText = notLoggedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching.
   */
  @NonNull
  public static NotLoggedMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotLoggedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.not_logged_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotLoggedMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The button is checked first, so a layout missing several views reports not_logged_button
      // before the icon or text.
      id = R.id.not_logged_button;
      AppCompatButton notLoggedButton = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedButton == null) {
        break missingId;
      }

      id = R.id.not_logged_icon;
      ImageView notLoggedIcon = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedIcon == null) {
        break missingId;
      }

      id = R.id.not_logged_text;
      TextView notLoggedText = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedText == null) {
        break missingId;
      }

      // Cast without a check: a root that is not a LinearLayout throws ClassCastException instead
      // of returning.
      return new NotLoggedMessageBinding((LinearLayout) rootView, notLoggedButton, notLoggedIcon,
          notLoggedText);
    }
    // Builds the full resource name for the message. This is reached only through a break, so id
    // is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
