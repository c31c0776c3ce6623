/*
 * Binds the payment terms screen layout to typed fields, so callers reach its views without
 * repeated lookups. A caller either inflates the layout through inflate, which hands the new tree
 * to bind, or passes an already inflated tree straight to bind. bind resolves every required view
 * by id in a fixed order, stops at the first one it cannot find, and throws with that id's
 * resource name. So an instance only exists when every view is present. The result holds the root
 * CoordinatorLayout, plain views for the price rows, buttons, terms switch and logo, and a nested
 * ToolbarBinding for the toolbar subtree.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Every reference is final and set once in the constructor, so a binding stays tied to the one
 * view tree it was built from; a new tree needs a new call to bind.
 */
public final class ActivityPaymentTermsBinding implements ViewBinding {
  /**
   * Backs getRoot; bind passes the same object that it also stores in rootLayout, so both fields
   * point at the top of the tree.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout moneybackGaranteeGroup;

  @NonNull
  public final TextView moneybackGaranteeLabel;

  @NonNull
  public final TextView moneybackGaranteeValue;

  @NonNull
  public final MaterialButton paymentButton;

  @NonNull
  public final LinearLayout paymentTermsLinearLayout;

  @NonNull
  public final ImageView pixLogoImageView;

  @NonNull
  public final LinearLayout pixMessage;

  @NonNull
  public final ImageButton processingTaxButton;

  @NonNull
  public final LinearLayout processingTaxGroup;

  @NonNull
  public final TextView processingTaxLabel;

  @NonNull
  public final TextView processingTaxValue;

  @NonNull
  public final MaterialButton readTermsButton;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final LinearLayout subtotalGroup;

  @NonNull
  public final TextView subtotalValue;

  @NonNull
  public final SwitchCompat termsSwitch;

  /**
   * A nested binding rather than a View, built by ToolbarBinding.bind on the view found under the
   * toolbar id; the toolbar's own children are reached through it.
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
   * Private, so instances come only from bind, which calls it after every lookup has returned
   * non-null; the argument order must match bind's call exactly, because many arguments share a
   * type such as TextView or LinearLayout and a swap would still compile.
   */
  private ActivityPaymentTermsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout moneybackGaranteeGroup,
      @NonNull TextView moneybackGaranteeLabel, @NonNull TextView moneybackGaranteeValue,
      @NonNull MaterialButton paymentButton, @NonNull LinearLayout paymentTermsLinearLayout,
      @NonNull ImageView pixLogoImageView, @NonNull LinearLayout pixMessage,
      @NonNull ImageButton processingTaxButton, @NonNull LinearLayout processingTaxGroup,
      @NonNull TextView processingTaxLabel, @NonNull TextView processingTaxValue,
      @NonNull MaterialButton readTermsButton, @NonNull CoordinatorLayout rootLayout,
      @NonNull LinearLayout subtotalGroup, @NonNull TextView subtotalValue,
      @NonNull SwitchCompat termsSwitch, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout totalDiscountGroup, @NonNull TextView totalDiscountValue,
      @NonNull LinearLayout totalTaxGroup, @NonNull TextView totalTaxValue,
      @NonNull TextView totalValue, @NonNull LinearLayout totalValueContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.moneybackGaranteeGroup = moneybackGaranteeGroup;
    this.moneybackGaranteeLabel = moneybackGaranteeLabel;
    this.moneybackGaranteeValue = moneybackGaranteeValue;
    this.paymentButton = paymentButton;
    this.paymentTermsLinearLayout = paymentTermsLinearLayout;
    this.pixLogoImageView = pixLogoImageView;
    this.pixMessage = pixMessage;
    this.processingTaxButton = processingTaxButton;
    this.processingTaxGroup = processingTaxGroup;
    this.processingTaxLabel = processingTaxLabel;
    this.processingTaxValue = processingTaxValue;
    this.readTermsButton = readTermsButton;
    this.rootLayout = rootLayout;
    this.subtotalGroup = subtotalGroup;
    this.subtotalValue = subtotalValue;
    this.termsSwitch = termsSwitch;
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
  public CoordinatorLayout getRoot() {
    // Returns the root captured when bind ran, which is the top of the inflated tree and not any
    // parent it was added to.
    return rootView;
  }

  @NonNull
  public static ActivityPaymentTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout parameters are not resolved against
    // any container, and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand afterwards, so the returned
    // root is the layout's own CoordinatorLayout rather than the parent, which is what bind casts;
    // parent is still passed so layout parameters are generated from it.
    View root = inflater.inflate(R.layout.activity_payment_terms, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentTermsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below; the block
    // ends in a return, so reaching the code after it means a view was missing.
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that
      // failed.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      // Example: if the layout lacks payment_button, the first four lookups succeed, id is left at
      // R.id.payment_button, and the thrown message ends with that entry's resource name.
      id = R.id.payment_button;
      MaterialButton paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.payment_terms_linear_layout;
      LinearLayout paymentTermsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentTermsLinearLayout == null) {
        break missingId;
      }

      id = R.id.pix_logo_image_view;
      ImageView pixLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (pixLogoImageView == null) {
        break missingId;
      }

      id = R.id.pix_message;
      LinearLayout pixMessage = ViewBindings.findChildViewById(rootView, id);
      if (pixMessage == null) {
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

      id = R.id.read_terms_button;
      MaterialButton readTermsButton = ViewBindings.findChildViewById(rootView, id);
      if (readTermsButton == null) {
        break missingId;
      }

      // Requires the root view to be a CoordinatorLayout; any other root type makes this cast
      // throw ClassCastException before the remaining lookups run.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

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

      id = R.id.terms_switch;
      SwitchCompat termsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (termsSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is wrapped in its own binding below rather than stored
      // directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives a null view.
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

      // Reached only when all twenty-three id lookups returned non-null; rootView appears twice,
      // once as the root and once as rootLayout.
      return new ActivityPaymentTermsBinding((CoordinatorLayout) rootView, appBarLayout,
          moneybackGaranteeGroup, moneybackGaranteeLabel, moneybackGaranteeValue, paymentButton,
          paymentTermsLinearLayout, pixLogoImageView, pixMessage, processingTaxButton,
          processingTaxGroup, processingTaxLabel, processingTaxValue, readTermsButton, rootLayout,
          subtotalGroup, subtotalValue, termsSwitch, binding_toolbar, totalDiscountGroup,
          totalDiscountValue, totalTaxGroup, totalTaxValue, totalValue, totalValueContainer);
    }
    // getResourceName turns the numeric id into a readable package:type/entry string for the
    // message, using the id of the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch only other
    // exception types will not intercept a layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
