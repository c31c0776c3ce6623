/*
 * Caches the views of one generic list row for ListRowItemAdapter. subtitle and messagesCounter
 * are nullable because findViewById returns null when the inflated layout has no view with that
 * id.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ListRowViewHolder(listItem: View) : RecyclerView.ViewHolder(listItem) {
    var leftIcon: ImageView = listItem.findViewById(R.id.leftIcon)
    var title: TextView = listItem.findViewById(R.id.title)
    var subtitle: TextView? = listItem.findViewById(R.id.subtitle)
    var rightIcon: ImageView = listItem.findViewById(R.id.rightIcon)
    var messagesCounter: TextView? = listItem.findViewById(R.id.messages_counter)
}
