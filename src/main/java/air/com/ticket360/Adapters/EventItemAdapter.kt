/*
 * Binds a fixed list of events to card rows that show the name, place, date and an image loaded
 * with Picasso. A tap reports the event and its position.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.EventModel
import air.com.ticket360.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso

class EventItemAdapter(val listData: List<EventModel>, val clickListener: (EventModel, Int) -> Unit): RecyclerView.Adapter<EventViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.event_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listData.count()
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        // Missing fields become empty text, so a recycled row does not keep the values of an
        // earlier event.
        holder.title.text = listData[position].nome ?: ""
        holder.details.text = listData[position].local ?: ""
        holder.data.text = listData[position].data ?: ""

        // With no image, any pending Picasso load on the recycled view is cancelled first, so a
        // late response for an earlier event cannot replace the placeholder.
        if (!listData[position].image.isNullOrEmpty()) {
            Picasso.get().load(listData[position].image).placeholder(R.drawable.default_event_placeholder).into(holder.image)
        } else {
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageResource(R.drawable.default_event_placeholder)
        }

        holder.itemView.setOnClickListener {
            clickListener(listData[position], position)
        }
    }
}
