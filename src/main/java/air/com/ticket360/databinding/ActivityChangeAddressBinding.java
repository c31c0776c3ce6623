/*
 * Holds typed references to every view of the change-address form, taken from one inflated view
 * tree. The layout is either inflated here or supplied already inflated. In both cases bind
 * resolves twenty children by id in alphabetical order of the id names, turns the two included
 * sub-layouts into their own bindings and uses the root itself as rootLayout. Any absent view
 * stops construction with a NullPointerException naming it, so a returned instance has every field
 * set.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityChangeAddressBinding implements ViewBinding {
  /**
   * Same object as rootLayout; getRoot returns it.
   */
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  /**
   * The address*Layout fields are TextInputLayout containers and the input* fields are the
   * TextInputEditText views typed into; the city and state containers instead carry the input
   * prefix in their names.
   */
  @NonNull
  public final TextInputLayout addressCepLayout;

  @NonNull
  public final TextInputLayout addressComplementLayout;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputLayout addressNeighbourLayout;

  @NonNull
  public final TextInputLayout addressNumberLayout;

  /**
   * An AppCompat variant of AutoCompleteTextView, looked up separately from the state field below.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView autocompleteAddress;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Binding of an included sub-layout, held apart from continueButton; its own views are reached
   * through it.
   */
  @NonNull
  public final ProgressButtonBinding continueButtonProgress;

  @NonNull
  public final TextView emailChangeMessage;

  @NonNull
  public final NestedScrollView formContent;

  @NonNull
  public final TextInputEditText inputAddressCep;

  @NonNull
  public final TextInputEditText inputAddressCity;

  @NonNull
  public final TextInputLayout inputAddressCityLayout;

  @NonNull
  public final TextInputEditText inputAddressComplement;

  @NonNull
  public final TextInputEditText inputAddressNeighbour;

  @NonNull
  public final TextInputEditText inputAddressNumber;

  @NonNull
  public final TextInputLayout inputAddressStateLayout;

  /**
   * Typed as AutoCompleteTextView and sitting inside inputAddressStateLayout, so the word spinner
   * in its name does not mean an android Spinner.
   */
  @NonNull
  public final AutoCompleteTextView inputAddressStateSpinner;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Only bind calls this, after every reference has been found, so no argument is null.
   */
  private ActivityChangeAddressBinding(
      @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull TextInputLayout addressCepLayout,
      @NonNull TextInputLayout addressComplementLayout, @NonNull TextInputLayout addressLayout,
      @NonNull TextInputLayout addressNeighbourLayout,
      @NonNull TextInputLayout addressNumberLayout,
      @NonNull AppCompatAutoCompleteTextView autocompleteAddress,
      @NonNull ProgressBar contentProgressBar, @NonNull MaterialButton continueButton,
      @NonNull ProgressButtonBinding continueButtonProgress, @NonNull TextView emailChangeMessage,
      @NonNull NestedScrollView formContent, @NonNull TextInputEditText inputAddressCep,
      @NonNull TextInputEditText inputAddressCity,
      @NonNull TextInputLayout inputAddressCityLayout,
      @NonNull TextInputEditText inputAddressComplement,
      @NonNull TextInputEditText inputAddressNeighbour,
      @NonNull TextInputEditText inputAddressNumber,
      @NonNull TextInputLayout inputAddressStateLayout,
      @NonNull AutoCompleteTextView inputAddressStateSpinner,
      @NonNull CoordinatorLayout rootLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addressCepLayout = addressCepLayout;
    this.addressComplementLayout = addressComplementLayout;
    this.addressLayout = addressLayout;
    this.addressNeighbourLayout = addressNeighbourLayout;
    this.addressNumberLayout = addressNumberLayout;
    this.autocompleteAddress = autocompleteAddress;
    this.contentProgressBar = contentProgressBar;
    this.continueButton = continueButton;
    this.continueButtonProgress = continueButtonProgress;
    this.emailChangeMessage = emailChangeMessage;
    this.formContent = formContent;
    this.inputAddressCep = inputAddressCep;
    this.inputAddressCity = inputAddressCity;
    this.inputAddressCityLayout = inputAddressCityLayout;
    this.inputAddressComplement = inputAddressComplement;
    this.inputAddressNeighbour = inputAddressNeighbour;
    this.inputAddressNumber = inputAddressNumber;
    this.inputAddressStateLayout = inputAddressStateLayout;
    this.inputAddressStateSpinner = inputAddressStateSpinner;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no container: no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // left to the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeAddressBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view so the error can name it.
    int id;
    // id is assigned before each lookup, so breaking out of this labelled block leaves it holding
    // the first absent view; because lookups follow the alphabetical order of the id names, that
    // order decides which view is reported when several are missing.
    missingId: {
      id = R.id.address_cep_layout;
      TextInputLayout addressCepLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressCepLayout == null) {
        break missingId;
      }

      id = R.id.address_complement_layout;
      TextInputLayout addressComplementLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressComplementLayout == null) {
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

      id = R.id.autocomplete_address;
      AppCompatAutoCompleteTextView autocompleteAddress = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteAddress == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_button_progress;
      View continueButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonProgress == null) {
        break missingId;
      }
      // ProgressButtonBinding.bind runs the same checks inside the included layout and may throw
      // its own missing-view error before any later lookup here runs.
      ProgressButtonBinding binding_continueButtonProgress = ProgressButtonBinding.bind(continueButtonProgress);

      id = R.id.email_change_message;
      TextView emailChangeMessage = ViewBindings.findChildViewById(rootView, id);
      if (emailChangeMessage == null) {
        break missingId;
      }

      id = R.id.form_content;
      NestedScrollView formContent = ViewBindings.findChildViewById(rootView, id);
      if (formContent == null) {
        break missingId;
      }

      id = R.id.input_address_cep;
      TextInputEditText inputAddressCep = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressCep == null) {
        break missingId;
      }

      id = R.id.input_address_city;
      TextInputEditText inputAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressCity == null) {
        break missingId;
      }

      id = R.id.input_address_city_layout;
      TextInputLayout inputAddressCityLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressCityLayout == null) {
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

      // Reuses the root instead of looking it up; the cast throws ClassCastException for a root of
      // any other type, but only once the nineteen lookups above have succeeded.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same nested bind as for the progress button, with the same chance of failing on views
      // inside the toolbar layout.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is passed twice, as rootView and rootLayout, so getRoot() and rootLayout refer to
      // one object.
      return new ActivityChangeAddressBinding((CoordinatorLayout) rootView, addressCepLayout,
          addressComplementLayout, addressLayout, addressNeighbourLayout, addressNumberLayout,
          autocompleteAddress, contentProgressBar, continueButton, binding_continueButtonProgress,
          emailChangeMessage, formContent, inputAddressCep, inputAddressCity,
          inputAddressCityLayout, inputAddressComplement, inputAddressNeighbour,
          inputAddressNumber, inputAddressStateLayout, inputAddressStateSpinner, rootLayout,
          binding_toolbar);
    }
    // Reached only through a break. For example, with input_address_number absent, the sixteen
    // lookups before it succeed, id keeps R.id.input_address_number, and the message ends in its
    // resource name of the form package:id/input_address_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
