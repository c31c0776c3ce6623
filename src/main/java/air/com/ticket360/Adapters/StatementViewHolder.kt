/*
 * Holds the icon, date, description and value views of one wallet statement row, looked up once
 * when the row is inflated so later binds can reuse them.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class StatementViewHolder(view: View): RecyclerView.ViewHolder(view) {
    var icon: ImageView = view.findViewById(R.id.icon)
    var date: TextView = view.findViewById(R.id.date)
    var description: TextView = view.findViewById(R.id.description)
    var value: TextView = view.findViewById(R.id.value)
}
