/*
 * Wraps the dialog_app_update layout, binding its RelativeLayout root and the single required
 * Button with id app_update_positive_button. inflate builds the tree and calls bind. bind either
 * finds that button under the root and builds the binding, or throws a NullPointerException
 * carrying the id's resource name.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child view this binding exposes; any other view of the layout is reachable only
   * through getRoot.
   */
  @NonNull
  public final Button appUpdatePositiveButton;

  private DialogAppUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button appUpdatePositiveButton) {
    this.rootView = rootView;
    this.appUpdatePositiveButton = appUpdatePositiveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    // Attaching happens here after inflation rather than inside inflate, so with attachToParent
    // true the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_update_positive_button;
      Button appUpdatePositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (appUpdatePositiveButton == null) {
        break missingId;
      }

      return new DialogAppUpdateBinding((RelativeLayout) rootView, appUpdatePositiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
