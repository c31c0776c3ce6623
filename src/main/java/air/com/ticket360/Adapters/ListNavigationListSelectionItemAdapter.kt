/*
 * Binds a possibly null list of Setor entries into sector selection rows, each showing a name, an
 * optional valor line and a selected-ticket counter. Taps are reported through clickListener with
 * the Setor of that row.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.Setor
import air.com.ticket360.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ListNavigationListSelectionItemAdapter(private val listData: List<Setor>?, val clickListener: (Setor) -> Unit) : RecyclerView.Adapter<ListNavigationListSelectionRowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListNavigationListSelectionRowViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ListNavigationListSelectionRowViewHolder(layoutInflater.inflate(R.layout.list_sector_selection_row_item, parent, false))
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no rows rather than failing.
     */
    override fun getItemCount(): Int = listData.orEmpty().size

    override fun onBindViewHolder(holder: ListNavigationListSelectionRowViewHolder, position: Int) {
        listData?.let {
            if (it.isNotEmpty()) {
                val listItem = it[position]
                holder.title.text = listItem.nome
                // A null or empty valor hides the subtitle. Otherwise it is set VISIBLE again,
                // because a reused row may have hidden it.
                if (listItem.valor.isNullOrEmpty()) {
                    holder.subtitle?.visibility = View.GONE
                } else {
                    holder.subtitle?.visibility = View.VISIBLE
                    holder.subtitle?.text = listItem.valor
                }
                holder.counter?.let { counter ->
                    counter.text = listItem.nSelectedTickets.toString()
                }
                // The counter appears only for a positive count, so a sector with zero selected
                // tickets shows no badge.
                holder.counter?.visibility = if (listItem.nSelectedTickets > 0) View.VISIBLE else View.GONE

                holder.itemView.setOnClickListener { item ->
                    clickListener(listItem)
                }
            }
        }
    }
}
