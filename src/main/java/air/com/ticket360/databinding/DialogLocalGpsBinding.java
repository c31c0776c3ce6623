/*
 * Gives typed access to the views of the dialog_local_gps layout: a RelativeLayout root, a
 * LinearLayout content container and two buttons. inflate builds the tree and passes it to bind,
 * which resolves the three children into final fields; click handling is left to callers.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLocalGpsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dialogLocalGpsContent;

  @NonNull
  public final Button localGpsNegativeButton;

  @NonNull
  public final Button localGpsPositiveButton;

  private DialogLocalGpsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialogLocalGpsContent, @NonNull Button localGpsNegativeButton,
      @NonNull Button localGpsPositiveButton) {
    this.rootView = rootView;
    this.dialogLocalGpsContent = dialogLocalGpsContent;
    this.localGpsNegativeButton = localGpsNegativeButton;
    this.localGpsPositiveButton = localGpsPositiveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocalGpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocalGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root rather than the parent.
    // Attaching, if asked, is done by addView, which throws on a null parent.
    View root = inflater.inflate(R.layout.dialog_local_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocalGpsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The three ids are checked in alphabetical order, and id is set before each check so the
      // failure message names the first one missing.
      id = R.id.dialog_local_gps_content;
      LinearLayout dialogLocalGpsContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogLocalGpsContent == null) {
        break missingId;
      }

      id = R.id.local_gps_negative_button;
      Button localGpsNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (localGpsNegativeButton == null) {
        break missingId;
      }

      id = R.id.local_gps_positive_button;
      Button localGpsPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (localGpsPositiveButton == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException even
      // though all three children were found.
      return new DialogLocalGpsBinding((RelativeLayout) rootView, dialogLocalGpsContent,
          localGpsNegativeButton, localGpsPositiveButton);
    }
    // getResourceName turns the held id into a package:type/entry string, e.g. ending in
    // id/local_gps_positive_button when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
