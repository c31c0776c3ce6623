/*
 * Holds the views of a compound order-detail header row, looked up once when the holder is created
 * so binding code can fill the event image, text fields and the calendar and tickets buttons
 * without repeated lookups.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.hdodenhof.circleimageview.CircleImageView

class MyOrdersDetailCompoundItemHeaderViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Only the image is nullable, so a layout without header_image still builds; the other fields
     * are non-null types, and a missing id there throws when the holder is constructed.
     */
    var image: CircleImageView? = view.findViewById(R.id.header_image)
    var title: TextView = view.findViewById(R.id.header_title)
    var date: TextView = view.findViewById(R.id.event_date)
    var classification: TextView = view.findViewById(R.id.event_classification)
    var local: TextView = view.findViewById(R.id.event_local)
    var organization: TextView = view.findViewById(R.id.event_organization)
    var calendarButton: MaterialButton = view.findViewById(R.id.calendar_button)
    var ticketsButton: MaterialButton = view.findViewById(R.id.tickets_button)
}
