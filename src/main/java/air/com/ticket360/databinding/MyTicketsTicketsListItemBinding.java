/*
 * Binds the views of one my-tickets list item layout to typed fields, so callers reach them
 * without their own lookups. A caller gets an instance in one of two ways. inflate creates
 * R.layout.my_tickets_tickets_list_item and may add it to a parent. bind wraps a root that was
 * already inflated, and both paths end in bind. bind looks up every required child by id in a
 * fixed order. It either hands them all to the private constructor or throws on the first one it
 * can't find, so a returned binding never holds a null view. The instance keeps no other state.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one reference per required child view plus the root. All are final and set once in the
 * constructor, so an instance stays tied to the single item it was built for.
 */
public final class MyTicketsTicketsListItemBinding implements ViewBinding {
  /**
   * Root of the item, reached through getRoot. It is typed as ConstraintLayout because bind casts
   * the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is filled only after bind's lookup returned a non-null
   * view, so callers may use it without a null check.
   */
  @NonNull
  public final TextView ageLimitComplementTextView;

  @NonNull
  public final TextView ageLimitTextView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView localTextView;

  @NonNull
  public final TextView openingTextView;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final AppCompatButton solvePendenciesButton;

  @NonNull
  public final ImageButton ticketActionsButton;

  /**
   * Containers are looked up by id under the root just like leaf views, and bind never reaches
   * children through them. Moving a view between containers in the layout therefore needs no
   * change here, as long as its id and type stay the same.
   */
  @NonNull
  public final RelativeLayout ticketCenterContent;

  /**
   * Declared as plain View, so any view type in the layout under this id can be assigned without a
   * cast failure.
   */
  @NonNull
  public final View ticketCenterContentDivider;

  @NonNull
  public final RelativeLayout ticketHeader;

  @NonNull
  public final TextView ticketOrderAndTicketTextView;

  @NonNull
  public final TextView ticketPriceTextView;

  @NonNull
  public final TextView ticketSectorNameTextView;

  @NonNull
  public final View ticketSubheaderDivider;

  @NonNull
  public final LinearLayout ticketSubheaderInfoContainer;

  @NonNull
  public final TextView ticketTypeInfoTextView;

  @NonNull
  public final TextView ticketTypeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final AppCompatButton transferAcceptButton;

  @NonNull
  public final LinearLayout transferAcceptRejectButtons;

  @NonNull
  public final LinearLayout transferActionsContent;

  @NonNull
  public final AppCompatButton transferCancelButton;

  @NonNull
  public final LinearLayout transferCancelButtons;

  @NonNull
  public final TextView transferInfoText;

  @NonNull
  public final AppCompatButton transferRejectButton;

  @NonNull
  public final LinearLayout usedTicketContent;

  @NonNull
  public final TextView usedTicketInfoText;

