/*
 * Holds the views of one my_tickets_events_list_item row. They are looked up by id once, when the
 * holder is created, so MyTicketsEventItemAdapter can rebind them on reuse without searching the
 * view tree again.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip

class MyTicketsEventItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var imageView: ImageView
    var titleTextView: TextView
    var subtitleTextView: TextView
    var localTextView: TextView
    var localButton: MaterialButton
    var calendarButton: MaterialButton
    var chipsContainer: HorizontalScrollView
    /**
     * On each bind, the adapter sets these chips' visibility and count labels and sends their taps
     * to item selection.
     */
    var availableChip: Chip
    var unavailableChip: Chip
    var pendingChip: Chip

    init {
        imageView = view.findViewById(R.id.event_image)
        titleTextView = view.findViewById(R.id.title_text_view)
        subtitleTextView = view.findViewById(R.id.subtitle_text_view)
        localTextView = view.findViewById(R.id.local_text_view)
        localButton = view.findViewById(R.id.local_button)
        calendarButton = view.findViewById(R.id.calendar_button)
        chipsContainer = view.findViewById(R.id.chips_container)
        availableChip = view.findViewById(R.id.available_chip)
        unavailableChip = view.findViewById(R.id.unavailable_chip)
        pendingChip = view.findViewById(R.id.pending_chip)
    }
}
