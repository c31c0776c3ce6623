/*
 * Binds a list of venue events to RecyclerView rows inflated from venue_event_item, filling title,
 * date, opening time, rating and thumbnail through VenueEventViewHolder. A tapped row passes its
 * event and position to clickListener.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.VenueEventsModel
import air.com.ticket360.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import androidx.recyclerview.widget.RecyclerView

class VenueEventItemAdapter(
        val listData: List<VenueEventsModel.VenueEvent>,
        val clickListener: (VenueEventsModel.VenueEvent,Int) -> Unit
): RecyclerView.Adapter<VenueEventViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VenueEventViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return VenueEventViewHolder(inflater.inflate(R.layout.venue_event_item, parent, false))
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: VenueEventViewHolder, position: Int) {
        val item = listData[position]
        holder.title.text = item?.name ?: ""
        // Rows are recycled, so the date view is set back to VISIBLE whenever a date exists; a
        // null or empty date hides it.
        if (item?.date.isNullOrEmpty()) {
            holder.data.visibility = View.GONE
        }else {
            holder.data.visibility = View.VISIBLE
            holder.data.text = UIHelper.dateWithWeekday(item?.date ?: "")
        }
        holder.abertura.text = "Abertura: ${item?.start ?: ""}"
        holder.censorship.text = "Classificação: ${item?.censorship ?: ""}"
        // Cancelling the pending Picasso load first stops a recycled row's earlier request from
        // replacing the placeholder later.
        if (item?.image.isNullOrEmpty()) {
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageResource(R.drawable.default_event_placeholder)
        }else {
            Picasso.get().load(item?.image).placeholder(R.drawable.default_event_placeholder).into(holder.image)
        }
        // The listener keeps the position captured at bind time.
        holder.itemView.setOnClickListener {
            if (item != null) {
                clickListener(item, position)
            }
        }
    }
}
