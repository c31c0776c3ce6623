/*
 * Binds the payment resume layout, rooted in a CoordinatorLayout, to typed fields: an app bar, a
 * toolbar binding, a finish button, and LinearLayouts and TextViews for subtotal, discount, tax
 * and total. Callers either inflate through the inflate overloads or hand an existing root to
 * bind; both paths end in bind, which resolves the views in a fixed order. The first view that
 * cannot be found stops binding with a NullPointerException naming its resource, so no instance
 * exists with a missing view. The toolbar is wrapped in its own ToolbarBinding rather than kept as
 * a View.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class ActivityPaymentResumeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final LinearLayout paymentResumeLinearLayout;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final LinearLayout subtotalGroup;

  @NonNull
  public final TextView subtotalValue;

  /**
   * Binding for the view with ID toolbar, built by ToolbarBinding.bind inside bind; its children
   * are reached through it.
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
   * Private; bind is the only caller and passes only references it has already null-checked.
   */
  private ActivityPaymentResumeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton finishButton,
      @NonNull LinearLayout paymentResumeLinearLayout, @NonNull CoordinatorLayout rootLayout,
      @NonNull LinearLayout subtotalGroup, @NonNull TextView subtotalValue,
      @NonNull ToolbarBinding toolbar, @NonNull LinearLayout totalDiscountGroup,
      @NonNull TextView totalDiscountValue, @NonNull LinearLayout totalTaxGroup,
      @NonNull TextView totalTaxValue, @NonNull TextView totalValue,
      @NonNull LinearLayout totalValueContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.finishButton = finishButton;
    this.paymentResumeLinearLayout = paymentResumeLinearLayout;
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
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentResumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller then places getRoot(), for
    // example as the activity content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false lets it shape the root's layout params while attachment is left to
    // addView; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_payment_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached and detached paths share this single bind, so lookup order and error reporting are
    // identical.
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentResumeBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, which becomes the reported ID after a break.
    int id;
    // Labeled block: each null check breaks out of it, skipping the return and landing on the
    // throw below.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.finish_button;
      MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.payment_resume_linear_layout;
      LinearLayout paymentResumeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentResumeLinearLayout == null) {
        break missingId;
      }

      // Root cast placed among the lookups; it does not touch id, and a root of another type
      // throws ClassCastException here, after the first three lookups have passed.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Called only with a found, non-null toolbar view; the returned binding is what the toolbar
      // field stores.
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

      // Reached only after all twelve lookups have succeeded.
      return new ActivityPaymentResumeBinding((CoordinatorLayout) rootView, appBarLayout,
          finishButton, paymentResumeLinearLayout, rootLayout, subtotalGroup, subtotalValue,
          binding_toolbar, totalDiscountGroup, totalDiscountValue, totalTaxGroup, totalTaxValue,
          totalValue, totalValueContainer);
    }
    // Example: with total_tax_value absent, the lookups before it succeed, id still equals
    // R.id.total_tax_value, and the message reads "Missing required view with ID: " followed by a
    // name of the form package:id/total_tax_value.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
