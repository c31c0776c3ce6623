/*
 * Caches the header icon, title, body text and two action buttons of one
 * notification_detail_list_item row. They are found by id once, at creation, so
 * NotificationDetailItemAdapter can fill them in and show or hide them on each bind.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class NotificationDetailItemViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    var headerIcon: ImageView
    var headerTitle: TextView
    var cardText: TextView
    var actionButton: Button
    var secondaryActionButton: Button

    init {
        headerIcon = view.findViewById(R.id.header_icon)
        headerTitle = view.findViewById(R.id.header_title)
        cardText = view.findViewById(R.id.card_text)
        actionButton = view.findViewById(R.id.action_button)
        secondaryActionButton = view.findViewById(R.id.secondary_action_button)
    }
}
