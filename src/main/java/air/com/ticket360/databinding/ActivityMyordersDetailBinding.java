/*
 * Binds the views of the activity_myorders_detail layout to typed, final fields so an activity can
 * reach them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root to bind directly. bind
 * looks up each required child by resource ID in a fixed order and wraps the two included layouts
 * in their own binding objects. It builds the instance only after every lookup has succeeded. If
 * any view is absent it throws a NullPointerException naming that view's resource, so an instance
 * never holds a null field.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Holds one reference per required view, each set once in the private constructor; because that
 * constructor is reached only from bind, every field has passed a null check before it is stored.
 */
public final class ActivityMyordersDetailBinding implements ViewBinding {
  /**
   * Same object as rootLayout: bind passes the cast root for both, so getRoot and rootLayout
   * return one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Separate from pixAlreadyPaidButton; the two come from different IDs, so a listener set on one
   * does not reach the other.
   */
  @NonNull
  public final MaterialButton alreadyPaidButton;

  /**
   * The ame card group binds the card, its header, the header line and an open button, but has no
   * header title field, unlike the barcode, creditcard, general and resume cards.
   */
  @NonNull
  public final CardView ameCardView;

  @NonNull
  public final LinearLayout ameCardViewHeader;

  /**
   * Typed only as View, so only base View methods are reachable without a cast; the same holds for
   * the other header line fields.
   */
  @NonNull
  public final View ameCardViewHeaderLine;

  @NonNull
  public final MaterialButton ameOpenButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The barcode card group has the full header set of card, header, line and title.
   */
  @NonNull
  public final CardView barcodeCardView;

  @NonNull
  public final LinearLayout barcodeCardViewHeader;

  @NonNull
  public final View barcodeCardViewHeaderLine;

  @NonNull
  public final TextView barcodeCardViewHeaderTitle;

  @NonNull
  public final TextView barcodeLine;

  @NonNull
  public final TextView barcodeMessage;

  /**
   * Typed as a plain Button, while every other button field here is a MaterialButton, so
   * MaterialButton-only methods need a cast on this field.
   */
  @NonNull
  public final Button cancelOrderButton;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbarLayout;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final MaterialButton copyBarcodeButton;

  /**
   * The creditcard card group also has the full header set; payCreditcardButton and
   * payCreditcardInstructions are separate fields further down.
   */
  @NonNull
  public final CardView creditcardCardView;

  @NonNull
  public final LinearLayout creditcardCardViewHeader;

  @NonNull
  public final View creditcardCardViewHeaderLine;

  @NonNull
  public final TextView creditcardCardViewHeaderTitle;

  @NonNull
  public final CardView generalCardView;

  @NonNull
  public final LinearLayout generalCardViewHeader;

  @NonNull
  public final View generalCardViewHeaderLine;

  @NonNull
  public final TextView generalCardViewHeaderTitle;

  @NonNull
  public final LinearLayout myOrderContentContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * An included layout exposed as its own binding object rather than a View; it is built in bind
   * from the view found under no_connection_message.
   */
  @NonNull
  public final NoConnectionMessageBinding noConnectionMessage;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final MaterialButton payCreditcardButton;

  @NonNull
  public final TextView payCreditcardInstructions;

  @NonNull
  public final MaterialButton pixAlreadyPaidButton;

  /**
   * The pix card group binds the card, header, header line, a copy code button and an open button,
   * with no header title field.
   */
  @NonNull
  public final CardView pixCardView;

  @NonNull
  public final LinearLayout pixCardViewHeader;

  @NonNull
  public final View pixCardViewHeaderLine;

  @NonNull
  public final MaterialButton pixCopyCodeButton;

  @NonNull
  public final MaterialButton pixOpenButton;

  /**
   * The resume card group has the full header set, followed by seven separate text fields.
   */
  @NonNull
  public final CardView resumeCardView;

  @NonNull
  public final LinearLayout resumeCardViewHeader;

  @NonNull
  public final View resumeCardViewHeaderLine;

  @NonNull
  public final TextView resumeCardViewHeaderTitle;

  /**
   * The seven resume text fields from here to resumeTotal are independent TextViews; nothing in
   * this class links their contents, so any figures they show are set by the caller.
   */
  @NonNull
  public final TextView resumeDeliveryTax;

  @NonNull
  public final TextView resumeMoneybackGuarantee;

  @NonNull
  public final TextView resumePaymentMethod;

  @NonNull
  public final TextView resumeProcessTax;

  @NonNull
  public final TextView resumeServiceTax;

