/*
 * Turns app actions into Firebase Analytics events. Each public function in the companion object
 * builds a Bundle from its arguments or from models, then calls logEvent on the shared
 * Ticket360.firebaseAnalytics instance. Transfer, login, virtual box office and refund events use
 * custom or plain parameters. The catalogue, promotion and cart functions use the standard
 * ecommerce shape: an outer bundle with an ITEMS collection of item bundles. The cart path works
 * in three steps: getSelectedTicketsAsGroups flattens the tickets selected in
 * Ticket360.eventSharedData and groups them by id; the cart functions take groups of that same
 * type; getCartProductsList turns each group into one item bundle. Totals, service fee and coupon
 * are read from eventSharedData when each call runs, so that state has to be filled before the
 * checkout events are sent.
 */
package air.com.ticket360.Helpers

import air.com.ticket360.Models.EventDetailModel
import air.com.ticket360.Models.EventModel
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Ticket360
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Holds no instance state and every function sits in the companion object, so callers use
 * AnalyticsHelper.sendX without creating an instance.
 */
class AnalyticsHelper {
    companion object{
        /**
         * Plain string labels exposed to callers; no function in this class reads them.
         */
        const val PAYMENT_METHOD_TYPE_AME = "Ame"
        const val PAYMENT_METHOD_TYPE_BOLETO = "Boleto"
        const val PAYMENT_METHOD_TYPE_D = "D"
        const val PAYMENT_METHOD_TYPE_PIX = "Pix"

        /**
         * Puts the ticket id under the standard ITEM_ID key and the event id and both e-mails
         * under custom keys. The validation, validation-error and plain transfer events use this
         * same four-field layout and differ only in the event name.
         */
        fun sendTransferAuthorizationEvent(ticketId: String, eventId: String, senderEmail: String, receiverEmail: String) {
            val transferItem = Bundle()
            transferItem.putString(FirebaseAnalytics.Param.ITEM_ID, ticketId)
            transferItem.putString("event_id", eventId)
            transferItem.putString("sender_email", senderEmail)
            transferItem.putString("receiver_email", receiverEmail)

            Ticket360.firebaseAnalytics.logEvent("transferencia_autorizacao", transferItem)
        }

        /**
         * Same four fields as the authorization event, logged as transferencia_validacao.
         */
        fun sendTransferValidationEvent(ticketId: String, eventId: String, senderEmail: String,receiverEmail: String) {
            val transferItem = Bundle()
            transferItem.putString(FirebaseAnalytics.Param.ITEM_ID, ticketId)
            transferItem.putString("event_id", eventId)
            transferItem.putString("sender_email", senderEmail)
            transferItem.putString("receiver_email", receiverEmail)

            Ticket360.firebaseAnalytics.logEvent("transferencia_validacao", transferItem)
        }

        fun sendTransferValidationErrorEvent(ticketId: String, eventId: String, senderEmail: String,receiverEmail: String) {
            val transferItem = Bundle()
            transferItem.putString(FirebaseAnalytics.Param.ITEM_ID, ticketId)
            transferItem.putString("event_id", eventId)
            transferItem.putString("sender_email", senderEmail)
            transferItem.putString("receiver_email", receiverEmail)

            Ticket360.firebaseAnalytics.logEvent("transferencia_validacao_erro", transferItem)
            //transferencia_validacao_erro param: id_do_ingresso, id_do_evento, email_de_origem, email_de_validacao
        }

        /**
         * Same four fields as the authorization event, logged under the plain name transferencia.
         */
        fun sendTransferEvent(ticketId: String, eventId: String, senderEmail: String,receiverEmail: String) {
            val transferItem = Bundle()
            transferItem.putString(FirebaseAnalytics.Param.ITEM_ID, ticketId)
            transferItem.putString("event_id", eventId)
            transferItem.putString("sender_email", senderEmail)
            transferItem.putString("receiver_email", receiverEmail)

            Ticket360.firebaseAnalytics.logEvent("transferencia", transferItem)
        }

        /**
         * The accept, reject, return and cancel events add transfer_id to the four-field layout,
         * so each of them takes a transfer id as well as the ticket id.
         */
        fun sendTransferAcceptEvent(ticketId: String, transferId: String, eventId: String, senderEmail: String,receiverEmail: String) {
            val transferItem = Bundle()
            transferItem.putString(FirebaseAnalytics.Param.ITEM_ID, ticketId)
            transferItem.putString("transfer_id", transferId)
            transferItem.putString("event_id", eventId)
            transferItem.putString("sender_email", senderEmail)
            transferItem.putString("receiver_email", receiverEmail)

            Ticket360.firebaseAnalytics.logEvent("transferencia_aceite", transferItem)
        }

        fun sendTransferRejectEvent(ticketId: String, transferId: String, eventId: String, senderEmail: String,receiverEmail: String) {
            val transferItem = Bundle()
            transferItem.putString(FirebaseAnalytics.Param.ITEM_ID, ticketId)
            transferItem.putString("transfer_id", transferId)
            transferItem.putString("event_id", eventId)
            transferItem.putString("sender_email", senderEmail)
            transferItem.putString("receiver_email", receiverEmail)

            Ticket360.firebaseAnalytics.logEvent("transferencia_rejeicao", transferItem)
        }

        fun sendTransferReturnEvent(ticketId: String, transferId: String, eventId: String, senderEmail: String,receiverEmail: String) {
            val transferItem = Bundle()
            transferItem.putString(FirebaseAnalytics.Param.ITEM_ID, ticketId)
            transferItem.putString("transfer_id", transferId)
            transferItem.putString("event_id", eventId)
            transferItem.putString("sender_email", senderEmail)
            transferItem.putString("receiver_email", receiverEmail)

            Ticket360.firebaseAnalytics.logEvent("transferencia_devolucao", transferItem)
        }

        fun sendTransferCancelEvent(ticketId: String, transferId: String, eventId: String, senderEmail: String,receiverEmail: String) {
            val transferItem = Bundle()
            transferItem.putString(FirebaseAnalytics.Param.ITEM_ID, ticketId)
            transferItem.putString("transfer_id", transferId)
            transferItem.putString("event_id", eventId)
            transferItem.putString("sender_email", senderEmail)
            transferItem.putString("receiver_email", receiverEmail)

            Ticket360.firebaseAnalytics.logEvent("transferencia_cancelamento", transferItem)
            //transferencia_cancelamento param: id_do_ingresso, id_da_transferencia, id_do_evento, email_de_origem, email_de_validacao
        }

        /**
         * Logs validacao_login with id and e-mail as plain string parameters; unlike
         * sendLoginEvent it does not call setUserId.
         */
        fun sendLoginValidationEvent(userId: String, userEmail: String) {
            val validationItem = Bundle()
            validationItem.putString("user_id", userId)
            validationItem.putString("user_email", userEmail)

            Ticket360.firebaseAnalytics.logEvent("validacao_login", validationItem)
        }

        //Historico de venda de ingresso em bilheteria virtual
        fun sendVirtualSaleClick(eventId: String) {
            val bvItem = Bundle()
            // The event id goes under ITEM_ID rather than a custom event_id key, matching how
            // sendViewItemList and sendViewItem store event ids.
            bvItem.putString(FirebaseAnalytics.Param.ITEM_ID, eventId)
            Ticket360.firebaseAnalytics.logEvent("click_bv", bvItem)
        }

        //Historico de venda de ingresso em bilheteria virtual
        fun sendVirtualSalesPointResult(status: Int,
                                        userId: String,
                                        latitude: Double,
                                        longitude: Double,
                                        eventId: String){
            // status is written with putInt and the coordinates with putDouble, so they reach
            // Firebase as numbers rather than strings. The meaning of each status value comes from
            // the caller.
            val bvItem = Bundle()
            bvItem.putString(FirebaseAnalytics.Param.ITEM_ID, eventId)
            bvItem.putInt("status", status)
            bvItem.putString("user_id", userId)
            bvItem.putDouble("latitude", latitude)
            bvItem.putDouble("longitude", longitude)

            Ticket360.firebaseAnalytics.logEvent("bilheteria_virtual", bvItem)
        }

        //Cancelamento de ingresso
        fun sendCancelOrderEvent(orderId: String) {
            // Reports a refund with only the transaction id and the same fixed affiliation that
            // sendPurchase uses. No value, currency or items are attached, so the refund points at
            // the order by id alone.
            val purchaseItem = Bundle()
            purchaseItem.putString(FirebaseAnalytics.Param.AFFILIATION, "Ticket360-APP")
            purchaseItem.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REFUND, purchaseItem)
        }

