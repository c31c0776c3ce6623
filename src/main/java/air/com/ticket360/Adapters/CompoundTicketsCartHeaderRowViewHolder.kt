/*
 * Holds the two text views of a cart header row, which receive the event's name and date.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

internal class CompoundTicketsCartHeaderRowViewHolder internal constructor(view: View) :
    RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    var subtitle: TextView = view.findViewById(R.id.subtitle)
}
