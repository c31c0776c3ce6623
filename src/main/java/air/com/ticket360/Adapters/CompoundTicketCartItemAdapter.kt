/*
 * Renders a mixed cart list in which HEADER rows show an event's name and date and SECTOR rows
 * show one ticket choice. The row type's enum ordinal is used as the RecyclerView view type, which
 * links getItemViewType to the layout chosen in onCreateViewHolder. A sector row shows a price
 * breakdown built as HTML by formatServiceString. When the sector has several ticket types, it
 * also shows a spinner. Picking a different type in the spinner reports the row and the new
 * Ingresso to changeClickListener, and the delete button reports the row to deleteClickListener.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Data.EventSharedData
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Models.CompoundCartItemModel
import air.com.ticket360.Models.CompoundCartItemType
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.R
import air.com.ticket360.Ticket360

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

class CompoundTicketCartItemAdapter(
    private val context: Context,
    private val listData: List<CompoundCartItemModel>,
    val deleteClickListener: (CompoundCartItemModel) -> Unit,
    val changeClickListener: (CompoundCartItemModel, Ingresso) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemInflater = LayoutInflater.from(parent.context)
        val finalView: View

        // HEADER gets the header layout, and every other type gets the ticket row layout, matching
        // the casts in onBindViewHolder.
        if (viewType == CompoundCartItemType.HEADER.ordinal) {
            finalView = itemInflater.inflate(R.layout.tickets_header_row_item, parent, false)
            return CompoundTicketsCartHeaderRowViewHolder(finalView)
        }

        finalView = itemInflater.inflate(R.layout.ticket_cart_row_item, parent, false)
        return CompoundTicketCartItemRowViewHolder(finalView)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun getItemViewType(position: Int): Int {
        return listData[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rowModel = listData[position]

        if (rowModel.type == CompoundCartItemType.SECTOR) {

            val sectorRowHolder = holder as CompoundTicketCartItemRowViewHolder

            // Old listeners are removed before rebinding, so a recycled holder cannot call back
            // with the previous row's model while the spinner is being set up.
            sectorRowHolder.deleteButton.setOnClickListener(null)
            sectorRowHolder.typesSpinner?.onItemSelectedListener = null

            // The spinner appears only when the sector has more than one ticket type. This line
            // throws if setor or its ingressos list is null.
            val hasCategories = rowModel.setor?.ingressos?.count()!! > 1

            sectorRowHolder.title.text = rowModel.setor?.nome!!

            // On API 24 and above the HTML is parsed in compact mode; older versions use the
            // deprecated single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sectorRowHolder.subtitle?.text =
                    Html.fromHtml(
                        formatServiceString(rowModel.ingresso!!),
                        Html.FROM_HTML_MODE_COMPACT
                    )
            } else {
                @Suppress("DEPRECATION")
                sectorRowHolder.subtitle?.text =
                    Html.fromHtml(formatServiceString(rowModel.ingresso!!))
            }

            if (hasCategories) {

                sectorRowHolder.typesSpinner?.visibility = View.VISIBLE

                var optionsList =
                    rowModel.setor?.ingressos.orEmpty()

                val adapter: ArrayAdapter<Ingresso> =
                    ArrayAdapter<Ingresso>(
                        context,
                        android.R.layout.simple_spinner_item,
                        optionsList
                    )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                sectorRowHolder.typesSpinner?.adapter = adapter

                var selectedIndex = 0
                // The spinner starts on the first ticket whose tipo equals the row's current
                // ticket, or on index 0 if none matches. For example, with tipos [Inteira, Meia]
                // and a current Meia, the index is 1.
                if (!rowModel.setor?.ingressos.isNullOrEmpty()) {
                    selectedIndex =
                        rowModel.setor?.ingressos!!.indexOfFirst { it?.tipo == rowModel.ingresso?.tipo }
                            .coerceAtLeast(0)
                }

                sectorRowHolder.typesSpinner?.setSelection(selectedIndex)

                // The listener is attached after setSelection. Any callback for the initial
                // selection is ignored unless the selected Ingresso differs (by !=) from the row's
                // ticket.
                sectorRowHolder.typesSpinner?.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // The cast throws if the spinner has no selected item.
                            val ingresso = sectorRowHolder.typesSpinner?.selectedItem as Ingresso

                            if (ingresso != rowModel.ingresso) {
                                changeClickListener(rowModel, ingresso)
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }

                    }

            } else {
                sectorRowHolder.typesSpinner?.visibility = View.GONE
            }

            sectorRowHolder.deleteButton.setOnClickListener { deleteClickListener(rowModel) }

        } else if (rowModel.type == CompoundCartItemType.HEADER) {
            val headerRowHolder = holder as CompoundTicketsCartHeaderRowViewHolder

            headerRowHolder.title.text = rowModel.evento?.nome
            headerRowHolder.subtitle.text = rowModel.evento?.data
        }
    }

    /**
     * Builds the HTML price line shown under the sector name. Example: tipo "Inteira", lote 2,
     * preco 100.0, desconto 10.0, conveniencia 15.0 gives "Inteira | Lote: 2 | " followed by the
     * formatted 100.0, a red "- 10.0 (Desconto)" part, "+ 15.0 (Taxa de Serviço)" and "= " with
     * the formatted 105.0.
     */
    private fun formatServiceString(ticket: Ingresso): String {
        val ticketType = ticket.tipo
        val ticketSector = ticket.lote
        val ticketDiscount = (ticket.desconto ?: 0.0)
        var ticketServiceTax = (ticket.conveniencia ?: 0.0)

        // When the shared event data sets removeTax, the service fee is dropped from both the
        // displayed text and the total.
        val eventSharedData: EventSharedData? = Ticket360.eventSharedData
        if (eventSharedData != null && eventSharedData.removeTax) {
            ticketServiceTax = 0.0
        }

        // This throws if preco is null. A missing discount or fee counts as zero.
        val ticketFinalValue = ticket.preco!! + ticketServiceTax - ticketDiscount;

        var finalString = ""

        if (ticketType != null && ticketType != "") {
            finalString += ticketType + " | "
        }

        if (ticketSector != null) {
            finalString += "Lote: " + ticketSector + " | "
        }
        finalString += formatForBrazilianCurrency(ticket.preco)

        // Discount and fee parts are added only when they are positive, so a zero fee leaves no
        // "+" term.
        if (ticketDiscount > 0) {
            finalString += " - <font color='#f4516c'>" + formatForBrazilianCurrency(ticketDiscount) + " (Desconto)</font>"
        }
        if (ticketServiceTax > 0) {
            finalString += " + " + formatForBrazilianCurrency(ticketServiceTax) + " (Taxa de Serviço)"
        }

        finalString += " = " + formatForBrazilianCurrency(ticketFinalValue)

        return finalString
    }
}
