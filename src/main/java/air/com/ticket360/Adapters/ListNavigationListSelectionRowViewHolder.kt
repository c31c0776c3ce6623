/*
 * Holds the title, subtitle and selection-counter views of one sector row, looked up once when the
 * row is created. Subtitle and counter are nullable and reached with safe calls.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ListNavigationListSelectionRowViewHolder(listItem: View) : RecyclerView.ViewHolder(listItem) {
    var title: TextView = listItem.findViewById(R.id.title)
    var subtitle: TextView? = listItem.findViewById(R.id.subtitle)
    var counter: TextView? = listItem.findViewById(R.id.selections_counter)
}
