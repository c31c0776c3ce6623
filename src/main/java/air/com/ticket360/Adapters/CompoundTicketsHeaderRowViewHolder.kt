/*
 * Holds the views of one event header row in the compound ticket list, looked up once when the
 * holder is built so each bind reuses them.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class CompoundTicketsHeaderRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    var subtitle: TextView = view.findViewById(R.id.subtitle)
    /**
     * The adapter sets the click that expands or collapses this event's sectors on this layout.
     */
    var groupHeader: ConstraintLayout = view.findViewById(R.id.group_header)
    var expandableIcon: ImageView = view.findViewById(R.id.expandable_icon)
}
