/*
 * Inflates a layout resource and looks up nine required child views by ID, holding them in public
 * final fields with the root `ConstraintLayout` kept private behind `getRoot`. Both `inflate`
 * overloads end in `bind`, and only `bind` reaches the private constructor. `bind` checks each
 * view in a fixed order and stops at the first one it cannot find. It then throws a
 * `NullPointerException` naming that ID, so a binding is never built with a missing view.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class WalletWithdrawMoneyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextInputEditText inputPixKeyType;

  @NonNull
  public final TextInputEditText inputValue;

  @NonNull
  public final TextInputLayout pixKeyTypeLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView valueHelperText;

  @NonNull
  public final TextInputLayout valueLayout;

  @NonNull
  public final RelativeLayout withdrawMessageContainer;

  @NonNull
  public final TextView withdrawMessageText;

  private WalletWithdrawMoneyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextInputEditText inputPixKeyType,
      @NonNull TextInputEditText inputValue, @NonNull TextInputLayout pixKeyTypeLayout,
      @NonNull ScrollView scrollView, @NonNull TextView valueHelperText,
      @NonNull TextInputLayout valueLayout, @NonNull RelativeLayout withdrawMessageContainer,
      @NonNull TextView withdrawMessageText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.inputPixKeyType = inputPixKeyType;
    this.inputValue = inputValue;
    this.pixKeyTypeLayout = pixKeyTypeLayout;
    this.scrollView = scrollView;
    this.valueHelperText = valueHelperText;
    this.valueLayout = valueLayout;
    this.withdrawMessageContainer = withdrawMessageContainer;
    this.withdrawMessageText = withdrawMessageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletWithdrawMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to take layout params from, and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletWithdrawMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the layout root, and `bind` needs the root. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.wallet_withdraw_money_fragment, parent, false);
    // A true `attachToParent` needs a non-null parent, or `addView` is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletWithdrawMoneyFragmentBinding bind(@NonNull View rootView) {
    // Keeps the ID of the view being looked up, so that after a failed lookup it still holds the
    // ID the error message must name.
    int id;
    // Any `break` out of this labelled block skips the constructor call and falls through to the
    // throw below.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.input_pix_key_type;
      TextInputEditText inputPixKeyType = ViewBindings.findChildViewById(rootView, id);
      if (inputPixKeyType == null) {
        break missingId;
      }

      id = R.id.input_value;
      TextInputEditText inputValue = ViewBindings.findChildViewById(rootView, id);
      if (inputValue == null) {
        break missingId;
      }

      id = R.id.pix_key_type_layout;
      TextInputLayout pixKeyTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pixKeyTypeLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.value_helper_text;
      TextView valueHelperText = ViewBindings.findChildViewById(rootView, id);
      if (valueHelperText == null) {
        break missingId;
      }

      id = R.id.value_layout;
      TextInputLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      id = R.id.withdraw_message_container;
      RelativeLayout withdrawMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (withdrawMessageContainer == null) {
        break missingId;
      }

      id = R.id.withdraw_message_text;
      TextView withdrawMessageText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawMessageText == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a `ConstraintLayout`. Any other root type fails
      // here with a `ClassCastException`, not the missing-view error.
      return new WalletWithdrawMoneyFragmentBinding((ConstraintLayout) rootView, actionButton,
          inputPixKeyType, inputValue, pixKeyTypeLayout, scrollView, valueHelperText, valueLayout,
          withdrawMessageContainer, withdrawMessageText);
    }
    // `getResourceName` returns the full `package:type/entry` form. For example, a missing
    // `input_value` view produces a message ending in `air.com.ticket360:id/input_value`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
