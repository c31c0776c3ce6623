/*
 * Wraps the money-back screen's inflated tree, rooted at a RelativeLayout, in an object whose
 * final fields reach its buttons, two radio options with their value labels, the subtotal,
 * discount, tax and total rows, a scroll view, the app bar and the toolbar. inflate loads
 * activity_money_back_guarantee and hands the root to bind. bind looks up all 23 children by id in
 * alphabetical id order and wraps the toolbar view in its own binding. It builds the object only
 * when every lookup succeeds; otherwise it throws naming the first id it could not find.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class ActivityMoneyBackGuaranteeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionButtonContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final MaterialButton forwardButton;

  @NonNull
  public final TextView moneybackConditionText;

  @NonNull
  public final LinearLayout moneybackGaranteeGroup;

  @NonNull
  public final TextView moneybackGaranteeLabel;

  @NonNull
  public final TextView moneybackGaranteeValue;

  @NonNull
  public final TextView moneybackInstructionsText;

  @NonNull
  public final AppCompatRadioButton moneybackOption01;

  @NonNull
  public final TextView moneybackOption01Value;

  @NonNull
  public final AppCompatRadioButton moneybackOption02;

  @NonNull
  public final TextView moneybackOption02Value;

  @NonNull
  public final MaterialButton readTermsButton;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout subtotalGroup;

  @NonNull
  public final TextView subtotalValue;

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
   * Private, so bind is the only caller. Its 25 arguments must follow this exact order, and since
   * many parameters share the TextView or LinearLayout type, a swapped pair would still compile
   * and bind the wrong views.
   */
  private ActivityMoneyBackGuaranteeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtonContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull ScrollView contentScrollView, @NonNull MaterialButton forwardButton,
      @NonNull TextView moneybackConditionText, @NonNull LinearLayout moneybackGaranteeGroup,
      @NonNull TextView moneybackGaranteeLabel, @NonNull TextView moneybackGaranteeValue,
      @NonNull TextView moneybackInstructionsText, @NonNull AppCompatRadioButton moneybackOption01,
      @NonNull TextView moneybackOption01Value, @NonNull AppCompatRadioButton moneybackOption02,
      @NonNull TextView moneybackOption02Value, @NonNull MaterialButton readTermsButton,
      @NonNull RelativeLayout rootLayout, @NonNull LinearLayout subtotalGroup,
      @NonNull TextView subtotalValue, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout totalDiscountGroup, @NonNull TextView totalDiscountValue,
      @NonNull LinearLayout totalTaxGroup, @NonNull TextView totalTaxValue,
      @NonNull TextView totalValue, @NonNull LinearLayout totalValueContainer) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.appBarLayout = appBarLayout;
    this.contentScrollView = contentScrollView;
    this.forwardButton = forwardButton;
    this.moneybackConditionText = moneybackConditionText;
    this.moneybackGaranteeGroup = moneybackGaranteeGroup;
    this.moneybackGaranteeLabel = moneybackGaranteeLabel;
    this.moneybackGaranteeValue = moneybackGaranteeValue;
    this.moneybackInstructionsText = moneybackInstructionsText;
    this.moneybackOption01 = moneybackOption01;
    this.moneybackOption01Value = moneybackOption01Value;
    this.moneybackOption02 = moneybackOption02;
    this.moneybackOption02Value = moneybackOption02Value;
    this.readTermsButton = readTermsButton;
    this.rootLayout = rootLayout;
    this.subtotalGroup = subtotalGroup;
    this.subtotalValue = subtotalValue;
    this.toolbar = toolbar;
    this.totalDiscountGroup = totalDiscountGroup;
    this.totalDiscountValue = totalDiscountValue;
    this.totalTaxGroup = totalTaxGroup;
    this.totalTaxValue = totalTaxValue;
    this.totalValue = totalValue;
    this.totalValueContainer = totalValueContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoneyBackGuaranteeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoneyBackGuaranteeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.activity_money_back_guarantee, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoneyBackGuaranteeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if every view up to read_terms_button exists but subtotal_group is missing, id
    // becomes R.id.subtotal_group, the break fires, and the message names subtotal_group;
    // total_value and the other later ids are never checked, so only the first gap in the layout
    // is reported.
    missingId: {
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

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.forward_button;
      MaterialButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.moneyback_condition_text;
      TextView moneybackConditionText = ViewBindings.findChildViewById(rootView, id);
      if (moneybackConditionText == null) {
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

      id = R.id.moneyback_instructions_text;
      TextView moneybackInstructionsText = ViewBindings.findChildViewById(rootView, id);
      if (moneybackInstructionsText == null) {
        break missingId;
      }

      id = R.id.moneyback_option_01;
      AppCompatRadioButton moneybackOption01 = ViewBindings.findChildViewById(rootView, id);
      if (moneybackOption01 == null) {
        break missingId;
      }

      id = R.id.moneyback_option_01_value;
      TextView moneybackOption01Value = ViewBindings.findChildViewById(rootView, id);
      if (moneybackOption01Value == null) {
        break missingId;
      }

      id = R.id.moneyback_option_02;
      AppCompatRadioButton moneybackOption02 = ViewBindings.findChildViewById(rootView, id);
      if (moneybackOption02 == null) {
        break missingId;
      }

      id = R.id.moneyback_option_02_value;
      TextView moneybackOption02Value = ViewBindings.findChildViewById(rootView, id);
      if (moneybackOption02Value == null) {
        break missingId;
      }

      id = R.id.read_terms_button;
      MaterialButton readTermsButton = ViewBindings.findChildViewById(rootView, id);
      if (readTermsButton == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a RelativeLayout throws ClassCastException
      // here, before the subtotal, toolbar and total lookups.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built mid-sequence, so if any of the later total lookups fails, it
      // is simply discarded along with the views found so far.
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

      // rootView is cast again for the first argument, so the rootView and rootLayout slots
      // receive the same object.
      return new ActivityMoneyBackGuaranteeBinding((RelativeLayout) rootView, actionButtonContainer,
          appBarLayout, contentScrollView, forwardButton, moneybackConditionText,
          moneybackGaranteeGroup, moneybackGaranteeLabel, moneybackGaranteeValue,
          moneybackInstructionsText, moneybackOption01, moneybackOption01Value, moneybackOption02,
          moneybackOption02Value, readTermsButton, rootLayout, subtotalGroup, subtotalValue,
          binding_toolbar, totalDiscountGroup, totalDiscountValue, totalTaxGroup, totalTaxValue,
          totalValue, totalValueContainer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
