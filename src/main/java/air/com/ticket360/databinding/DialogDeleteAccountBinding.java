/*
 * Gives typed access to the views of the dialog_delete_account layout: a RelativeLayout root, two
 * buttons, a check box and a LinearLayout held under the name dialogLocalGpsContent. inflate
 * builds the tree and passes it to bind, which resolves each child once into a final field. The
 * class reads no state from the check box and wires no listeners, leaving both to callers.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button deleteAccountCancelButton;

  @NonNull
  public final CheckBox deleteAccountCheck;

  @NonNull
  public final Button deleteAccountConfirmButton;

  @NonNull
  public final LinearLayout dialogLocalGpsContent;

  private DialogDeleteAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull Button deleteAccountCancelButton, @NonNull CheckBox deleteAccountCheck,
      @NonNull Button deleteAccountConfirmButton,
      @NonNull LinearLayout dialogLocalGpsContent) {
    this.rootView = rootView;
    this.deleteAccountCancelButton = deleteAccountCancelButton;
    this.deleteAccountCheck = deleteAccountCheck;
    this.deleteAccountConfirmButton = deleteAccountConfirmButton;
    this.dialogLocalGpsContent = dialogLocalGpsContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The four ids are checked in alphabetical order, so when several are absent the error names
      // the earliest, e.g. delete_account_cancel_button before delete_account_check.
      id = R.id.delete_account_cancel_button;
      Button deleteAccountCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountCancelButton == null) {
        break missingId;
      }

      id = R.id.delete_account_check;
      CheckBox deleteAccountCheck = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountCheck == null) {
        break missingId;
      }

      id = R.id.delete_account_confirm_button;
      Button deleteAccountConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountConfirmButton == null) {
        break missingId;
      }

      // The same id, dialog_local_gps_content, is bound by DialogLocalGpsBinding; both classes
      // resolve it through one R.id constant, each searching only under its own rootView.
      id = R.id.dialog_local_gps_content;
      LinearLayout dialogLocalGpsContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogLocalGpsContent == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new DialogDeleteAccountBinding((RelativeLayout) rootView,
          deleteAccountCancelButton, deleteAccountCheck, deleteAccountConfirmButton,
          dialogLocalGpsContent);
    }
    // id still holds the failed child's id, so the message names that child by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
