/*
 * Holds typed references to the views of the cart screen layout, built either by inflating that
 * layout or by binding a view that is already inflated. Both inflate overloads end in bind, which
 * looks up each required child by id in a fixed order. It builds the binding only when every
 * lookup succeeds, and wraps the toolbar view in its own ToolbarBinding. If a required view is
 * absent, bind throws a NullPointerException naming the first missing id. All fields are final and
 * set once in the private constructor, so a binding keeps the views found at bind time.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class ActivityMycartBinding implements ViewBinding {
  /**
   * Same object as rootLayout: bind passes the cast root view for both, and getRoot returns this
   * one.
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
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView detailsTextView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Not looked up by id. bind casts the root view itself, so the layout's top element must be a
   * RelativeLayout or binding fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout subtotalGroup;

  @NonNull
  public final TextView subtotalValue;

  @NonNull
  public final RecyclerView ticketsList;

  @NonNull
  public final TextView titleTextView;

  /**
   * A nested binding rather than a plain view; the toolbar's inner views are reached through
   * ToolbarBinding's fields.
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
   * Private so instances come only from bind, which reaches this call only after every lookup
   * returned a non-null view.
   */
  private ActivityMycartBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout actionButtonContainer,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout contentContainer,
      @NonNull TextView detailsTextView, @NonNull NestedScrollView nestedScrollView,
      @NonNull RelativeLayout rootLayout, @NonNull LinearLayout subtotalGroup,
      @NonNull TextView subtotalValue, @NonNull RecyclerView ticketsList,
      @NonNull TextView titleTextView, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout totalDiscountGroup, @NonNull TextView totalDiscountValue,
      @NonNull LinearLayout totalTaxGroup, @NonNull TextView totalTaxValue,
      @NonNull TextView totalValue, @NonNull LinearLayout totalValueContainer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonContainer = actionButtonContainer;
    this.appBarLayout = appBarLayout;
    this.contentContainer = contentContainer;
    this.detailsTextView = detailsTextView;
    this.nestedScrollView = nestedScrollView;
    this.rootLayout = rootLayout;
    this.subtotalGroup = subtotalGroup;
    this.subtotalValue = subtotalValue;
    this.ticketsList = ticketsList;
    this.titleTextView = titleTextView;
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
  public static ActivityMycartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMycartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards. With true, inflate
    // would return the parent instead of the layout's own root, and bind would then be handed the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_mycart, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMycartBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_button;
      // Lookup order decides which id is reported when several are missing. For example, if both
      // action_button and toolbar are absent, only action_button is named in the exception.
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

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.details_text_view;
      TextView detailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsTextView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type fails only after the six
      // earlier views were found.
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

      id = R.id.tickets_list;
      RecyclerView ticketsList = ViewBindings.findChildViewById(rootView, id);
      if (ticketsList == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and handed to ToolbarBinding.bind, which wraps it in the toolbar's
      // own binding before the remaining lookups run.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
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

      // rootLayout is passed twice, once as the private root view and once as the public
      // rootLayout field.
      return new ActivityMycartBinding(rootLayout, actionButton, actionButtonContainer, appBarLayout,
          contentContainer, detailsTextView, nestedScrollView, rootLayout, subtotalGroup,
          subtotalValue, ticketsList, titleTextView, binding_toolbar, totalDiscountGroup,
          totalDiscountValue, totalTaxGroup, totalTaxValue, totalValue, totalValueContainer);
    }
    // getResourceName turns the numeric id into its full name for the message, in the form
    // package:id/entry, for example ending in id/tickets_list. Only the first missing view is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
