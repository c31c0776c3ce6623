/*
 * Holds typed references to the six child views of the list_row_item layout plus its
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks each
 * child up by ID, stops at the first absent one and throws naming it, and otherwise constructs the
 * binding, so every field of a returned instance is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListRowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView messagesCounter;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout rightItemsContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ListRowItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
      @NonNull TextView messagesCounter, @NonNull ImageView rightIcon,
      @NonNull LinearLayout rightItemsContainer, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.messagesCounter = messagesCounter;
    this.rightIcon = rightIcon;
    this.rightItemsContainer = rightItemsContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes are not applied and the row is not attached
   * anywhere.
   */
  @NonNull
  public static ListRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated row is returned rather than parent; when
    // attachToParent is true, the row is added to parent on the next lines.
    View root = inflater.inflate(R.layout.list_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id still set to that view's ID,
    // so only one missing view is ever reported.
    missingId: {
      id = R.id.leftIcon;
      // A view with this ID but a different class fails with ClassCastException at this
      // assignment, not with the missing-view exception.
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.messages_counter;
      TextView messagesCounter = ViewBindings.findChildViewById(rootView, id);
      if (messagesCounter == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightItemsContainer;
      LinearLayout rightItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightItemsContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout; any other root throws
      // ClassCastException here, after all six lookups have succeeded.
      return new ListRowItemBinding((ConstraintLayout) rootView, leftIcon, messagesCounter,
          rightIcon, rightItemsContainer, subtitle, title);
    }
    // For example, if messages_counter is absent, leftIcon is found, id is left at
    // R.id.messages_counter, and the message ends with its package:id/messages_counter name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
