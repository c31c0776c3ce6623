/*
 * Binds a list of venues to RecyclerView rows inflated from venue_item, showing name, city and
 * state and the main image through VenueViewHolder, and passes a tapped venue and its position to
 * clickListener. A null entry leaves the recycled row's old content and listener in place.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.VenuesModel
import air.com.ticket360.R
import android.view.LayoutInflater
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import androidx.recyclerview.widget.RecyclerView

class VenueItemAdapter(
        val listData: List<VenuesModel.Venue>,
        val clickListener: (VenuesModel.Venue,Int) -> Unit
): RecyclerView.Adapter<VenueViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VenueViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return VenueViewHolder(inflater.inflate(R.layout.venue_item, parent, false))
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: VenueViewHolder, position: Int) {
        val item = listData[position]
        if (item != null) {
            holder.title.text = item?.name ?: ""
            // A missing city or state prints as empty text, so city null and state SP gives " /
            // SP".
            holder.local.text = "${item?.address?.city ?: ""} / ${item?.address?.state ?: ""}"
            // With no main image the pending Picasso request is cancelled so a recycled row's
            // earlier load cannot overwrite the placeholder.
            if (item?.images?.main.isNullOrEmpty()) {
                Picasso.get().cancelRequest(holder.image)
                holder.image.setImageResource(R.drawable.default_event_placeholder)
            }else {
                Picasso.get().load(item?.images?.main).placeholder(R.drawable.default_event_placeholder).into(holder.image)
            }
            holder.itemView.setOnClickListener {
                clickListener(item, position)
            }
        }
    }
}
