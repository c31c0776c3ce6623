/*
 * Gives typed access to the views of the activity_signin_phase_01 layout, so screen code reads
 * fields instead of calling findViewById for each input. Control enters through one of the inflate
 * overloads, which inflate the layout and pass its root to bind, or directly through bind when the
 * view tree already exists. bind finds each ID under the root in a fixed order and wraps the
 * continue_button_progress and toolbar views in their own binding classes. It then passes every
 * reference to the private constructor. If any lookup returns null, it throws a
 * NullPointerException naming that ID's resource, and the root itself must be a CoordinatorLayout
 * because bind casts it rather than looking it up.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;
import air.com.ticket360.Views.BottomSheetLoginValidation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * The private constructor sets every public field once, and each field is final, so a binding
 * never changes which view it points to. To bind a different view tree, call bind or inflate again
 * and use the new instance.
 */
public final class ActivitySigninPhase01Binding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot. bind stores the very view it was given
   * here, so this is the same object as the public rootLayout field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * TextInputLayout fields like this one are Material containers that show hints and errors. The
   * typed text is read from the TextInputEditText fields, not from these layout objects.
   */
  @NonNull
  public final TextInputLayout addressCepLayout;

  @NonNull
  public final TextInputLayout addressComplementLayout;

  @NonNull
  public final TextView addressGroupLabel;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputLayout addressNeighbourLayout;

  @NonNull
  public final TextInputLayout addressNumberLayout;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Not a View but a nested binding. bind finds the view with ID continue_button_progress and
   * hands it to ProgressButtonBinding.bind, so the views inside it are reached through that object
   * rather than through fields of this class.
   */
  @NonNull
  public final ProgressButtonBinding continueButtonProgress;

  @NonNull
  public final TextInputEditText inputAddress;

  @NonNull
  public final TextInputEditText inputAddressCep;

  @NonNull
  public final TextInputLayout inputAddressCityLayout;

  /**
   * Despite the spinner name, the type is AutoCompleteTextView. Choices are supplied through an
   * adapter set on it, and the current value is read as its text, not through Spinner methods.
   */
  @NonNull
  public final AutoCompleteTextView inputAddressCitySpinner;

  @NonNull
  public final TextInputEditText inputAddressComplement;

  @NonNull
  public final TextInputEditText inputAddressNeighbour;

  @NonNull
  public final TextInputEditText inputAddressNumber;

  @NonNull
  public final TextInputLayout inputAddressStateLayout;

  @NonNull
  public final AutoCompleteTextView inputAddressStateSpinner;

  @NonNull
  public final TextInputLayout inputAddressTypeLayout;

  @NonNull
  public final AutoCompleteTextView inputAddressTypeSpinner;

  @NonNull
  public final TextInputEditText inputBirthday;

  @NonNull
  public final TextInputLayout inputBirthdayLayout;

  @NonNull
  public final ProgressBar inputCepProgressSpinner;

  @NonNull
  public final TextInputEditText inputCpf;

  @NonNull
  public final TextInputLayout inputCpfLayout;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputEmailConfirmation;

  @NonNull
  public final TextInputLayout inputEmailConfirmationLayout;

  @NonNull
  public final TextInputLayout inputEmailLayout;

  @NonNull
  public final TextInputLayout inputGenderLayout;

  @NonNull
  public final AutoCompleteTextView inputGenderSpinner;

  /**
   * A plain EditText, unlike the other free-text inputs, which are TextInputEditText. Code that
   * handles all inputs alike has to work with the EditText supertype.
   */
  @NonNull
  public final EditText inputMobile;

  /**
   * CountryCodePicker comes from the com.hbb20 library. As with every field, the view in the
   * layout must be of this class, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CountryCodePicker inputMobileCountryCode;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final TextInputLayout inputNameLayout;

  @NonNull
  public final TextInputLayout inputNationalityLayout;

  @NonNull
  public final AutoCompleteTextView inputNationalitySpinner;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputEditText inputPasswordConfirmation;

  @NonNull
  public final TextInputLayout inputPasswordConfirmationLayout;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  @NonNull
  public final TextInputEditText inputSurname;

  @NonNull
  public final TextInputLayout inputSurnameLayout;

  /**
   * An app-defined view class from the Views package. bind requires it to exist under the root
   * just like the standard widgets.
   */
  @NonNull
  public final BottomSheetLoginValidation loginValidationBottomSheetView;

  /**
   * newsletterCheck, smsCheck and whatsappCheck are separate CheckBox views; nothing in this class
   * links their checked states to each other.
   */
  @NonNull
  public final CheckBox newsletterCheck;

  @NonNull
  public final LinearLayout phoneHolder;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so it always equals
   * getRoot() and never needs a matching child ID.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final CheckBox smsCheck;

  /**
   * Nested binding built by ToolbarBinding.bind from the view with ID toolbar. It is used the same
   * way as continueButtonProgress.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final CheckBox whatsappCheck;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup. The
   * constructor itself checks nothing and stores each reference as given. Many parameters share a
   * type, such as the many TextInputLayout arguments, so reordering either this list or the call
   * in bind still compiles but points fields at the wrong views.
   */
  private ActivitySigninPhase01Binding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputLayout addressCepLayout, @NonNull TextInputLayout addressComplementLayout,
      @NonNull TextView addressGroupLabel, @NonNull TextInputLayout addressLayout,
      @NonNull TextInputLayout addressNeighbourLayout,
      @NonNull TextInputLayout addressNumberLayout, @NonNull MaterialButton continueButton,
      @NonNull ProgressButtonBinding continueButtonProgress,
      @NonNull TextInputEditText inputAddress, @NonNull TextInputEditText inputAddressCep,
      @NonNull TextInputLayout inputAddressCityLayout,
      @NonNull AutoCompleteTextView inputAddressCitySpinner,
      @NonNull TextInputEditText inputAddressComplement,
      @NonNull TextInputEditText inputAddressNeighbour,
      @NonNull TextInputEditText inputAddressNumber,
      @NonNull TextInputLayout inputAddressStateLayout,
      @NonNull AutoCompleteTextView inputAddressStateSpinner,
      @NonNull TextInputLayout inputAddressTypeLayout,
      @NonNull AutoCompleteTextView inputAddressTypeSpinner,
      @NonNull TextInputEditText inputBirthday, @NonNull TextInputLayout inputBirthdayLayout,
      @NonNull ProgressBar inputCepProgressSpinner, @NonNull TextInputEditText inputCpf,
      @NonNull TextInputLayout inputCpfLayout, @NonNull TextInputEditText inputEmail,
      @NonNull TextInputEditText inputEmailConfirmation,
      @NonNull TextInputLayout inputEmailConfirmationLayout,
      @NonNull TextInputLayout inputEmailLayout, @NonNull TextInputLayout inputGenderLayout,
      @NonNull AutoCompleteTextView inputGenderSpinner, @NonNull EditText inputMobile,
      @NonNull CountryCodePicker inputMobileCountryCode, @NonNull TextInputEditText inputName,
      @NonNull TextInputLayout inputNameLayout, @NonNull TextInputLayout inputNationalityLayout,
      @NonNull AutoCompleteTextView inputNationalitySpinner,
      @NonNull TextInputEditText inputPassword,
      @NonNull TextInputEditText inputPasswordConfirmation,
      @NonNull TextInputLayout inputPasswordConfirmationLayout,
      @NonNull TextInputLayout inputPasswordLayout, @NonNull TextInputEditText inputSurname,
      @NonNull TextInputLayout inputSurnameLayout,
      @NonNull BottomSheetLoginValidation loginValidationBottomSheetView,
      @NonNull CheckBox newsletterCheck, @NonNull LinearLayout phoneHolder,
      @NonNull CoordinatorLayout rootLayout, @NonNull CheckBox smsCheck,
      @NonNull ToolbarBinding toolbar, @NonNull CheckBox whatsappCheck) {
    this.rootView = rootView;
    this.addressCepLayout = addressCepLayout;
    this.addressComplementLayout = addressComplementLayout;
    this.addressGroupLabel = addressGroupLabel;
    this.addressLayout = addressLayout;
    this.addressNeighbourLayout = addressNeighbourLayout;
    this.addressNumberLayout = addressNumberLayout;
    this.continueButton = continueButton;
    this.continueButtonProgress = continueButtonProgress;
    this.inputAddress = inputAddress;
    this.inputAddressCep = inputAddressCep;
    this.inputAddressCityLayout = inputAddressCityLayout;
    this.inputAddressCitySpinner = inputAddressCitySpinner;
    this.inputAddressComplement = inputAddressComplement;
    this.inputAddressNeighbour = inputAddressNeighbour;
    this.inputAddressNumber = inputAddressNumber;
    this.inputAddressStateLayout = inputAddressStateLayout;
    this.inputAddressStateSpinner = inputAddressStateSpinner;
    this.inputAddressTypeLayout = inputAddressTypeLayout;
    this.inputAddressTypeSpinner = inputAddressTypeSpinner;
    this.inputBirthday = inputBirthday;
    this.inputBirthdayLayout = inputBirthdayLayout;
    this.inputCepProgressSpinner = inputCepProgressSpinner;
    this.inputCpf = inputCpf;
    this.inputCpfLayout = inputCpfLayout;
    this.inputEmail = inputEmail;
    this.inputEmailConfirmation = inputEmailConfirmation;
    this.inputEmailConfirmationLayout = inputEmailConfirmationLayout;
    this.inputEmailLayout = inputEmailLayout;
    this.inputGenderLayout = inputGenderLayout;
    this.inputGenderSpinner = inputGenderSpinner;
    this.inputMobile = inputMobile;
    this.inputMobileCountryCode = inputMobileCountryCode;
    this.inputName = inputName;
    this.inputNameLayout = inputNameLayout;
    this.inputNationalityLayout = inputNationalityLayout;
    this.inputNationalitySpinner = inputNationalitySpinner;
    this.inputPassword = inputPassword;
    this.inputPasswordConfirmation = inputPasswordConfirmation;
    this.inputPasswordConfirmationLayout = inputPasswordConfirmationLayout;
    this.inputPasswordLayout = inputPasswordLayout;
    this.inputSurname = inputSurname;
    this.inputSurnameLayout = inputSurnameLayout;
    this.loginValidationBottomSheetView = loginValidationBottomSheetView;
    this.newsletterCheck = newsletterCheck;
    this.phoneHolder = phoneHolder;
    this.rootLayout = rootLayout;
    this.smsCheck = smsCheck;
    this.toolbar = toolbar;
    this.whatsappCheck = whatsappCheck;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigninPhase01Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root's layout params are therefore not built
    // for any container, and the caller must place getRoot() into a hierarchy itself, for example
    // as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninPhase01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater.inflate with true returns
    // the parent instead of the layout root, and bind would then search and cast the wrong view.
    // Passing parent still lets the root's layout params be generated for that container.
    View root = inflater.inflate(R.layout.activity_signin_phase_01, parent, false);
    // Attaching is done by hand after inflation. Because addView is called on parent directly, a
    // caller passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached. If an ID is missing, the exception is thrown with the
    // inflated layout already added to parent.
    return bind(root);
  }

  /**
   * Entry point for a tree that is already inflated. rootView must be a CoordinatorLayout and must
   * contain every ID looked up below, or an exception is thrown and no binding is returned.
   */
  @NonNull
  public static ActivitySigninPhase01Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block is the single exit for failures. Each step stores its ID in id before
    // searching, and a null result breaks out so the code after the block can report which ID was
    // missing. Only a run with every lookup succeeding reaches the return inside.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so when several views are absent
      // only the first is reported. For example, a layout lacking both input_cpf and toolbar fails
      // on input_cpf, which is searched earlier.
      id = R.id.address_cep_layout;
      // findChildViewById searches the children of rootView and returns a generic type. The
      // assignment casts the result to the declared class, so a view of another class raises
      // ClassCastException here rather than taking the missing-ID path.
      TextInputLayout addressCepLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressCepLayout == null) {
        break missingId;
      }

      id = R.id.address_complement_layout;
      TextInputLayout addressComplementLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressComplementLayout == null) {
        break missingId;
      }

      id = R.id.address_group_label;
      TextView addressGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressGroupLabel == null) {
        break missingId;
      }

      id = R.id.address_layout;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.address_neighbour_layout;
      TextInputLayout addressNeighbourLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressNeighbourLayout == null) {
        break missingId;
      }

      id = R.id.address_number_layout;
      TextInputLayout addressNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressNumberLayout == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_button_progress;
      // Looked up as a plain View because only the nested bind needs it. The null check comes
      // first, so a missing container is reported by its own ID through the normal missing-ID
      // message.
      View continueButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonProgress == null) {
        break missingId;
      }
      // Whatever ProgressButtonBinding.bind throws propagates out of this method unchanged. It
      // does not pass through the missingId exit below.
      ProgressButtonBinding binding_continueButtonProgress = ProgressButtonBinding.bind(continueButtonProgress);

      id = R.id.input_address;
      TextInputEditText inputAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress == null) {
        break missingId;
      }

      id = R.id.input_address_cep;
      TextInputEditText inputAddressCep = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressCep == null) {
        break missingId;
      }

      id = R.id.input_address_city_layout;
      TextInputLayout inputAddressCityLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressCityLayout == null) {
        break missingId;
      }

      id = R.id.input_address_city_spinner;
      AutoCompleteTextView inputAddressCitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressCitySpinner == null) {
        break missingId;
      }

      id = R.id.input_address_complement;
      TextInputEditText inputAddressComplement = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressComplement == null) {
        break missingId;
      }

      id = R.id.input_address_neighbour;
      TextInputEditText inputAddressNeighbour = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressNeighbour == null) {
        break missingId;
      }

      id = R.id.input_address_number;
      TextInputEditText inputAddressNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressNumber == null) {
        break missingId;
      }

      id = R.id.input_address_state_layout;
      TextInputLayout inputAddressStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressStateLayout == null) {
        break missingId;
      }

      id = R.id.input_address_state_spinner;
      AutoCompleteTextView inputAddressStateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressStateSpinner == null) {
        break missingId;
      }

      id = R.id.input_address_type_layout;
      TextInputLayout inputAddressTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressTypeLayout == null) {
        break missingId;
      }

      id = R.id.input_address_type_spinner;
      AutoCompleteTextView inputAddressTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressTypeSpinner == null) {
        break missingId;
      }

      id = R.id.input_birthday;
      TextInputEditText inputBirthday = ViewBindings.findChildViewById(rootView, id);
      if (inputBirthday == null) {
        break missingId;
      }

      id = R.id.input_birthday_layout;
      TextInputLayout inputBirthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputBirthdayLayout == null) {
        break missingId;
      }

      id = R.id.input_cep_progress_spinner;
      ProgressBar inputCepProgressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputCepProgressSpinner == null) {
        break missingId;
      }

      id = R.id.input_cpf;
      TextInputEditText inputCpf = ViewBindings.findChildViewById(rootView, id);
      if (inputCpf == null) {
        break missingId;
      }

      id = R.id.input_cpf_layout;
      TextInputLayout inputCpfLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCpfLayout == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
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

      id = R.id.input_email_layout;
      TextInputLayout inputEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailLayout == null) {
        break missingId;
      }

      id = R.id.input_gender_layout;
      TextInputLayout inputGenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputGenderLayout == null) {
        break missingId;
      }

      id = R.id.input_gender_spinner;
      AutoCompleteTextView inputGenderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputGenderSpinner == null) {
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

      id = R.id.input_name;
      TextInputEditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_name_layout;
      TextInputLayout inputNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputNameLayout == null) {
        break missingId;
      }

      id = R.id.input_nationality_layout;
      TextInputLayout inputNationalityLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputNationalityLayout == null) {
        break missingId;
      }

      id = R.id.input_nationality_spinner;
      AutoCompleteTextView inputNationalitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputNationalitySpinner == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_password_confirmation;
      TextInputEditText inputPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.input_password_confirmation_layout;
      TextInputLayout inputPasswordConfirmationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordConfirmationLayout == null) {
        break missingId;
      }

      id = R.id.input_password_layout;
      TextInputLayout inputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordLayout == null) {
        break missingId;
      }

      id = R.id.input_surname;
      TextInputEditText inputSurname = ViewBindings.findChildViewById(rootView, id);
      if (inputSurname == null) {
        break missingId;
      }

      id = R.id.input_surname_layout;
      TextInputLayout inputSurnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputSurnameLayout == null) {
        break missingId;
      }

      id = R.id.login_validation_bottom_sheet_view;
      BottomSheetLoginValidation loginValidationBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (loginValidationBottomSheetView == null) {
        break missingId;
      }

      id = R.id.newsletter_check;
      CheckBox newsletterCheck = ViewBindings.findChildViewById(rootView, id);
      if (newsletterCheck == null) {
        break missingId;
      }

      id = R.id.phone_holder;
      LinearLayout phoneHolder = ViewBindings.findChildViewById(rootView, id);
      if (phoneHolder == null) {
        break missingId;
      }

      // The root becomes rootLayout with no lookup or null check. If the root is not a
      // CoordinatorLayout, this cast throws ClassCastException, but only if every earlier lookup
      // succeeded; a root that also lacks an earlier ID fails sooner with the
      // NullPointerException.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sms_check;
      CheckBox smsCheck = ViewBindings.findChildViewById(rootView, id);
      if (smsCheck == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Like continue_button_progress, this is fetched as a plain View and null-checked before
      // being handed to its own binding class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Exceptions from ToolbarBinding.bind likewise leave this method directly, outside the
      // missing-ID reporting.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.whatsapp_check;
      CheckBox whatsappCheck = ViewBindings.findChildViewById(rootView, id);
      if (whatsappCheck == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The constructor receives the
      // wrapped bindings binding_continueButtonProgress and binding_toolbar where it expects the
      // nested binding objects, not the raw views found for them.
      return new ActivitySigninPhase01Binding((CoordinatorLayout) rootView, addressCepLayout,
          addressComplementLayout, addressGroupLabel, addressLayout, addressNeighbourLayout,
          addressNumberLayout, continueButton, binding_continueButtonProgress, inputAddress,
          inputAddressCep, inputAddressCityLayout, inputAddressCitySpinner, inputAddressComplement,
          inputAddressNeighbour, inputAddressNumber, inputAddressStateLayout,
          inputAddressStateSpinner, inputAddressTypeLayout, inputAddressTypeSpinner, inputBirthday,
          inputBirthdayLayout, inputCepProgressSpinner, inputCpf, inputCpfLayout, inputEmail,
          inputEmailConfirmation, inputEmailConfirmationLayout, inputEmailLayout,
          inputGenderLayout, inputGenderSpinner, inputMobile, inputMobileCountryCode, inputName,
          inputNameLayout, inputNationalityLayout, inputNationalitySpinner, inputPassword,
          inputPasswordConfirmation, inputPasswordConfirmationLayout, inputPasswordLayout,
          inputSurname, inputSurnameLayout, loginValidationBottomSheetView, newsletterCheck,
          phoneHolder, rootLayout, smsCheck, binding_toolbar, whatsappCheck);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    // getResourceName turns it into a name of the form package:id/entry, for example ending in
    // id/input_cpf when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see the text Missing required view with ID: followed by that resource name, which
    // identifies the absent view in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
