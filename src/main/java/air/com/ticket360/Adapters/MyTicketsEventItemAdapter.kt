/*
 * Binds a list of ticketed events into recycled rows of my_tickets_events_list_item.
 * onCreateViewHolder inflates a row and wraps it in MyTicketsEventItemViewHolder, and
 * onBindViewHolder fills in the image, title, multi-line subtitle, venue and up to three
 * ticket-status chips. The owner passes in three callbacks that receive the event when the row or
 * a chip is tapped, when the venue button is tapped, or when the calendar button is tapped.
 * listData is public and mutable, so the owner can swap it out.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

class MyTicketsEventItemAdapter(
    var listData: List<MyTicketsModel.Evento?>?,
    private val onItemSelectListener: (MyTicketsModel.Evento) -> Unit,
    private val onItemLocalClickListener: (MyTicketsModel.Evento) -> Unit,
    private val onItemCalendarClickListener: (MyTicketsModel.Evento) -> Unit
): RecyclerView.Adapter<MyTicketsEventItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTicketsEventItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MyTicketsEventItemViewHolder(layoutInflater.inflate(R.layout.my_tickets_events_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        // listData must be set before the list is laid out, because a null list throws here
        // instead of showing zero rows.
        return listData!!.size
    }

    override fun onBindViewHolder(holder: MyTicketsEventItemViewHolder, position: Int) {
        val item = listData!![position]
        if (!item?.imagem.isNullOrEmpty()) {
            Picasso.get().load(item?.imagem).into(holder.imageView)
        } else {
            // Cancelling stops an earlier Picasso load for this recycled holder from replacing the
            // placeholder later.
            Picasso.get().cancelRequest(holder.imageView)
            holder.imageView.setImageResource(R.drawable.default_event_placeholder)
        }
        // The row needs a non-null event that has a name, or this throws. From here on, item is
        // treated as non-null.
        holder.titleTextView.text = item?.nome!!

        // Each present field adds a line. For example, data "D" and censura "L" give
        // "D\nClassificação: L". If data is blank, the text starts with a newline.
        var subtitle = ""

        if (!item.data.isNullOrBlank()) {
            subtitle += item.data
        }

        if (!item.abertura.isNullOrBlank()) {
            subtitle += "\nAbertura: ${item.abertura}"
        }

        if (!item.inicio.isNullOrBlank()) {
            subtitle += "\nInício: ${item.inicio}"
        }

        if (!item.censura.isNullOrBlank()) {
            subtitle += "\nClassificação: ${item.censura}"
        }

        holder.subtitleTextView.text = subtitle
        holder.localTextView.text = item.local?.nome ?: ""

        if (item.tipo == "O" || item.local == null) {
            holder.localButton.visibility = View.GONE
        } else {
            holder.localButton.visibility = View.VISIBLE
        }

        // Holders are reused, so every chip is hidden first and only counts above zero turn one
        // back on. Without this, a previous event's chip would stay visible.
        holder.availableChip.visibility = View.GONE
        holder.pendingChip.visibility = View.GONE
        holder.unavailableChip.visibility = View.GONE

        // Configura as labels de status de ingressos.
        if (item.ingressosStatus?.liberados ?: 0 > 0) {
            holder.availableChip.visibility = View.VISIBLE

            // singular ou plural
            var label = "${item.ingressosStatus?.liberados}"
            // A count of 1 gives "1 disponivel" and a count of 3 gives "3 disponíveis".
            label += if ((item.ingressosStatus?.liberados ?: 0) > 1) " disponíveis" else " disponivel"
            holder.availableChip.text = label
        }

        if (item.ingressosStatus?.pendentes ?: 0 > 0) {
            holder.pendingChip.visibility = View.VISIBLE

            // singular ou plural
            var label = "${item.ingressosStatus?.pendentes}"
            label += if ((item.ingressosStatus?.pendentes ?: 0) > 1) " pendentes" else " pendente"
            holder.pendingChip.text = label
        }

        if (item.ingressosStatus?.utilizados ?: 0 > 0) {
            holder.unavailableChip.visibility = View.VISIBLE

            // singular ou plural
            var label = "${item.ingressosStatus?.utilizados}"
            label += if ((item.ingressosStatus?.utilizados ?: 0) > 1) " indisponíveis" else " indisponivel"
            holder.unavailableChip.text = label
        }

        // Listeners are reassigned on every bind, so each lambda captures the event now shown in
        // this holder rather than one bound earlier.
        holder.localButton.setOnClickListener {
            onItemLocalClickListener(item)
        }
        holder.calendarButton.setOnClickListener {
            onItemCalendarClickListener(item)
        }
        holder.itemView.setSafeOnClickListener {
            onItemSelectListener(item)
        }
        // Tapping any status chip does the same as tapping the row itself.
        holder.availableChip.setSafeOnClickListener {
            onItemSelectListener(item)
        }
        holder.unavailableChip.setSafeOnClickListener {
            onItemSelectListener(item)
        }
        holder.pendingChip.setSafeOnClickListener {
            onItemSelectListener(item)
        }
    }
}
