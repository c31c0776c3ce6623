/*
 * Inflates or wraps the sign-in edit screen's layout and gives callers a typed field for each
 * required widget, so no caller looks views up by id. Both inflate overloads end in bind. bind
 * searches the tree under the root for each listed id in a fixed order, wraps the two included
 * sub-layouts in their own binding types, and only then calls the private constructor. The object
 * holds no state beyond these final references, which are set once at construction. A layout
 * lacking any listed id fails the whole bind instead of yielding a partial binding.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public final class ActivitySigninEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as the public rootLayout
   * field, because bind passes the one root view, cast, for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView addressCard;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final MaterialButton deleteAccountButton;

  @NonNull
  public final CardView deleteAccountCardView;

  @NonNull
  public final MaterialButton editAddressButton;

  @NonNull
  public final MaterialButton editEmailButton;

  @NonNull
  public final MaterialButton editPasswordButton;

  @NonNull
  public final MaterialButton editPhoneButton;

  @NonNull
  public final SwitchCompat emailSwitch;

  @NonNull
  public final NestedScrollView formContent;

  @NonNull
  public final TextInputEditText inputEmailConfirmation;

  @NonNull
  public final TextInputLayout inputEmailConfirmationLayout;

  @NonNull
  public final EditText inputMobile;

  @NonNull
  public final CountryCodePicker inputMobileCountryCode;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  /**
   * Holds a nested binding, not a view. It is built from the view found under
   * no_connection_message, so that view's children are reached through this object rather than by
   * a second lookup.
   */
  @NonNull
  public final NoConnectionMessageBinding noConnectionMessage;

  @NonNull
  public final TextView personalDataText;

  @NonNull
  public final LinearLayout phoneHolder;

  /**
   * Refers to the root CoordinatorLayout itself, not to a child found by id. bind fills it from
   * the cast root.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final SwitchCompat smsSwitch;

  /**
   * Holds a nested binding built from the view found under the toolbar id, in the same way as
   * noConnectionMessage.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final SwitchCompat whatsappSwitch;

  /**
   * Private, so bind is the only way to get an instance. It receives references that bind has
   * already checked for null and only stores them.
   */
  private ActivitySigninEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView addressCard, @NonNull TextView addressText,
      @NonNull ProgressBar contentProgressBar, @NonNull MaterialButton deleteAccountButton,
      @NonNull CardView deleteAccountCardView, @NonNull MaterialButton editAddressButton,
      @NonNull MaterialButton editEmailButton, @NonNull MaterialButton editPasswordButton,
      @NonNull MaterialButton editPhoneButton, @NonNull SwitchCompat emailSwitch,
      @NonNull NestedScrollView formContent, @NonNull TextInputEditText inputEmailConfirmation,
      @NonNull TextInputLayout inputEmailConfirmationLayout, @NonNull EditText inputMobile,
      @NonNull CountryCodePicker inputMobileCountryCode,
      @NonNull TextInputEditText inputPassword, @NonNull TextInputLayout inputPasswordLayout,
      @NonNull NoConnectionMessageBinding noConnectionMessage, @NonNull TextView personalDataText,
      @NonNull LinearLayout phoneHolder, @NonNull CoordinatorLayout rootLayout,
      @NonNull SwitchCompat smsSwitch, @NonNull ToolbarBinding toolbar,
      @NonNull SwitchCompat whatsappSwitch) {
    this.rootView = rootView;
    this.addressCard = addressCard;
    this.addressText = addressText;
    this.contentProgressBar = contentProgressBar;
    this.deleteAccountButton = deleteAccountButton;
    this.deleteAccountCardView = deleteAccountCardView;
    this.editAddressButton = editAddressButton;
    this.editEmailButton = editEmailButton;
    this.editPasswordButton = editPasswordButton;
    this.editPhoneButton = editPhoneButton;
    this.emailSwitch = emailSwitch;
    this.formContent = formContent;
    this.inputEmailConfirmation = inputEmailConfirmation;
    this.inputEmailConfirmationLayout = inputEmailConfirmationLayout;
    this.inputMobile = inputMobile;
    this.inputMobileCountryCode = inputMobileCountryCode;
    this.inputPassword = inputPassword;
    this.inputPasswordLayout = inputPasswordLayout;
    this.noConnectionMessage = noConnectionMessage;
    this.personalDataText = personalDataText;
    this.phoneHolder = phoneHolder;
    this.rootLayout = rootLayout;
    this.smsSwitch = smsSwitch;
    this.toolbar = toolbar;
    this.whatsappSwitch = whatsappSwitch;
  }

  /**
   * Returns the root as its concrete CoordinatorLayout type, narrowing the interface's View return
   * type so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivitySigninEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given. LayoutInflater then uses the
   * parent only to build the root's layout params, and the root is added by hand only if
   * attachToParent is set. This keeps the inflated root, not the parent, as the value passed to
   * bind, since inflating with attachment would return the parent instead.
   */
  @NonNull
  public static ActivitySigninEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_signin_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated tree, so it can also bind a view created elsewhere. Each required
   * id is looked up under rootView with ViewBindings.findChildViewById, in the same order as the
   * constructor's parameters.
   */
  @NonNull
  public static ActivitySigninEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the exception below.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the error path. id
    // is reassigned before every lookup, so after a break it holds the id that came back null.
    // Example: if both email_switch and sms_switch are absent, email_switch is checked first and
    // is the one reported.
    missingId: {
      id = R.id.address_card;
      CardView addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      MaterialButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.delete_account_card_view;
      CardView deleteAccountCardView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountCardView == null) {
        break missingId;
      }

      id = R.id.edit_address_button;
      MaterialButton editAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (editAddressButton == null) {
        break missingId;
      }

      id = R.id.edit_email_button;
      MaterialButton editEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (editEmailButton == null) {
        break missingId;
      }

      id = R.id.edit_password_button;
      MaterialButton editPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordButton == null) {
        break missingId;
      }

      id = R.id.edit_phone_button;
      MaterialButton editPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneButton == null) {
        break missingId;
      }

      id = R.id.email_switch;
      SwitchCompat emailSwitch = ViewBindings.findChildViewById(rootView, id);
      if (emailSwitch == null) {
        break missingId;
      }

      id = R.id.form_content;
      NestedScrollView formContent = ViewBindings.findChildViewById(rootView, id);
      if (formContent == null) {
        break missingId;
      }

      id = R.id.input_email_confirmation;
      TextInputEditText inputEmailConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailConfirmation == null) {
        break missingId;
      }

      id = R.id.input_email_confirmation_layout;
      TextInputLayout inputEmailConfirmationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailConfirmationLayout == null) {
        break missingId;
      }

      id = R.id.input_mobile;
      EditText inputMobile = ViewBindings.findChildViewById(rootView, id);
      if (inputMobile == null) {
        break missingId;
      }

      id = R.id.input_mobile_country_code;
      CountryCodePicker inputMobileCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (inputMobileCountryCode == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_password_layout;
      TextInputLayout inputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordLayout == null) {
        break missingId;
      }

      id = R.id.no_connection_message;
      View noConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionMessage == null) {
        break missingId;
      }
      // The included layout's view is handed to its own binding's bind. Any exception that call
      // throws propagates out of this method uncaught.
      NoConnectionMessageBinding binding_noConnectionMessage = NoConnectionMessageBinding.bind(noConnectionMessage);

      id = R.id.personal_data_text;
      TextView personalDataText = ViewBindings.findChildViewById(rootView, id);
      if (personalDataText == null) {
        break missingId;
      }

      id = R.id.phone_holder;
      LinearLayout phoneHolder = ViewBindings.findChildViewById(rootView, id);
      if (phoneHolder == null) {
        break missingId;
      }

      // The root itself is cast, with no id lookup and no change to id. A root of another type
      // fails here with ClassCastException, not with the missing-view message.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sms_switch;
      SwitchCompat smsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same nested-binding step as for no_connection_message, applied to the toolbar view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.whatsapp_switch;
      SwitchCompat whatsappSwitch = ViewBindings.findChildViewById(rootView, id);
      if (whatsappSwitch == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed twice, once as rootView and
      // once as rootLayout.
      return new ActivitySigninEditBinding((CoordinatorLayout) rootView, addressCard, addressText,
          contentProgressBar, deleteAccountButton, deleteAccountCardView, editAddressButton,
          editEmailButton, editPasswordButton, editPhoneButton, emailSwitch, formContent,
          inputEmailConfirmation, inputEmailConfirmationLayout, inputMobile, inputMobileCountryCode,
          inputPassword, inputPasswordLayout, binding_noConnectionMessage, personalDataText,
          phoneHolder, rootLayout, smsSwitch, binding_toolbar, whatsappSwitch);
    }
    // getResourceName returns the full package:type/entry form, so a missing address_card would
    // read like air.com.ticket360:id/address_card in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException carrying that name. A layout
    // edited without updating this class therefore fails at bind time, not later at the first use
    // of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
