/*
 * Holds the title, details, date and thumbnail views of one event card, so the adapter binds them
 * without looking them up again.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    var details: TextView = view.findViewById(R.id.details)
    var data: TextView = view.findViewById(R.id.data)
    var image: ImageView = view.findViewById(R.id.thumb)
}
