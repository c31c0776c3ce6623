/*
 * Caches the views of one venue event row; censorship is looked up from the censura id and image
 * from thumb, so these field names differ from their ids.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class VenueEventViewHolder(view: View): RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    var data: TextView = view.findViewById(R.id.data)
    var abertura: TextView = view.findViewById(R.id.abertura)
    var censorship: TextView = view.findViewById(R.id.censura)
    var image: ImageView = view.findViewById(R.id.thumb)
}
