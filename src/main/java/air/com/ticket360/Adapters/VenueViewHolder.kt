/*
 * Caches the thumbnail, title and city/state views of one venue row, looked up once per inflated
 * row for VenueItemAdapter to fill.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class VenueViewHolder(view: View): RecyclerView.ViewHolder(view) {
    var image: ImageView = view.findViewById(R.id.thumb)
    var title: TextView = view.findViewById(R.id.title)
    var local: TextView = view.findViewById(R.id.local)
}
