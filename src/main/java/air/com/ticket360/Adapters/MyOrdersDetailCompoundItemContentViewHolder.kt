/*
 * Caches the id, title and price-subtitle text views of one ticket row, which
 * MyOrdersDetailCompoundEventListAdapter fills for CONTENT items.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class MyOrdersDetailCompoundItemContentViewHolder (item: View) : RecyclerView.ViewHolder(item) {
    var ticketId: TextView = item.findViewById(R.id.ticket_id)
    var ticketTitle: TextView = item.findViewById(R.id.ticket_title)
    var ticketSubtitle: TextView = item.findViewById(R.id.ticket_subtitle)
}
