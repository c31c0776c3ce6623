/*
 * Binds the payment methods layout, rooted in a CoordinatorLayout, to typed fields: four
 * MaterialCardView cards, four TextViews, a progress bar and a toolbar. The inflate methods
 * inflate the layout and pass the root to bind, which resolves each view in turn and throws on the
 * first one missing. The toolbar is not exposed as a raw view; bind hands it to
 * ToolbarBinding.bind and keeps that nested binding.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ActivityPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView ameCard;

  @NonNull
  public final TextView ameMessageItem;

  @NonNull
  public final MaterialCardView barcodeCard;

  @NonNull
  public final TextView barcodeMessageItem;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final MaterialCardView creditCardCard;

  @NonNull
  public final TextView creditCardMessageItem;

  @NonNull
  public final MaterialCardView pixCard;

  @NonNull
  public final TextView pixMessageItem;

  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * Binding wrapping the view with ID toolbar; the toolbar's own child views are reached through
   * it, not through this class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityPaymentMethodsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView ameCard, @NonNull TextView ameMessageItem,
      @NonNull MaterialCardView barcodeCard, @NonNull TextView barcodeMessageItem,
      @NonNull ProgressBar contentProgressBar, @NonNull MaterialCardView creditCardCard,
      @NonNull TextView creditCardMessageItem, @NonNull MaterialCardView pixCard,
      @NonNull TextView pixMessageItem, @NonNull CoordinatorLayout rootLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.ameCard = ameCard;
    this.ameMessageItem = ameMessageItem;
    this.barcodeCard = barcodeCard;
    this.barcodeMessageItem = barcodeMessageItem;
    this.contentProgressBar = contentProgressBar;
    this.creditCardCard = creditCardCard;
    this.creditCardMessageItem = creditCardMessageItem;
    this.pixCard = pixCard;
    this.pixMessageItem = pixMessageItem;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentMethodsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path can report which ID was missing.
    int id;
    // A null from any lookup breaks out to the throw that follows this block.
    missingId: {
      id = R.id.ame_card;
      MaterialCardView ameCard = ViewBindings.findChildViewById(rootView, id);
      if (ameCard == null) {
        break missingId;
      }

      id = R.id.ame_message_item;
      TextView ameMessageItem = ViewBindings.findChildViewById(rootView, id);
      if (ameMessageItem == null) {
        break missingId;
      }

      id = R.id.barcode_card;
      MaterialCardView barcodeCard = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCard == null) {
        break missingId;
      }

      id = R.id.barcode_message_item;
      TextView barcodeMessageItem = ViewBindings.findChildViewById(rootView, id);
      if (barcodeMessageItem == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.credit_card_card;
      MaterialCardView creditCardCard = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCard == null) {
        break missingId;
      }

      id = R.id.credit_card_message_item;
      TextView creditCardMessageItem = ViewBindings.findChildViewById(rootView, id);
      if (creditCardMessageItem == null) {
        break missingId;
      }

      id = R.id.pix_card;
      MaterialCardView pixCard = ViewBindings.findChildViewById(rootView, id);
      if (pixCard == null) {
        break missingId;
      }

      id = R.id.pix_message_item;
      TextView pixMessageItem = ViewBindings.findChildViewById(rootView, id);
      if (pixMessageItem == null) {
        break missingId;
      }

      // A cast of the root rather than a lookup, so id stays unchanged; a root that is not a
      // CoordinatorLayout fails here with ClassCastException.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar view was found, so ToolbarBinding.bind never receives null from
      // this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Ten lookups have succeeded at this point; rootView and rootLayout receive the same object.
      return new ActivityPaymentMethodsBinding((CoordinatorLayout) rootView, ameCard, ameMessageItem,
          barcodeCard, barcodeMessageItem, contentProgressBar, creditCardCard,
          creditCardMessageItem, pixCard, pixMessageItem, rootLayout, binding_toolbar);
    }
    // For example, a layout without pix_card stops at that lookup with id equal to R.id.pix_card,
    // and the message ends with a name of the form package:id/pix_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
