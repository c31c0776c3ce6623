/*
 * Binds each sector to a row with its name, optional description, a lowest-price line and a
 * numeric stepper for choosing a quantity. Stepper presses are forwarded with the sector and the
 * stepper to the increase and decrease callbacks; the adapter itself never changes the count.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.NumericStepper
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Models.Setor
import air.com.ticket360.R
import air.com.ticket360.Ticket360

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SimpleTicketsSelectionItemAdapter (
    private val listData: List<Setor>?,
    val increaseClickListener: (Setor, NumericStepper) -> Unit,
    val decreaseClickListener: (Setor, NumericStepper) -> Unit
): RecyclerView.Adapter<SimpleTicketsSelectionRowViewHolder>() {

    override fun getItemCount(): Int {
        return listData?.count() ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleTicketsSelectionRowViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.tickets_selection_row_item, parent, false)
        return SimpleTicketsSelectionRowViewHolder(v)
    }

    override fun onBindViewHolder(holder: SimpleTicketsSelectionRowViewHolder, position: Int) {
        val item = listData!![position]


        // The cheapest ticket type by precoVenda feeds the starting-price text; a null entry or
        // null precoVenda throws here.
        val minimumTicketPrice = item.ingressos?.minByOrNull { it?.precoVenda!! }
        var stepperLimit = item.limite

        // The stepper's maximum is limite capped by the first ticket type's estoque: limite 10
        // with estoque 4 gives 4.
        val internalTicketType = item.ingressos!![0]
        val stock = internalTicketType?.estoque!!
        if (stock < stepperLimit!!) stepperLimit = stock

        // The tax suffix shows only when the event's conveniencia is non-zero and removeTax is not
        // set.
        val showInternalValues = (Ticket360.eventSharedData?.eventDetailModel?.conveniencia ?: 0.0) != 0.0 && Ticket360.eventSharedData?.removeTax != true

        var priceToShow = "A partir de ${minimumTicketPrice?.precoVenda!!.formatForBrazilianCurrency()}"

        if (showInternalValues) {
            priceToShow += " + taxas"
        }

        val description = item.descricao
        if (description.isNullOrEmpty()) {
            holder.description?.visibility = View.GONE
        } else {
            holder.description?.visibility = View.VISIBLE
            holder.description?.text = description
        }
        holder.title.text = item.nome
        holder.subtitle?.text = priceToShow
        holder.stepper.setMaxValue(stepperLimit)
        // The stepper starts from the sector's nSelectedTickets and its text is refreshed to show
        // it.
        holder.stepper.setValue(item.nSelectedTickets)
        holder.stepper.updateTextView()

        holder.stepper.setOnChangeListener(object : NumericStepper.OnChangeListener {
            override fun onDecreaseHandler(view: NumericStepper) {
                // Uses the position captured at bind time to look the sector up when the stepper
                // is pressed.
                val selectedItem = listData[position]
                decreaseClickListener(selectedItem, view)
            }

            override fun onIncreaseHandler(view: NumericStepper) {
                val selectedItem = listData[position]
                increaseClickListener(selectedItem, view)
            }
        })
    }
}