  @NonNull
  public final TextView resumeSubtotal;

  @NonNull
  public final TextView resumeTotal;

  /**
   * Not looked up by ID: bind casts the root itself, so this is the same CoordinatorLayout that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * The tickets card group has a header and a title but no header line field.
   */
  @NonNull
  public final CardView ticketsCardView;

  @NonNull
  public final LinearLayout ticketsCardViewHeader;

  @NonNull
  public final TextView ticketsCardViewHeaderTitle;

  /**
   * No adapter or layout manager is set here, so the caller has to attach them before any rows
   * appear.
   */
  @NonNull
  public final RecyclerView ticketsList;

  /**
   * Like noConnectionMessage, a binding object built from the included toolbar view rather than
   * the raw View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final MaterialButton viewBarcodeButton;

  /**
   * Parameter order must match the argument order in bind exactly; many neighbouring parameters
   * share a type, so swapping two of them would still compile and silently bind the wrong views.
   */
  private ActivityMyordersDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton alreadyPaidButton, @NonNull CardView ameCardView,
      @NonNull LinearLayout ameCardViewHeader, @NonNull View ameCardViewHeaderLine,
      @NonNull MaterialButton ameOpenButton, @NonNull AppBarLayout appBarLayout,
      @NonNull CardView barcodeCardView, @NonNull LinearLayout barcodeCardViewHeader,
      @NonNull View barcodeCardViewHeaderLine, @NonNull TextView barcodeCardViewHeaderTitle,
      @NonNull TextView barcodeLine, @NonNull TextView barcodeMessage,
      @NonNull Button cancelOrderButton, @NonNull CollapsingToolbarLayout collapseToolbarLayout,
      @NonNull ProgressBar contentProgressBar, @NonNull MaterialButton copyBarcodeButton,
      @NonNull CardView creditcardCardView, @NonNull LinearLayout creditcardCardViewHeader,
      @NonNull View creditcardCardViewHeaderLine, @NonNull TextView creditcardCardViewHeaderTitle,
      @NonNull CardView generalCardView, @NonNull LinearLayout generalCardViewHeader,
      @NonNull View generalCardViewHeaderLine, @NonNull TextView generalCardViewHeaderTitle,
      @NonNull LinearLayout myOrderContentContainer, @NonNull NestedScrollView nestedScrollView,
      @NonNull NoConnectionMessageBinding noConnectionMessage, @NonNull TextView orderDate,
      @NonNull TextView orderNumber, @NonNull TextView orderStatus,
      @NonNull MaterialButton payCreditcardButton, @NonNull TextView payCreditcardInstructions,
      @NonNull MaterialButton pixAlreadyPaidButton, @NonNull CardView pixCardView,
      @NonNull LinearLayout pixCardViewHeader, @NonNull View pixCardViewHeaderLine,
      @NonNull MaterialButton pixCopyCodeButton, @NonNull MaterialButton pixOpenButton,
      @NonNull CardView resumeCardView, @NonNull LinearLayout resumeCardViewHeader,
      @NonNull View resumeCardViewHeaderLine, @NonNull TextView resumeCardViewHeaderTitle,
      @NonNull TextView resumeDeliveryTax, @NonNull TextView resumeMoneybackGuarantee,
      @NonNull TextView resumePaymentMethod, @NonNull TextView resumeProcessTax,
      @NonNull TextView resumeServiceTax, @NonNull TextView resumeSubtotal,
      @NonNull TextView resumeTotal, @NonNull CoordinatorLayout rootLayout,
      @NonNull CardView ticketsCardView, @NonNull LinearLayout ticketsCardViewHeader,
      @NonNull TextView ticketsCardViewHeaderTitle, @NonNull RecyclerView ticketsList,
      @NonNull ToolbarBinding toolbar, @NonNull MaterialButton viewBarcodeButton) {
    // Plain assignments with no validation, because bind has already rejected every null before
    // calling this.
    this.rootView = rootView;
    this.alreadyPaidButton = alreadyPaidButton;
    this.ameCardView = ameCardView;
    this.ameCardViewHeader = ameCardViewHeader;
    this.ameCardViewHeaderLine = ameCardViewHeaderLine;
    this.ameOpenButton = ameOpenButton;
    this.appBarLayout = appBarLayout;
    this.barcodeCardView = barcodeCardView;
    this.barcodeCardViewHeader = barcodeCardViewHeader;
    this.barcodeCardViewHeaderLine = barcodeCardViewHeaderLine;
    this.barcodeCardViewHeaderTitle = barcodeCardViewHeaderTitle;
    this.barcodeLine = barcodeLine;
    this.barcodeMessage = barcodeMessage;
    this.cancelOrderButton = cancelOrderButton;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.contentProgressBar = contentProgressBar;
    this.copyBarcodeButton = copyBarcodeButton;
    this.creditcardCardView = creditcardCardView;
    this.creditcardCardViewHeader = creditcardCardViewHeader;
    this.creditcardCardViewHeaderLine = creditcardCardViewHeaderLine;
    this.creditcardCardViewHeaderTitle = creditcardCardViewHeaderTitle;
    this.generalCardView = generalCardView;
    this.generalCardViewHeader = generalCardViewHeader;
    this.generalCardViewHeaderLine = generalCardViewHeaderLine;
    this.generalCardViewHeaderTitle = generalCardViewHeaderTitle;
    this.myOrderContentContainer = myOrderContentContainer;
    this.nestedScrollView = nestedScrollView;
    this.noConnectionMessage = noConnectionMessage;
    this.orderDate = orderDate;
    this.orderNumber = orderNumber;
    this.orderStatus = orderStatus;
    this.payCreditcardButton = payCreditcardButton;
    this.payCreditcardInstructions = payCreditcardInstructions;
    this.pixAlreadyPaidButton = pixAlreadyPaidButton;
    this.pixCardView = pixCardView;
    this.pixCardViewHeader = pixCardViewHeader;
    this.pixCardViewHeaderLine = pixCardViewHeaderLine;
    this.pixCopyCodeButton = pixCopyCodeButton;
    this.pixOpenButton = pixOpenButton;
    this.resumeCardView = resumeCardView;
    this.resumeCardViewHeader = resumeCardViewHeader;
    this.resumeCardViewHeaderLine = resumeCardViewHeaderLine;
    this.resumeCardViewHeaderTitle = resumeCardViewHeaderTitle;
    this.resumeDeliveryTax = resumeDeliveryTax;
    this.resumeMoneybackGuarantee = resumeMoneybackGuarantee;
    this.resumePaymentMethod = resumePaymentMethod;
    this.resumeProcessTax = resumeProcessTax;
    this.resumeServiceTax = resumeServiceTax;
    this.resumeSubtotal = resumeSubtotal;
    this.resumeTotal = resumeTotal;
    this.rootLayout = rootLayout;
    this.ticketsCardView = ticketsCardView;
    this.ticketsCardViewHeader = ticketsCardViewHeader;
    this.ticketsCardViewHeaderTitle = ticketsCardViewHeaderTitle;
    this.ticketsList = ticketsList;
    this.toolbar = toolbar;
    this.viewBarcodeButton = viewBarcodeButton;
  }

  /**
   * Narrows ViewBinding's return type to CoordinatorLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyordersDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container from which to build layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds it; when attachToParent is true,
   * parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivityMyordersDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent;
    // parent is still given so its layout params apply to the root, and attaching is done by hand
    // below so that root stays the value passed to bind.
    View root = inflater.inflate(R.layout.activity_myorders_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root, not on the parent, so the lookups and the root cast apply to
    // this layout.
    return bind(root);
  }

  /**
   * Checks each required view in alphabetical order of its ID name and returns a binding only if
   * all are present; rootView must be the layout's CoordinatorLayout root. For example, if only
   * order_status were absent, the lookups up to order_number succeed, id then holds
   * R.id.order_status, the null test breaks out, and the method throws a message ending in
   * id/order_status. Only the first missing view is ever reported.
   */
  @NonNull
  public static ActivityMyordersDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the throwing code
    // after the block; a successful run never reaches that code because the block ends in a
    // return.
    missingId: {
      id = R.id.already_paid_button;
      // findChildViewById is generic, so the cast to MaterialButton is applied at this assignment;
      // a view of another class under this ID throws ClassCastException here, not the missing-view
      // exception, and the same holds for every typed lookup below.
      MaterialButton alreadyPaidButton = ViewBindings.findChildViewById(rootView, id);
      if (alreadyPaidButton == null) {
        break missingId;
      }

      id = R.id.ame_card_view;
      CardView ameCardView = ViewBindings.findChildViewById(rootView, id);
      if (ameCardView == null) {
        break missingId;
      }

      id = R.id.ame_card_view_header;
      LinearLayout ameCardViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (ameCardViewHeader == null) {
        break missingId;
      }

      id = R.id.ame_card_view_header_line;
      View ameCardViewHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (ameCardViewHeaderLine == null) {
        break missingId;
      }

      id = R.id.ame_open_button;
      MaterialButton ameOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (ameOpenButton == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barcode_card_view;
      CardView barcodeCardView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCardView == null) {
        break missingId;
      }

      id = R.id.barcode_card_view_header;
      LinearLayout barcodeCardViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCardViewHeader == null) {
        break missingId;
      }

      id = R.id.barcode_card_view_header_line;
      View barcodeCardViewHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCardViewHeaderLine == null) {
        break missingId;
      }

      id = R.id.barcode_card_view_header_title;
      TextView barcodeCardViewHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCardViewHeaderTitle == null) {
        break missingId;
      }

      id = R.id.barcode_line;
      TextView barcodeLine = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLine == null) {
        break missingId;
      }

      id = R.id.barcode_message;
      TextView barcodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeMessage == null) {
        break missingId;
      }

      id = R.id.cancel_order_button;
      Button cancelOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderButton == null) {
        break missingId;
      }

      id = R.id.collapse_toolbar_layout;
      CollapsingToolbarLayout collapseToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarLayout == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.copy_barcode_button;
      MaterialButton copyBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (copyBarcodeButton == null) {
        break missingId;
      }

      id = R.id.creditcard_card_view;
      CardView creditcardCardView = ViewBindings.findChildViewById(rootView, id);
      if (creditcardCardView == null) {
        break missingId;
      }

      id = R.id.creditcard_card_view_header;
      LinearLayout creditcardCardViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (creditcardCardViewHeader == null) {
        break missingId;
      }

      id = R.id.creditcard_card_view_header_line;
      View creditcardCardViewHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (creditcardCardViewHeaderLine == null) {
        break missingId;
      }

      id = R.id.creditcard_card_view_header_title;
      TextView creditcardCardViewHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditcardCardViewHeaderTitle == null) {
        break missingId;
      }

      id = R.id.general_card_view;
      CardView generalCardView = ViewBindings.findChildViewById(rootView, id);
      if (generalCardView == null) {
        break missingId;
      }

      id = R.id.general_card_view_header;
      LinearLayout generalCardViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (generalCardViewHeader == null) {
        break missingId;
      }

      id = R.id.general_card_view_header_line;
      View generalCardViewHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (generalCardViewHeaderLine == null) {
        break missingId;
      }

      id = R.id.general_card_view_header_title;
      TextView generalCardViewHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (generalCardViewHeaderTitle == null) {
        break missingId;
      }

      id = R.id.my_order_content_container;
      LinearLayout myOrderContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (myOrderContentContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.no_connection_message;
      // Fetched as a plain View because it is the root of an included layout; the null check still
      // uses this id, so an absent include is reported like any other missing view.
      View noConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionMessage == null) {
        break missingId;
      }
      // This call sits outside the id bookkeeping, so any exception it throws leaves this method
      // as it is and never reaches the missing-view message below.
      NoConnectionMessageBinding binding_noConnectionMessage = NoConnectionMessageBinding.bind(noConnectionMessage);

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.pay_creditcard_button;
      MaterialButton payCreditcardButton = ViewBindings.findChildViewById(rootView, id);
      if (payCreditcardButton == null) {
        break missingId;
      }

      id = R.id.pay_creditcard_instructions;
      TextView payCreditcardInstructions = ViewBindings.findChildViewById(rootView, id);
      if (payCreditcardInstructions == null) {
        break missingId;
      }

      id = R.id.pix_already_paid_button;
      MaterialButton pixAlreadyPaidButton = ViewBindings.findChildViewById(rootView, id);
      if (pixAlreadyPaidButton == null) {
        break missingId;
      }

      id = R.id.pix_card_view;
      CardView pixCardView = ViewBindings.findChildViewById(rootView, id);
      if (pixCardView == null) {
        break missingId;
      }

      id = R.id.pix_card_view_header;
      LinearLayout pixCardViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (pixCardViewHeader == null) {
        break missingId;
      }

      id = R.id.pix_card_view_header_line;
      View pixCardViewHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (pixCardViewHeaderLine == null) {
        break missingId;
      }

      id = R.id.pix_copy_code_button;
      MaterialButton pixCopyCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (pixCopyCodeButton == null) {
        break missingId;
      }

      id = R.id.pix_open_button;
      MaterialButton pixOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (pixOpenButton == null) {
        break missingId;
      }

      id = R.id.resume_card_view;
      CardView resumeCardView = ViewBindings.findChildViewById(rootView, id);
      if (resumeCardView == null) {
        break missingId;
      }

      id = R.id.resume_card_view_header;
      LinearLayout resumeCardViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (resumeCardViewHeader == null) {
        break missingId;
      }

      id = R.id.resume_card_view_header_line;
      View resumeCardViewHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (resumeCardViewHeaderLine == null) {
        break missingId;
      }

      id = R.id.resume_card_view_header_title;
      TextView resumeCardViewHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (resumeCardViewHeaderTitle == null) {
        break missingId;
      }

      id = R.id.resume_delivery_tax;
      TextView resumeDeliveryTax = ViewBindings.findChildViewById(rootView, id);
      if (resumeDeliveryTax == null) {
        break missingId;
      }

      id = R.id.resume_moneyback_guarantee;
      TextView resumeMoneybackGuarantee = ViewBindings.findChildViewById(rootView, id);
      if (resumeMoneybackGuarantee == null) {
        break missingId;
      }

      id = R.id.resume_payment_method;
      TextView resumePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (resumePaymentMethod == null) {
        break missingId;
      }

      id = R.id.resume_process_tax;
      TextView resumeProcessTax = ViewBindings.findChildViewById(rootView, id);
      if (resumeProcessTax == null) {
        break missingId;
      }

      id = R.id.resume_service_tax;
      TextView resumeServiceTax = ViewBindings.findChildViewById(rootView, id);
      if (resumeServiceTax == null) {
        break missingId;
      }

      id = R.id.resume_subtotal;
      TextView resumeSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (resumeSubtotal == null) {
        break missingId;
      }

      id = R.id.resume_total;
      TextView resumeTotal = ViewBindings.findChildViewById(rootView, id);
      if (resumeTotal == null) {
        break missingId;
      }

      // The root itself is reused instead of being looked up, so id is not updated here; a root
      // that is not a CoordinatorLayout fails with a ClassCastException rather than the
      // missing-view message.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.tickets_card_view;
      CardView ticketsCardView = ViewBindings.findChildViewById(rootView, id);
      if (ticketsCardView == null) {
        break missingId;
      }

      id = R.id.tickets_card_view_header;
      LinearLayout ticketsCardViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (ticketsCardViewHeader == null) {
        break missingId;
      }

      id = R.id.tickets_card_view_header_title;
      TextView ticketsCardViewHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketsCardViewHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tickets_list;
      RecyclerView ticketsList = ViewBindings.findChildViewById(rootView, id);
      if (ticketsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Same pattern as no_connection_message: the include's root is found by ID and null-checked,
      // then handed to ToolbarBinding.bind, whose result is stored in place of the View.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Last check in the sequence; once it passes, every constructor argument is known to be
      // non-null.
      id = R.id.view_barcode_button;
      MaterialButton viewBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (viewBarcodeButton == null) {
        break missingId;
      }

      // Reached only when all lookups have passed; the two binding objects replace their raw
      // include views, and rootLayout is the same object as the first argument.
      return new ActivityMyordersDetailBinding((CoordinatorLayout) rootView, alreadyPaidButton,
          ameCardView, ameCardViewHeader, ameCardViewHeaderLine, ameOpenButton, appBarLayout,
          barcodeCardView, barcodeCardViewHeader, barcodeCardViewHeaderLine,
          barcodeCardViewHeaderTitle, barcodeLine, barcodeMessage, cancelOrderButton,
          collapseToolbarLayout, contentProgressBar, copyBarcodeButton, creditcardCardView,
          creditcardCardViewHeader, creditcardCardViewHeaderLine, creditcardCardViewHeaderTitle,
          generalCardView, generalCardViewHeader, generalCardViewHeaderLine,
          generalCardViewHeaderTitle, myOrderContentContainer, nestedScrollView,
          binding_noConnectionMessage, orderDate, orderNumber, orderStatus, payCreditcardButton,
          payCreditcardInstructions, pixAlreadyPaidButton, pixCardView, pixCardViewHeader,
          pixCardViewHeaderLine, pixCopyCodeButton, pixOpenButton, resumeCardView,
          resumeCardViewHeader, resumeCardViewHeaderLine, resumeCardViewHeaderTitle,
          resumeDeliveryTax, resumeMoneybackGuarantee, resumePaymentMethod, resumeProcessTax,
          resumeServiceTax, resumeSubtotal, resumeTotal, rootLayout, ticketsCardView,
          ticketsCardViewHeader, ticketsCardViewHeaderTitle, ticketsList, binding_toolbar,
          viewBarcodeButton);
    }
    // Reached only through a break, so id holds the ID whose lookup failed; getResourceName turns
    // it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance and
    // need not null-check the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
