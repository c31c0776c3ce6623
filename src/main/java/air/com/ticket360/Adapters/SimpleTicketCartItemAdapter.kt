/*
 * Binds each cart item to a row with its sector name, an HTML-styled price breakdown, a delete
 * button and, when the sector offers more than one ticket type, a spinner to switch type. The
 * adapter only reads the list and reports deletes and type changes through the constructor
 * callbacks, leaving any change to the cart to the caller. Ticket360.eventSharedData decides
 * whether the full sector name is shown and whether the service fee is dropped from the price.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Models.CartItemModel
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.R
import air.com.ticket360.Ticket360

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

class SimpleTicketCartItemAdapter (
    private val context: Context,
    private val listData: List<CartItemModel>,
    val deleteClickListener: (CartItemModel) -> Unit,
    val changeClickListener: (CartItemModel, Ingresso, SimpleTicketCartItemRowViewHolder) -> Unit
): RecyclerView.Adapter<SimpleTicketCartItemRowViewHolder>() {

    override fun getItemCount(): Int {
        return this.listData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleTicketCartItemRowViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.ticket_cart_row_item, parent, false)
        return SimpleTicketCartItemRowViewHolder(v)
    }

    override fun onBindViewHolder(holder: SimpleTicketCartItemRowViewHolder, position: Int) {

        // Recycled holders still carry the previous item's listeners; clearing them first keeps
        // setSelection and the rebinding below from reporting a change or delete for the wrong
        // item.
        holder.deleteButton.setOnClickListener(null)
        holder.typesSpinner?.onItemSelectedListener = null

        holder.eventTitle.visibility = View.GONE

        val item = listData[position]
        val ticketTypes = item.setor.ingressos ?: listOf()
        val showTicketTypesOptions = ticketTypes.count() > 1

        var title = item.setor.nome!!
        // In list navigation the sector's fullname replaces nome, falling back to an empty title
        // when fullname is null.
        Ticket360.eventSharedData?.let{ eventSharedData ->
            if (eventSharedData.isListNavigation()) {
                title = item.setor.fullname ?: ""
            }
        }
        holder.title.text = title
        // The breakdown carries a font tag for the discount, so it is turned into a spanned string
        // rather than set as plain text.
        holder.subtitle?.text = formatServiceString(item.ingresso).let{ UIHelper.getSpannedHtmlString(it) }


        if (showTicketTypesOptions) {

            holder.typesSpinner?.visibility = View.VISIBLE
            val adapter: ArrayAdapter<Any?> =
                ArrayAdapter<Any?>(context, android.R.layout.simple_spinner_item, ticketTypes)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            holder.typesSpinner?.adapter = adapter

            // Preselects the first type whose tipo matches the cart item's ticket, keeping index 0
            // when none matches.
            var selection = 0
            if (ticketTypes.isNotEmpty()) {
                for (selectedIndex in ticketTypes.withIndex()) {
                    if (selectedIndex.value?.tipo == item.ingresso.tipo) {
                        selection = selectedIndex.index
                        break
                    }
                }
            }
            // The spinner reports the initial selection on its next layout, and a cancelled
            // document prompt puts it back there; neither counts as a user change.
            holder.typesSpinner?.setSelection(selection)

            holder.typesSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // selection is fixed at bind time, so any report of that index, including
                    // moving back to it later, is ignored.
                    if (position == selection) return
                    val selectedTicketType = holder.typesSpinner?.selectedItem as Ingresso
                    // Compared by id, so picking an entry with the cart ticket's own id does not
                    // fire the callback.
                    if (selectedTicketType.id != item.ingresso.id) {
                        changeClickListener(item, selectedTicketType, holder)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        } else {
            holder.typesSpinner?.visibility = View.GONE
        }

        holder.deleteButton.setOnClickListener {
            deleteClickListener(item)
        }
    }

    /**
     * Builds type | Lote: batch | price - discount (Desconto) + fee (Serviço) = total, omitting
     * the type when null or empty, the batch when null, the discount unless applyDiscount is set
     * and it is positive, and a fee that is not positive. Example: preco 100, conveniencia 10,
     * desconto 20 with applyDiscount gives 100 - 20 + 10 = 90, each amount currency-formatted.
     */
    private fun formatServiceString(ticket: Ingresso): String {

        val ticketTypeNameValue = ticket.tipo
        val batch = ticket.lote
        val ticketTypeDiscountValue = ticket.desconto ?: 0.0
        var ticketTypeServiceFeeValue = ticket.conveniencia ?: 0.0
        // removeTax zeroes the fee, which drops it both from the text and from the total.
        if (Ticket360.eventSharedData?.removeTax == true) {
            ticketTypeServiceFeeValue = 0.0
        }
        val ticketTypePriceValue: Double = (ticket.preco ?: 0.0) + ticketTypeServiceFeeValue
        var priceToShow = ticketTypePriceValue
        if (ticket.applyDiscount && ticketTypeDiscountValue > 0.0) {
            priceToShow -= ticketTypeDiscountValue
        }

        var line1 = ""

        if (ticketTypeNameValue != null && ticketTypeNameValue != "") {
            line1 += "$ticketTypeNameValue | "
        }

        if (batch != null) {
            line1 += "Lote: $batch | "
        }

        line1 += "${ticket.preco?.formatForBrazilianCurrency()}"

        if (ticket.applyDiscount && ticketTypeDiscountValue > 0.0) {
            line1 += " - <font color='#f4516c'>${ticketTypeDiscountValue.formatForBrazilianCurrency()} (Desconto)</font>"
        }

        if (ticketTypeServiceFeeValue > 0.0) {
            line1 += " + ${ticketTypeServiceFeeValue.formatForBrazilianCurrency()} (Serviço)"
        }

        return "$line1 = ${priceToShow.formatForBrazilianCurrency()}"
    }
}