  /**
   * Private, so bind is the only caller, and bind calls it only after all 29 lookups succeeded.
   * The argument order at the end of bind must stay in step with this parameter list: many
   * neighbouring parameters share a type, and a swap would still compile.
   */
  private MyTicketsTicketsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageLimitComplementTextView, @NonNull TextView ageLimitTextView,
      @NonNull CardView cardView, @NonNull TextView dateTextView, @NonNull TextView localTextView,
      @NonNull TextView openingTextView, @NonNull ImageView qrCodeImage,
      @NonNull AppCompatButton solvePendenciesButton, @NonNull ImageButton ticketActionsButton,
      @NonNull RelativeLayout ticketCenterContent, @NonNull View ticketCenterContentDivider,
      @NonNull RelativeLayout ticketHeader, @NonNull TextView ticketOrderAndTicketTextView,
      @NonNull TextView ticketPriceTextView, @NonNull TextView ticketSectorNameTextView,
      @NonNull View ticketSubheaderDivider,
      @NonNull LinearLayout ticketSubheaderInfoContainer,
      @NonNull TextView ticketTypeInfoTextView, @NonNull TextView ticketTypeTextView,
      @NonNull TextView titleTextView, @NonNull AppCompatButton transferAcceptButton,
      @NonNull LinearLayout transferAcceptRejectButtons,
      @NonNull LinearLayout transferActionsContent, @NonNull AppCompatButton transferCancelButton,
      @NonNull LinearLayout transferCancelButtons, @NonNull TextView transferInfoText,
      @NonNull AppCompatButton transferRejectButton, @NonNull LinearLayout usedTicketContent,
      @NonNull TextView usedTicketInfoText) {
    // Plain assignments only. No view is checked again here, because bind has already rejected
    // nulls.
    this.rootView = rootView;
    this.ageLimitComplementTextView = ageLimitComplementTextView;
    this.ageLimitTextView = ageLimitTextView;
    this.cardView = cardView;
    this.dateTextView = dateTextView;
    this.localTextView = localTextView;
    this.openingTextView = openingTextView;
    this.qrCodeImage = qrCodeImage;
    this.solvePendenciesButton = solvePendenciesButton;
    this.ticketActionsButton = ticketActionsButton;
    this.ticketCenterContent = ticketCenterContent;
    this.ticketCenterContentDivider = ticketCenterContentDivider;
    this.ticketHeader = ticketHeader;
    this.ticketOrderAndTicketTextView = ticketOrderAndTicketTextView;
    this.ticketPriceTextView = ticketPriceTextView;
    this.ticketSectorNameTextView = ticketSectorNameTextView;
    this.ticketSubheaderDivider = ticketSubheaderDivider;
    this.ticketSubheaderInfoContainer = ticketSubheaderInfoContainer;
    this.ticketTypeInfoTextView = ticketTypeInfoTextView;
    this.ticketTypeTextView = ticketTypeTextView;
    this.titleTextView = titleTextView;
    this.transferAcceptButton = transferAcceptButton;
    this.transferAcceptRejectButtons = transferAcceptRejectButtons;
    this.transferActionsContent = transferActionsContent;
    this.transferCancelButton = transferCancelButton;
    this.transferCancelButtons = transferCancelButtons;
    this.transferInfoText = transferInfoText;
    this.transferRejectButton = transferRejectButton;
    this.usedTicketContent = usedTicketContent;
    this.usedTicketInfoText = usedTicketInfoText;
  }

  /**
   * Returns the same object that was passed to bind: the inflated item, not a parent it may have
   * been added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching. With a null parent the
   * inflater has no parent type to build layout parameters for, so the root's layout_ attributes
   * yield none at inflation.
   */
  @NonNull
  public static MyTicketsTicketsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, serves the inflater only for layout parameters; attaching is done
   * separately below. When attachToParent is true the parent must be non-null, since addView is
   * called on it.
   */
  @NonNull
  public static MyTicketsTicketsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here. With true the inflater would return the parent instead of the
    // new item, and bind would then be handed the wrong view.
    View root = inflater.inflate(R.layout.my_tickets_tickets_list_item, parent, false);
    if (attachToParent) {
      // bind reads only the item's own subtree, so attaching before binding does not change which
      // views it finds.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root inflated from this layout, not only one made by inflate. The root must be a
   * ConstraintLayout, or the final cast throws ClassCastException. Every listed id must be found
   * under it, or a NullPointerException names the first one missing.
   */
  @NonNull
  public static MyTicketsTicketsListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed check jumps straight past the block with id still set. Success leaves the method
    // through the return inside, so the code after the block runs only on failure.
    missingId: {
      // id is assigned before each lookup so that, at a break, it names the view that was just
      // missing. Example: if the two age-limit views are found but card_view is not, the break
      // leaves id equal to R.id.card_view, and every later lookup is skipped.
      id = R.id.age_limit_complement_text_view;
      // findChildViewById hands back the found view cast to the declared type. If the layout has a
      // view of another type under this id, the assignment throws ClassCastException instead of
      // reaching the missing-view message.
      TextView ageLimitComplementTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageLimitComplementTextView == null) {
        break missingId;
      }

      id = R.id.age_limit_text_view;
      TextView ageLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageLimitTextView == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.local_text_view;
      TextView localTextView = ViewBindings.findChildViewById(rootView, id);
      if (localTextView == null) {
        break missingId;
      }

      id = R.id.opening_text_view;
      TextView openingTextView = ViewBindings.findChildViewById(rootView, id);
      if (openingTextView == null) {
        break missingId;
      }

      // The resource name is used exactly as it appears in R. The lookup depends only on the
      // constant, not on its naming style.
      id = R.id.qrCodeImage;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.solve_pendencies_button;
      AppCompatButton solvePendenciesButton = ViewBindings.findChildViewById(rootView, id);
      if (solvePendenciesButton == null) {
        break missingId;
      }

      id = R.id.ticket_actions_button;
      ImageButton ticketActionsButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketActionsButton == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported when several views are missing.
      // When all are present the order has no effect.
      id = R.id.ticket_center_content;
      RelativeLayout ticketCenterContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketCenterContent == null) {
        break missingId;
      }

      id = R.id.ticket_center_content_divider;
      View ticketCenterContentDivider = ViewBindings.findChildViewById(rootView, id);
      if (ticketCenterContentDivider == null) {
        break missingId;
      }

      id = R.id.ticketHeader;
      RelativeLayout ticketHeader = ViewBindings.findChildViewById(rootView, id);
      if (ticketHeader == null) {
        break missingId;
      }

      id = R.id.ticket_order_and_ticket_text_view;
      TextView ticketOrderAndTicketTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketOrderAndTicketTextView == null) {
        break missingId;
      }

      id = R.id.ticket_price_text_view;
      TextView ticketPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketPriceTextView == null) {
        break missingId;
      }

      id = R.id.ticket_sector_name_text_view;
      TextView ticketSectorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketSectorNameTextView == null) {
        break missingId;
      }

      id = R.id.ticket_subheader_divider;
      View ticketSubheaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (ticketSubheaderDivider == null) {
        break missingId;
      }

      id = R.id.ticket_subheader_info_container;
      LinearLayout ticketSubheaderInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketSubheaderInfoContainer == null) {
        break missingId;
      }

      id = R.id.ticket_type_info_text_view;
      TextView ticketTypeInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeInfoTextView == null) {
        break missingId;
      }

      id = R.id.ticket_type_text_view;
      TextView ticketTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.transfer_accept_button;
      AppCompatButton transferAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptButton == null) {
        break missingId;
      }

      id = R.id.transfer_accept_reject_buttons;
      LinearLayout transferAcceptRejectButtons = ViewBindings.findChildViewById(rootView, id);
      if (transferAcceptRejectButtons == null) {
        break missingId;
      }

      id = R.id.transfer_actions_content;
      LinearLayout transferActionsContent = ViewBindings.findChildViewById(rootView, id);
      if (transferActionsContent == null) {
        break missingId;
      }

      id = R.id.transfer_cancel_button;
      AppCompatButton transferCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (transferCancelButton == null) {
        break missingId;
      }

      id = R.id.transfer_cancel_buttons;
      LinearLayout transferCancelButtons = ViewBindings.findChildViewById(rootView, id);
      if (transferCancelButtons == null) {
        break missingId;
      }

      id = R.id.transfer_info_text;
      TextView transferInfoText = ViewBindings.findChildViewById(rootView, id);
      if (transferInfoText == null) {
        break missingId;
      }

      id = R.id.transfer_reject_button;
      AppCompatButton transferRejectButton = ViewBindings.findChildViewById(rootView, id);
      if (transferRejectButton == null) {
        break missingId;
      }

      id = R.id.used_ticket_content;
      LinearLayout usedTicketContent = ViewBindings.findChildViewById(rootView, id);
      if (usedTicketContent == null) {
        break missingId;
      }

      id = R.id.used_ticket_info_text;
      TextView usedTicketInfoText = ViewBindings.findChildViewById(rootView, id);
      if (usedTicketInfoText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast is unchecked, so a root of another type
      // fails here with ClassCastException.
      return new MyTicketsTicketsListItemBinding((ConstraintLayout) rootView,
          ageLimitComplementTextView, ageLimitTextView, cardView, dateTextView, localTextView,
          openingTextView, qrCodeImage, solvePendenciesButton, ticketActionsButton,
          ticketCenterContent, ticketCenterContentDivider, ticketHeader, ticketOrderAndTicketTextView,
          ticketPriceTextView, ticketSectorNameTextView, ticketSubheaderDivider,
          ticketSubheaderInfoContainer, ticketTypeInfoTextView, ticketTypeTextView, titleTextView,
          transferAcceptButton, transferAcceptRejectButtons, transferActionsContent,
          transferCancelButton, transferCancelButtons, transferInfoText, transferRejectButton,
          usedTicketContent, usedTicketInfoText);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/name. In the
    // card_view example above, the message therefore names card_view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view means the layout does not match this binding. It is reported here at bind
    // time, instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
