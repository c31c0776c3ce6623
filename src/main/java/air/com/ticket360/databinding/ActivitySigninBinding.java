/*
 * Gives typed access to the views of the sign-in form layout: text fields with their
 * TextInputLayout wrappers, gender and nationality pickers, a mobile number field with a country
 * code picker, three SwitchCompat toggles, a continue button, and a login validation bottom sheet.
 * Both inflate overloads build the layout and pass its root to bind. bind resolves every id, wraps
 * the two included layouts in ProgressButtonBinding and ToolbarBinding, and only then calls the
 * private constructor. Every field is final, so one binding mirrors one view tree. If any single
 * lookup fails, bind throws, and no binding is returned.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;
import air.com.ticket360.Views.BottomSheetLoginValidation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public final class ActivitySigninBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * A nested binding, not a view: the continue_button_progress id marks an included layout, whose
   * children are reached through this object.
   */
  @NonNull
  public final ProgressButtonBinding continueButtonProgress;

  @NonNull
  public final SwitchCompat emailSwitch;

  @NonNull
  public final TextInputEditText inputBirthday;

  @NonNull
  public final TextInputLayout inputBirthdayLayout;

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

  @NonNull
  public final EditText inputMobile;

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
   * An app-defined view class held like any framework view; bind only casts it, and builds nothing
   * around it.
   */
  @NonNull
  public final BottomSheetLoginValidation loginValidationBottomSheetView;

  @NonNull
  public final LinearLayout phoneHolder;

  /**
   * Same object as rootView and as getRoot's result, since bind takes it from the root instead of
   * from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final SwitchCompat smsSwitch;

  /**
   * Nested binding for the included toolbar layout, built by ToolbarBinding.bind on the view found
   * under the toolbar id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final SwitchCompat whatsappSwitch;

  /**
   * Private, so instances come only from bind after all references have been checked. Several
   * neighbouring arguments share a type: the TextInputEditText/TextInputLayout pairs, the two
   * AutoCompleteTextView pickers and the three SwitchCompat toggles. A swap in the call at the end
   * of bind would compile and silently wire the wrong view, so argument order must match the field
   * list exactly.
   */
  private ActivitySigninBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton continueButton,
      @NonNull ProgressButtonBinding continueButtonProgress, @NonNull SwitchCompat emailSwitch,
      @NonNull TextInputEditText inputBirthday, @NonNull TextInputLayout inputBirthdayLayout,
      @NonNull TextInputEditText inputCpf, @NonNull TextInputLayout inputCpfLayout,
      @NonNull TextInputEditText inputEmail, @NonNull TextInputEditText inputEmailConfirmation,
      @NonNull TextInputLayout inputEmailConfirmationLayout,
      @NonNull TextInputLayout inputEmailLayout, @NonNull TextInputLayout inputGenderLayout,
      @NonNull AutoCompleteTextView inputGenderSpinner, @NonNull EditText inputMobile,
      @NonNull CountryCodePicker inputMobileCountryCode, @NonNull TextInputEditText inputName,
      @NonNull TextInputLayout inputNameLayout, @NonNull TextInputLayout inputNationalityLayout,
      @NonNull AutoCompleteTextView inputNationalitySpinner, @NonNull TextInputEditText inputPassword,
      @NonNull TextInputEditText inputPasswordConfirmation,
      @NonNull TextInputLayout inputPasswordConfirmationLayout,
      @NonNull TextInputLayout inputPasswordLayout, @NonNull TextInputEditText inputSurname,
      @NonNull TextInputLayout inputSurnameLayout,
      @NonNull BottomSheetLoginValidation loginValidationBottomSheetView,
      @NonNull LinearLayout phoneHolder, @NonNull CoordinatorLayout rootLayout,
      @NonNull SwitchCompat smsSwitch, @NonNull ToolbarBinding toolbar,
      @NonNull SwitchCompat whatsappSwitch) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueButtonProgress = continueButtonProgress;
    this.emailSwitch = emailSwitch;
    this.inputBirthday = inputBirthday;
    this.inputBirthdayLayout = inputBirthdayLayout;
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
    this.phoneHolder = phoneHolder;
    this.rootLayout = rootLayout;
    this.smsSwitch = smsSwitch;
    this.toolbar = toolbar;
    this.whatsappSwitch = whatsappSwitch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so the root gets no layout params from a container, and
   * the caller must attach it.
   */
  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params. The
    // explicit addView does the attaching, and bind runs on the root in both cases.
    View root = inflater.inflate(R.layout.activity_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in alphabetical order of their names, from continue_button to whatsapp_switch, so
   * the exception reports the first missing id in that order, not in layout order. Each result is
   * cast to its field's type on assignment; a view of another type under an id throws
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public static ActivitySigninBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_button_progress;
      // Held as a plain View, because only the included layout's root is found here;
      // ProgressButtonBinding.bind then does the lookups inside it.
      View continueButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonProgress == null) {
        break missingId;
      }
      // Built before the remaining lookups run, so a later missing id still throws and this nested
      // binding is discarded along with the rest.
      ProgressButtonBinding binding_continueButtonProgress = ProgressButtonBinding.bind(continueButtonProgress);

      id = R.id.email_switch;
      SwitchCompat emailSwitch = ViewBindings.findChildViewById(rootView, id);
      if (emailSwitch == null) {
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
      // A plain EditText, unlike the other text fields, which are TextInputEditText; callers get
      // only the EditText API through this field.
      EditText inputMobile = ViewBindings.findChildViewById(rootView, id);
      if (inputMobile == null) {
        break missingId;
      }

      id = R.id.input_mobile_country_code;
      // A third-party view from the hbb20 picker library, looked up and cast like any other; bind
      // sets nothing on it.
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
      // The generic result of findChildViewById is cast to BottomSheetLoginValidation here, so a
      // view of a different class under this id fails at this line.
      BottomSheetLoginValidation loginValidationBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (loginValidationBottomSheetView == null) {
        break missingId;
      }

      id = R.id.phone_holder;
      LinearLayout phoneHolder = ViewBindings.findChildViewById(rootView, id);
      if (phoneHolder == null) {
        break missingId;
      }

      // Takes the root itself rather than a child, with no null check needed. It throws
      // ClassCastException if the layout's root is not a CoordinatorLayout, before the sms,
      // toolbar and whatsapp lookups run.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sms_switch;
      SwitchCompat smsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because the toolbar id marks an included layout; its children are
      // resolved by ToolbarBinding.bind on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.whatsapp_switch;
      // The last lookup: only after it succeeds are all references known to be non-null, which the
      // constructor's @NonNull parameters rely on.
      SwitchCompat whatsappSwitch = ViewBindings.findChildViewById(rootView, id);
      if (whatsappSwitch == null) {
        break missingId;
      }

      return new ActivitySigninBinding((CoordinatorLayout) rootView, continueButton,
          binding_continueButtonProgress, emailSwitch, inputBirthday, inputBirthdayLayout, inputCpf,
          inputCpfLayout, inputEmail, inputEmailConfirmation, inputEmailConfirmationLayout,
          inputEmailLayout, inputGenderLayout, inputGenderSpinner, inputMobile,
          inputMobileCountryCode, inputName, inputNameLayout, inputNationalityLayout,
          inputNationalitySpinner, inputPassword, inputPasswordConfirmation,
          inputPasswordConfirmationLayout, inputPasswordLayout, inputSurname, inputSurnameLayout,
          loginValidationBottomSheetView, phoneHolder, rootLayout, smsSwitch, binding_toolbar,
          whatsappSwitch);
    }
    // Reached only through a break, when id still holds the id whose lookup returned null.
    // getResourceName gives its package:type/entry name, and the message is thrown as a
    // NullPointerException so a broken layout fails right at binding time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