        fun sendScreenName(screenName: String) {
            // Sends a screen_view event with only screen_name set; no screen class is passed.
            val loadScreen = Bundle()
            loadScreen.putString("screen_name", screenName)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, loadScreen)
        }

        fun sendViewItemList(itemListName: String, items: ArrayList<EventModel>?) {
            // Builds one item bundle per model. A null list is treated as empty, which still logs
            // a view_item_list event with an empty ITEMS list.
            val listItems = ArrayList<Bundle>()
            for(model in items?: listOf()){
                val item = Bundle()
                // Null ids become "0" and null text fields become empty strings, so every item
                // carries all four keys. Example: a model with id 42 and a null local gives
                // item_id "42" and local_evento "".
                item.putString(FirebaseAnalytics.Param.ITEM_ID, (model.id?: "0").toString())
                item.putString(FirebaseAnalytics.Param.ITEM_NAME, model.nome?: "")
                item.putString("local_evento", model.local?: "")
                item.putString("data_evento", model.data?: "")
                listItems.add(item)
            }

            val feed = Bundle()
            feed.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListName)
            feed.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, listItems)
            Ticket360.firebaseAnalytics.logEvent(
                FirebaseAnalytics.Event.VIEW_ITEM_LIST,
                feed
            )
        }

        fun sendViewItem(eventDetailModel: EventDetailModel) {
            // A null category list becomes empty, so no ITEM_CATEGORY keys are written for such an
            // event.
            val categories = (eventDetailModel.categorias?: listOf())
            val event = Bundle()
            event.putString(FirebaseAnalytics.Param.ITEM_ID, (eventDetailModel.id?: "0").toString())
            event.putString(FirebaseAnalytics.Param.ITEM_NAME, eventDetailModel.nome?: "")
            event.putString(FirebaseAnalytics.Param.ITEM_BRAND, eventDetailModel.produtor?: "")
            event.putString("local_evento", eventDetailModel.local?: "")
            // Neighbourhood and city are always sent as empty strings, keeping the same keys as
            // the cart item bundles built in getCartProductsList.
            event.putString("local_evento_bairro", "")
            event.putString("local_evento_cidade", "")
            event.putString("data_evento", eventDetailModel.data?: "")
            event.putString("classificacao_evento", eventDetailModel.censura?: "")

            // Maps the category at position 0 to ITEM_CATEGORY and positions 1 to 4 to
            // ITEM_CATEGORY2 through ITEM_CATEGORY5. The when has no branch past 4, so a sixth or
            // later category is dropped. Example: [Show, Rock] sets ITEM_CATEGORY=Show and
            // ITEM_CATEGORY2=Rock.
            for(index in categories.indices){
                when(index){
                    0 -> event.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categories[index])
                    1 -> event.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, categories[index])
                    2 -> event.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, categories[index])
                    3 -> event.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, categories[index])
                    4 -> event.putString(FirebaseAnalytics.Param.ITEM_CATEGORY5, categories[index])
                }
            }

            val feed = Bundle()
            // The single event bundle is wrapped in a one-element array, because view_item carries
            // its item inside ITEMS rather than at the top level.
            feed.putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(event))
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, feed)
        }

        fun sendSelectItem(itemListName: String,
                           itemId: String,
                           itemName: String,
                           itemLocal: String,
                           itemDate: String,
                           itemPosition: Int) {
            val item = Bundle()
            item.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            item.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
            // The Int position is widened and stored as a Long under INDEX, so a position of 3 is
            // sent as 3L.
            item.putLong(FirebaseAnalytics.Param.INDEX, itemPosition.toLong())
            item.putString("local_evento", itemLocal)
            item.putString("data_evento", itemDate)

            val selectEvent = Bundle()
            selectEvent.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListName)
            selectEvent.putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(item))

            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, selectEvent)
        }

        fun sendViewPromotion(promotionId: String,
                              promotionName: String,
                              promotionLocation: String,
                              creativeName: String,
                              creativeSlot: String) {
            // The inner item repeats the promotion id and name as ITEM_ID and ITEM_NAME, while the
            // outer bundle carries the promotion, location and creative fields.
            val itemPromotion = Bundle()
            itemPromotion.putString(FirebaseAnalytics.Param.ITEM_NAME, promotionName)
            itemPromotion.putString(FirebaseAnalytics.Param.ITEM_ID, promotionId)

            val promotionSelectionBundle = Bundle()
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, promotionName)
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, promotionId)
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.LOCATION_ID, promotionLocation)
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, creativeSlot)
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, creativeName)
            promotionSelectionBundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(itemPromotion))

            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, promotionSelectionBundle)
        }

        /**
         * Builds exactly the same bundles as sendViewPromotion; only the event name
         * SELECT_PROMOTION differs, so a change to one layout generally has to be made in both.
         */
        fun sendSelectPromotion(promotionId: String,
                                promotionName: String,
                                promotionLocation: String,
                                creativeName: String,
                                creativeSlot: String) {
            val itemPromotion = Bundle()
            itemPromotion.putString(FirebaseAnalytics.Param.ITEM_NAME, promotionName)
            itemPromotion.putString(FirebaseAnalytics.Param.ITEM_ID, promotionId)

            val promotionSelectionBundle = Bundle()
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, promotionName)
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, promotionId)
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.LOCATION_ID, promotionLocation)
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, creativeSlot)
            promotionSelectionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, creativeName)
            promotionSelectionBundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(itemPromotion))

            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_PROMOTION, promotionSelectionBundle)
        }

        fun sendLoginEvent(method: String, userId: String) {
            val loginBundle = Bundle()
            loginBundle.putString(FirebaseAnalytics.Param.METHOD, method)
            // The id is put in the bundle as user_id and is then set as the Firebase user id. This
            // login event carries the id explicitly, and events logged after setUserId are tied to
            // that user.
            loginBundle.putString("user_id", userId)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, loginBundle)
            Ticket360.firebaseAnalytics.setUserId(userId)
        }

        /**
         * Sends only the sign-up method; no user id is attached or set here.
         */
        fun sendSignUpEvent(method: String) {
            val signUpBundle = Bundle()
            signUpBundle.putString(FirebaseAnalytics.Param.METHOD, method)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, signUpBundle)
        }

        fun sendAddToCart(eventDetailModel: EventDetailModel, items: Collection<List<Ingresso>>) {
            val cartProductsList = getCartProductsList(eventDetailModel, items)

            // The cart value comes from eventSharedData.totalToPay, not from a sum of item prices.
            // It falls back to 0.0 when eventSharedData or totalToPay is null, so the shared state
            // must be updated before this call for the value to match the cart.
            val addToCartValue = Ticket360.eventSharedData?.totalToPay ?: 0.0
            val addToCartBundle = Bundle()
            addToCartBundle.putString(FirebaseAnalytics.Param.CURRENCY, "BRL")
            addToCartBundle.putDouble(FirebaseAnalytics.Param.VALUE, addToCartValue)
            addToCartBundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, cartProductsList)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, addToCartBundle)
        }

        fun sendViewCart(eventDetailModel: EventDetailModel, items: Collection<List<Ingresso>>) {
            // Uses the same item list and value source as sendAddToCart; only the event name
            // VIEW_CART differs.
            val cartProductsList = getCartProductsList(eventDetailModel, items)

            val viewCartValue = Ticket360.eventSharedData?.totalToPay ?: 0.0
            val viewCartBundle = Bundle()
            viewCartBundle.putString(FirebaseAnalytics.Param.CURRENCY, "BRL")
            viewCartBundle.putDouble(FirebaseAnalytics.Param.VALUE, viewCartValue)
            viewCartBundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, cartProductsList)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_CART, viewCartBundle)
        }

        /**
         * nInstallments defaults to 1 and is sent as a Long under the custom key
         * parcelas_pag_ingressos; paymentType is passed through as given.
         */
        fun sendPaymentInfo(eventDetailModel: EventDetailModel,
                            items: Collection<List<Ingresso>>,
                            paymentType: String,
                            nInstallments: Int = 1) {
            val cartProductsList = getCartProductsList(eventDetailModel, items)

            val purchaseValue = Ticket360.eventSharedData?.totalToPay ?: 0.0
            // A missing coupon becomes an empty string, so the COUPON key is present on every
            // payment-info event.
            val couponName = Ticket360.eventSharedData?.coupon ?: ""
            val paymentInfoBundle = Bundle()
            paymentInfoBundle.putString(FirebaseAnalytics.Param.CURRENCY, "BRL")
            paymentInfoBundle.putDouble(FirebaseAnalytics.Param.VALUE, purchaseValue)
            paymentInfoBundle.putString(FirebaseAnalytics.Param.COUPON, couponName)
            paymentInfoBundle.putString("payment_type", paymentType)
            paymentInfoBundle.putLong("parcelas_pag_ingressos", nInstallments.toLong())
            paymentInfoBundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, cartProductsList)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, paymentInfoBundle)
        }

        fun sendBeginCheckout(eventDetailModel: EventDetailModel, items: Collection<List<Ingresso>>) {
            val cartProductsList = getCartProductsList(eventDetailModel, items)

            // Reads the same total and coupon from eventSharedData as sendPaymentInfo but sends no
            // payment type or installment count.
            val purchaseValue = Ticket360.eventSharedData?.totalToPay ?: 0.0
            val couponName = Ticket360.eventSharedData?.coupon ?: ""
            val beginCheckoutBundle = Bundle()
            beginCheckoutBundle.putString(FirebaseAnalytics.Param.CURRENCY, "BRL")
            beginCheckoutBundle.putDouble(FirebaseAnalytics.Param.VALUE, purchaseValue)
            beginCheckoutBundle.putString(FirebaseAnalytics.Param.COUPON, couponName)
            beginCheckoutBundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, cartProductsList)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, beginCheckoutBundle)
        }

        fun sendPurchase(orderId: String,
                         totalValue: Double,
                         eventDetailModel: EventDetailModel,
                         items: Collection<List<Ingresso>>) {
            // Shipping is fixed at 0.0 and delivery at Aplicativo. Tax comes from
            // eventSharedData.serviceToPay, while the purchase value comes from the totalValue
            // argument rather than from eventSharedData.totalToPay.
            val shippingVal =  0.0
            val tax = Ticket360.eventSharedData?.serviceToPay ?: 0.0
            val couponName = Ticket360.eventSharedData?.coupon ?: ""
            val cartProductsList = getCartProductsList(eventDetailModel, items)

            val purchaseBundle = Bundle()
            purchaseBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
            purchaseBundle.putString(FirebaseAnalytics.Param.AFFILIATION, "Ticket360-APP")
            purchaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, "BRL")
            purchaseBundle.putDouble(FirebaseAnalytics.Param.VALUE, totalValue)
            purchaseBundle.putDouble(FirebaseAnalytics.Param.TAX, tax)
            purchaseBundle.putDouble(FirebaseAnalytics.Param.SHIPPING, shippingVal)
            purchaseBundle.putString("forma_entrega_ingresso", "Aplicativo")
            purchaseBundle.putString(FirebaseAnalytics.Param.COUPON, couponName)
            purchaseBundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, cartProductsList)
            Ticket360.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, purchaseBundle)
        }

        // Groups the selected tickets of all selected sectors by ticket id
        fun getSelectedTicketsAsGroups(): Collection<List<Ingresso>>? {
            // Returns null rather than an empty collection when there are no selected sectors or
            // none of them holds selected tickets, so callers must check the result before passing
            // it to the cart functions.
            val addToCartPairs = Ticket360.eventSharedData?.selectedSectors
            if(!addToCartPairs.isNullOrEmpty()){
                val ticketsSelected = ArrayList<Ingresso>()
                val tempAddtoCartPairs = Ticket360.eventSharedData?.selectedSectors
                // A sector whose ingressosSelecionados is null contributes nothing; the empty-list
                // fallback makes its inner loop run zero times.
                for(setor in tempAddtoCartPairs?: listOf()){
                    val tempIngressoList = setor.ingressosSelecionados?: listOf()
                    for(ingressoPosition in tempIngressoList.indices){
                        // Inserting at index size appends at the end, so tickets keep sector order
                        // and, within a sector, the order of ingressosSelecionados.
                        ticketsSelected.add(ticketsSelected.size, setor.ingressosSelecionados!![ingressoPosition])
                    }
                }

                if(ticketsSelected.isNotEmpty()){
                    // groupBy keeps keys in first-seen order and each group holds every ticket
                    // with that id, so no group is empty. Example: sector A selects ids [5, 5, 7]
                    // and sector B selects [7]; the result is [[5, 5], [7, 7]].
                    val groupedTicketsList = ticketsSelected.groupBy { it.id }
                    return groupedTicketsList.values
                }
            }

            return null
        }

        /**
         * Builds one item bundle per group of tickets and repeats the same event fields in each,
         * so a two-group cart yields two items that differ only in ticket fields.
         */
        private fun getCartProductsList(eventDetailModel: EventDetailModel, selectedTicketsPairs: Collection<List<Ingresso>>): ArrayList<Bundle> {
            val eventId = eventDetailModel.id.toString()
            val eventName = eventDetailModel.nome
            val eventProducer = eventDetailModel.produtor
            val eventLocal = eventDetailModel.local?: ""
            val eventDate = eventDetailModel.data
            val eventCensure = eventDetailModel.censura
            // Categories are computed once here and reused for every item, with a null list giving
            // no category keys.
            val eventCategories = (eventDetailModel.categorias?: listOf())

            val cartProductsList = ArrayList<Bundle>()
            for(tickets in selectedTicketsPairs){
                // The first ticket stands for its whole group: its type, price and discount are
                // used, and quantity is the group size. Groups must therefore be non-empty, as the
                // groups from getSelectedTicketsAsGroups are. Example: a group of three tickets
                // priced 50.0 gives PRICE 50.0 and QUANTITY 3.
                val ticket = tickets[0]
                // A null type is reported as Inteira, and a null price or discount as 0.0.
                val ticketType = ticket.tipo?: "Inteira"
                val ticketPrice = ticket.preco ?: 0.0
                val ticketDiscount = ticket.desconto ?: 0.0
                val ticketQuantity = tickets.size
                val ticketItem = Bundle()
                ticketItem.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName)
                ticketItem.putString(FirebaseAnalytics.Param.ITEM_ID, eventId)
                ticketItem.putString(FirebaseAnalytics.Param.ITEM_BRAND, eventProducer)
                for(index in eventCategories.indices){
                    when(index){
                        0 -> ticketItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, eventCategories[index])
                        1 -> ticketItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, eventCategories[index])
                        2 -> ticketItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, eventCategories[index])
                        3 -> ticketItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, eventCategories[index])
                        4 -> ticketItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY5, eventCategories[index])
                    }
                }
                ticketItem.putString(FirebaseAnalytics.Param.ITEM_VARIANT, ticketType) /*TODO: Validar*/
                ticketItem.putDouble(FirebaseAnalytics.Param.PRICE, ticketPrice) /*TODO: Validar*/
                // The item-level COUPON is sent empty; the order coupon is attached at event level
                // by the payment-info, checkout and purchase functions.
                ticketItem.putString(FirebaseAnalytics.Param.COUPON, "") /*TODO: Validar*/
                ticketItem.putDouble(FirebaseAnalytics.Param.DISCOUNT, ticketDiscount) /*TODO: Validar*/
                ticketItem.putLong(FirebaseAnalytics.Param.QUANTITY, ticketQuantity.toLong())
                ticketItem.putString("local_evento", eventLocal)
                // Neighbourhood and city are sent empty, matching the keys written by
                // sendViewItem.
                ticketItem.putString("local_evento_bairro", "")
                ticketItem.putString("local_evento_cidade", "")
                ticketItem.putString("classificacao_evento", eventCensure)
                ticketItem.putString("data_evento", eventDate)
                // The event's name and id double as the item list name and id, tying each ticket
                // item back to the event it belongs to.
                ticketItem.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, eventName)
                ticketItem.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, eventId)
                cartProductsList.add(ticketItem)
            }

            return cartProductsList
        }
    }
}
