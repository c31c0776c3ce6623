/*
 * Shows one flat list that mixes event header rows with sector rows, picking the layout from the
 * item type's ordinal. Sector rows show the cheapest ticket price and a stepper, and each stepper
 * press is passed to one of the two callbacks together with its sector. Header rows show the event
 * name and date. Tapping a header flips its expanded flag and copies it to every sector whose
 * owner id matches the event id, so those rows hide or show with their header.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.NumericStepper
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.CompoundEventItemModel
import air.com.ticket360.Models.ItemType
import air.com.ticket360.Models.Setor
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CompoundTicketsSelectionItemAdapter(
    private val listData: List<CompoundEventItemModel?>?,
    val increaseClickListener: (Setor, NumericStepper) -> Unit,
    val decreaseClickListener: (Setor, NumericStepper) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is the ItemType ordinal from getItemViewType, so any type other than
        // HEADER gets the sector layout.
        if (viewType == ItemType.HEADER.ordinal) {
            val view = inflater.inflate(R.layout.tickets_header_row_item, parent, false)
            return CompoundTicketsHeaderRowViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.tickets_selection_row_item, parent, false)
            return CompoundTicketsSelectionRowViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return listData!!.size
    }

    override fun getItemViewType(position: Int) = listData?.get(position)!!.type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listData!![position]!!

        if (item.type == ItemType.SECTOR) {
            val setor = item.setor
            // Picks the cheapest ticket in the sector; with prices 50.0 and 30.0 it takes the 30.0
            // ticket, which becomes "A partir de" followed by that price in Brazilian currency.
            val menor_preco = setor?.ingressos?.minByOrNull { ingresso-> ingresso?.preco!! }
            val taxa_conveniencia = Ticket360.eventSharedData?.eventDetailModel?.conveniencia ?: 0.0

            var preco = "A partir de "


            preco += formatForBrazilianCurrency(menor_preco?.preco!!)

            // Fees are only shown when a convenience fee exists and taxes are not removed
            if (taxa_conveniencia != 0.0 && Ticket360.eventSharedData?.removeTax != true) {
                preco += " + taxas"
            }

            val limite = setor?.limite!!
            // A limit of 0 is treated as a cap of 2 tickets; any other limit is used as it is.
            val maxQuantity = if (limite == 0) 2 else limite
            (holder as CompoundTicketsSelectionRowViewHolder).title.text = setor.nome
            holder.subtitle?.text = preco
            holder.stepper.setMaxValue(maxQuantity)
            // Starts the stepper at the number of tickets already selected for this sector, so a
            // rebound row keeps its count.
            holder.stepper.value = setor.ingressosSelecionados?.count() ?: 0
            // TODO Move this to stepper initialization
            holder.stepper.updateTextView()
            holder.stepper.setOnChangeListener(object: NumericStepper.OnChangeListener{
                override fun onDecreaseHandler(stepper: NumericStepper) {
                    decreaseClickListener(setor, stepper)
                }

                override fun onIncreaseHandler(stepper: NumericStepper) {
                    increaseClickListener(setor, stepper)
                }
            })

            // A collapsed sector stays in the list and only hides its group of views, so the
            // positions of all rows stay the same.
            if (item.expanded) {
                holder.groupItem.visibility = View.VISIBLE
            } else {
                holder.groupItem.visibility = View.GONE
            }
        } else if (item.type == ItemType.HEADER) {
            val headerHolder = (holder as CompoundTicketsHeaderRowViewHolder)

            headerHolder.title.text = item.evento?.nome
            headerHolder.subtitle.text = item.evento?.data

            holder.groupHeader.setSafeOnClickListener {
                onGroupHeaderClickHandler(item)
            }

            if (item.expanded) {
                headerHolder.expandableIcon.setImageResource(R.drawable.ic_outline_expand_less_24)
            } else {
                headerHolder.expandableIcon.setImageResource(R.drawable.ic_outline_expand_more_24)
            }
        }
    }

    private fun onGroupHeaderClickHandler(item: CompoundEventItemModel) {
        item.expanded = !item.expanded

        // A sector belongs to this event when its ownerId equals the event id, and each match
        // takes the header's new state.
        for ((position, model) in (this.listData ?: ArrayList()).withIndex()) {
            if (model?.type == ItemType.SECTOR && model.setor?.ownerId == item.evento?.id) {
                model.expanded = item.expanded
                notifyItemChanged(position)
            }
        }

        notifyDataSetChanged()
    }
}
