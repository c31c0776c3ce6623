/*
 * Binds the payment screen's layout to typed, non-null view references so callers can reach each
 * widget without doing their own lookups. A caller can inflate the layout through one of the
 * inflate methods, or pass an already inflated root to bind. Both inflate paths end in bind. bind
 * looks up every required child by ID and throws at the first one that is absent. Otherwise it
 * hands all found views to the private constructor. The resulting object does not change after
 * construction: every field is final and set once, and getRoot returns the root RelativeLayout.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances can only be created through bind because the constructor is private. That ties the
 * non-null promise on every public field to the null checks performed in bind.
 */
public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and exposed through getRoot. It is the same
   * object as rootLayout, since bind casts the one root view into both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout actionButtonContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView cardFlagImage;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final LinearLayout creditCardInputContainer;

  @NonNull
  public final LinearLayout expirationDateContainer;

  @NonNull
  public final EditText expirationDateMonthAutofill;

  /**
   * The month and year pickers are AppCompatAutoCompleteTextView instances, each wrapped by its
   * own TextInputLayout field. The entered text lives on the inner view, while hint and error
   * state belong to the separate layout object.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView expirationDateMonthSpinner;

  @NonNull
  public final TextInputLayout expirationDateMonthSpinnerLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView expirationDateYearSpinner;

  @NonNull
  public final TextInputLayout expirationDateYearSpinnerLayout;

  /**
   * Card number, security code and name each come as a pair: the TextInputEditText holds the text
   * and the TextInputLayout around it is a separate field. Code that reads input and code that
   * shows errors therefore touch different fields.
   */
  @NonNull
  public final TextInputEditText inputCardNumber;

  @NonNull
  public final LinearLayout inputCardNumberContainer;

  @NonNull
  public final TextInputLayout inputCardNumberLayout;

  @NonNull
  public final TextInputEditText inputCardSecurityCode;

  @NonNull
  public final TextInputLayout inputCardSecurityCodeLayout;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final TextInputLayout inputNameLayout;

  /**
   * The money-back row exposes its group, its label and its value. The processing-tax row below
   * adds an ImageButton to the same trio, while the subtotal, discount, tax and total rows expose
   * only group and value.
   */
  @NonNull
  public final LinearLayout moneybackGaranteeGroup;

  @NonNull
  public final TextView moneybackGaranteeLabel;

  @NonNull
  public final TextView moneybackGaranteeValue;

  @NonNull
  public final LinearLayout plotsContainer;

  /**
   * Declared as the platform AutoCompleteTextView rather than the AppCompat subclass used for the
   * date pickers. Only base-class methods are therefore available on it without a cast.
   */
  @NonNull
  public final AutoCompleteTextView plotsSpinner;

  @NonNull
  public final TextInputLayout plotsSpinnerLayout;

  @NonNull
  public final ImageButton processingTaxButton;

  @NonNull
  public final LinearLayout processingTaxGroup;

  @NonNull
  public final TextView processingTaxLabel;

  @NonNull
  public final TextView processingTaxValue;

  @NonNull
  public final LinearLayout proprietaryContainer;

  @NonNull
  public final SwitchCompat proprietarySwitch;

  @NonNull
  public final LinearLayout proprietarySwitchContainer;

  /**
   * Points to the same RelativeLayout as rootView. It is public, whereas rootView is reachable
   * only through getRoot.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout subtotalGroup;

  @NonNull
  public final TextView subtotalValue;

  @NonNull
  public final ImageButton termsButton;

  @NonNull
  public final SwitchCompat termsSwitch;

  /**
   * A nested binding rather than a View: it is built by ToolbarBinding.bind from the view found
   * under R.id.toolbar. The toolbar's own children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout totalDiscountGroup;

  @NonNull
  public final TextView totalDiscountValue;

  @NonNull
  public final LinearLayout totalTaxGroup;

  @NonNull
  public final TextView totalTaxValue;

  @NonNull
  public final TextView totalValue;

  @NonNull
  public final LinearLayout totalValueContainer;

  /**
   * Stores the views bind found, in the order the fields are declared. It does no checking of its
   * own, so the non-null annotations hold only because bind rejects any missing view before
   * calling it.
   */
  private ActivityPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout actionButtonContainer,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView cardFlagImage,
      @NonNull ProgressBar contentProgressBar, @NonNull ScrollView contentScrollView,
      @NonNull LinearLayout creditCardInputContainer, @NonNull LinearLayout expirationDateContainer,
      @NonNull EditText expirationDateMonthAutofill,
      @NonNull AppCompatAutoCompleteTextView expirationDateMonthSpinner,
      @NonNull TextInputLayout expirationDateMonthSpinnerLayout,
      @NonNull AppCompatAutoCompleteTextView expirationDateYearSpinner,
      @NonNull TextInputLayout expirationDateYearSpinnerLayout,
      @NonNull TextInputEditText inputCardNumber,
      @NonNull LinearLayout inputCardNumberContainer,
      @NonNull TextInputLayout inputCardNumberLayout,
      @NonNull TextInputEditText inputCardSecurityCode,
      @NonNull TextInputLayout inputCardSecurityCodeLayout, @NonNull TextInputEditText inputName,
      @NonNull TextInputLayout inputNameLayout, @NonNull LinearLayout moneybackGaranteeGroup,
      @NonNull TextView moneybackGaranteeLabel, @NonNull TextView moneybackGaranteeValue,
      @NonNull LinearLayout plotsContainer, @NonNull AutoCompleteTextView plotsSpinner,
      @NonNull TextInputLayout plotsSpinnerLayout, @NonNull ImageButton processingTaxButton,
      @NonNull LinearLayout processingTaxGroup, @NonNull TextView processingTaxLabel,
      @NonNull TextView processingTaxValue, @NonNull LinearLayout proprietaryContainer,
      @NonNull SwitchCompat proprietarySwitch, @NonNull LinearLayout proprietarySwitchContainer,
      @NonNull RelativeLayout rootLayout, @NonNull LinearLayout subtotalGroup,
      @NonNull TextView subtotalValue, @NonNull ImageButton termsButton,
      @NonNull SwitchCompat termsSwitch, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout totalDiscountGroup, @NonNull TextView totalDiscountValue,
      @NonNull LinearLayout totalTaxGroup, @NonNull TextView totalTaxValue,
      @NonNull TextView totalValue, @NonNull LinearLayout totalValueContainer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonContainer = actionButtonContainer;
    this.appBarLayout = appBarLayout;
    this.cardFlagImage = cardFlagImage;
    this.contentProgressBar = contentProgressBar;
    this.contentScrollView = contentScrollView;
    this.creditCardInputContainer = creditCardInputContainer;
    this.expirationDateContainer = expirationDateContainer;
    this.expirationDateMonthAutofill = expirationDateMonthAutofill;
    this.expirationDateMonthSpinner = expirationDateMonthSpinner;
    this.expirationDateMonthSpinnerLayout = expirationDateMonthSpinnerLayout;
    this.expirationDateYearSpinner = expirationDateYearSpinner;
    this.expirationDateYearSpinnerLayout = expirationDateYearSpinnerLayout;
    this.inputCardNumber = inputCardNumber;
    this.inputCardNumberContainer = inputCardNumberContainer;
    this.inputCardNumberLayout = inputCardNumberLayout;
    this.inputCardSecurityCode = inputCardSecurityCode;
    this.inputCardSecurityCodeLayout = inputCardSecurityCodeLayout;
    this.inputName = inputName;
    this.inputNameLayout = inputNameLayout;
    this.moneybackGaranteeGroup = moneybackGaranteeGroup;
    this.moneybackGaranteeLabel = moneybackGaranteeLabel;
    this.moneybackGaranteeValue = moneybackGaranteeValue;
    this.plotsContainer = plotsContainer;
    this.plotsSpinner = plotsSpinner;
    this.plotsSpinnerLayout = plotsSpinnerLayout;
    this.processingTaxButton = processingTaxButton;
    this.processingTaxGroup = processingTaxGroup;
    this.processingTaxLabel = processingTaxLabel;
    this.processingTaxValue = processingTaxValue;
    this.proprietaryContainer = proprietaryContainer;
    this.proprietarySwitch = proprietarySwitch;
    this.proprietarySwitchContainer = proprietarySwitchContainer;
    this.rootLayout = rootLayout;
    this.subtotalGroup = subtotalGroup;
    this.subtotalValue = subtotalValue;
    this.termsButton = termsButton;
    this.termsSwitch = termsSwitch;
    // Stores the nested binding, not the raw toolbar view that bind located.
    this.toolbar = toolbar;
    this.totalDiscountGroup = totalDiscountGroup;
    this.totalDiscountValue = totalDiscountValue;
    this.totalTaxGroup = totalTaxGroup;
    this.totalTaxValue = totalTaxValue;
    this.totalValue = totalValue;
    this.totalValueContainer = totalValueContainer;
  }

  /**
   * Returns the RelativeLayout root, narrowing the ViewBinding return type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching. LayoutInflater then has
   * no parent to build layout parameters from, so the root's layout attributes for a parent are
   * not applied.
   */
  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller asked to attach, because
    // LayoutInflater would otherwise return the parent instead of the layout's root, and bind
    // needs the root. Passing parent still lets the root's layout parameters be built for that
    // parent type.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    // Attaching is done by hand afterwards. A call with attachToParent true and a null parent
    // fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after the root was added to parent, the exception propagates unchanged and
    // the root stays attached to parent.
    return bind(root);
  }

  /**
   * Collects every required child of rootView and wraps them in a new binding. rootView must be a
   * RelativeLayout that contains all of them; otherwise the call throws rather than returning a
   * partial binding.
   */
  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by name after the break.
    int id;
    // Labeled block: any failed lookup jumps past the return to the error path below, with id
    // still holding the ID that was not found. For example, if action_button is found but
    // action_button_container is not, id equals R.id.action_button_container when the break runs,
    // and the message names that resource. Only the first absent view, in this fixed order, is
    // ever reported.
    missingId: {
      id = R.id.action_button;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and its
      // generic result is cast to the variable's type. A view with this ID but another class fails
      // with ClassCastException at this assignment rather than reaching the null check.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_button_container;
      LinearLayout actionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonContainer == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.card_flag_image;
      ImageView cardFlagImage = ViewBindings.findChildViewById(rootView, id);
      if (cardFlagImage == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.credit_card_input_container;
      LinearLayout creditCardInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (creditCardInputContainer == null) {
        break missingId;
      }

      id = R.id.expiration_date_container;
      LinearLayout expirationDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateContainer == null) {
        break missingId;
      }

      id = R.id.expiration_date_month_autofill;
      EditText expirationDateMonthAutofill = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateMonthAutofill == null) {
        break missingId;
      }

      id = R.id.expiration_date_month_spinner;
      AppCompatAutoCompleteTextView expirationDateMonthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateMonthSpinner == null) {
        break missingId;
      }

      id = R.id.expiration_date_month_spinner_layout;
      TextInputLayout expirationDateMonthSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateMonthSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.expiration_date_year_spinner;
      AppCompatAutoCompleteTextView expirationDateYearSpinner = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateYearSpinner == null) {
        break missingId;
      }

      id = R.id.expiration_date_year_spinner_layout;
      TextInputLayout expirationDateYearSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateYearSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.input_card_number;
      TextInputEditText inputCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputCardNumber == null) {
        break missingId;
      }

      id = R.id.input_card_number_container;
      LinearLayout inputCardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputCardNumberContainer == null) {
        break missingId;
      }

      id = R.id.input_card_number_layout;
      TextInputLayout inputCardNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCardNumberLayout == null) {
        break missingId;
      }

      id = R.id.input_card_security_code;
      TextInputEditText inputCardSecurityCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCardSecurityCode == null) {
        break missingId;
      }

      id = R.id.input_card_security_code_layout;
      TextInputLayout inputCardSecurityCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCardSecurityCodeLayout == null) {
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

      id = R.id.moneyback_garantee_group;
      LinearLayout moneybackGaranteeGroup = ViewBindings.findChildViewById(rootView, id);
      if (moneybackGaranteeGroup == null) {
        break missingId;
      }

      id = R.id.moneyback_garantee_label;
      TextView moneybackGaranteeLabel = ViewBindings.findChildViewById(rootView, id);
      if (moneybackGaranteeLabel == null) {
        break missingId;
      }

      id = R.id.moneyback_garantee_value;
      TextView moneybackGaranteeValue = ViewBindings.findChildViewById(rootView, id);
      if (moneybackGaranteeValue == null) {
        break missingId;
      }

      id = R.id.plots_container;
      LinearLayout plotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (plotsContainer == null) {
        break missingId;
      }

      id = R.id.plots_spinner;
      AutoCompleteTextView plotsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (plotsSpinner == null) {
        break missingId;
      }

      id = R.id.plots_spinner_layout;
      TextInputLayout plotsSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (plotsSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.processing_tax_button;
      ImageButton processingTaxButton = ViewBindings.findChildViewById(rootView, id);
      if (processingTaxButton == null) {
        break missingId;
      }

      id = R.id.processing_tax_group;
      LinearLayout processingTaxGroup = ViewBindings.findChildViewById(rootView, id);
      if (processingTaxGroup == null) {
        break missingId;
      }

      id = R.id.processing_tax_label;
      TextView processingTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (processingTaxLabel == null) {
        break missingId;
      }

      id = R.id.processing_tax_value;
      TextView processingTaxValue = ViewBindings.findChildViewById(rootView, id);
      if (processingTaxValue == null) {
        break missingId;
      }

      id = R.id.proprietary_container;
      LinearLayout proprietaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (proprietaryContainer == null) {
        break missingId;
      }

      id = R.id.proprietary_switch;
      SwitchCompat proprietarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (proprietarySwitch == null) {
        break missingId;
      }

      id = R.id.proprietary_switch_container;
      LinearLayout proprietarySwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (proprietarySwitchContainer == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, since findChildViewById never matches
      // rootView itself. A root that is not a RelativeLayout throws ClassCastException here, after
      // all earlier lookups have already succeeded.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.subtotal_group;
      LinearLayout subtotalGroup = ViewBindings.findChildViewById(rootView, id);
      if (subtotalGroup == null) {
        break missingId;
      }

      id = R.id.subtotal_value;
      TextView subtotalValue = ViewBindings.findChildViewById(rootView, id);
      if (subtotalValue == null) {
        break missingId;
      }

      id = R.id.terms_button;
      ImageButton termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.terms_switch;
      SwitchCompat termsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (termsSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because its children are bound separately by the nested binding on
      // the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs on the found view before the remaining lookups, so anything it
      // throws surfaces ahead of a later missing ID. Its result, not the raw View, is what the
      // constructor receives.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.total_discount_group;
      LinearLayout totalDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (totalDiscountGroup == null) {
        break missingId;
      }

      id = R.id.total_discount_value;
      TextView totalDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (totalDiscountValue == null) {
        break missingId;
      }

      id = R.id.total_tax_group;
      LinearLayout totalTaxGroup = ViewBindings.findChildViewById(rootView, id);
      if (totalTaxGroup == null) {
        break missingId;
      }

      id = R.id.total_tax_value;
      TextView totalTaxValue = ViewBindings.findChildViewById(rootView, id);
      if (totalTaxValue == null) {
        break missingId;
      }

      id = R.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      id = R.id.total_value_container;
      LinearLayout totalValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalValueContainer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument is non-null. The argument order
      // must match the constructor's parameter list exactly, because many neighbouring parameters
      // share a type and a swap would still compile.
      return new ActivityPaymentBinding((RelativeLayout) rootView, actionButton,
          actionButtonContainer, appBarLayout, cardFlagImage, contentProgressBar, contentScrollView,
          creditCardInputContainer, expirationDateContainer, expirationDateMonthAutofill,
          expirationDateMonthSpinner, expirationDateMonthSpinnerLayout, expirationDateYearSpinner,
          expirationDateYearSpinnerLayout, inputCardNumber, inputCardNumberContainer, inputCardNumberLayout,
          inputCardSecurityCode, inputCardSecurityCodeLayout, inputName, inputNameLayout,
          moneybackGaranteeGroup, moneybackGaranteeLabel, moneybackGaranteeValue, plotsContainer,
          plotsSpinner, plotsSpinnerLayout, processingTaxButton, processingTaxGroup,
          processingTaxLabel, processingTaxValue, proprietaryContainer, proprietarySwitch,
          proprietarySwitchContainer, rootLayout, subtotalGroup, subtotalValue, termsButton,
          termsSwitch, binding_toolbar, totalDiscountGroup, totalDiscountValue, totalTaxGroup,
          totalTaxValue, totalValue, totalValueContainer);
    }
    // getResourceName turns the failing integer ID into its full resource name, so the message
    // names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException leaves bind without returning a binding, so no caller ever sees an
    // object with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
