/*
 * Holds the views of one cart row, looked up once per inflated row; subtitle and typesSpinner are
 * nullable and the adapter uses them through safe calls, while the other lookups are typed
 * non-null.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

class SimpleTicketCartItemRowViewHolder(view: View): RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    var subtitle: TextView? = view.findViewById(R.id.subtitle)
    var eventTitle: TextView = view.findViewById(R.id.event_title)
    var deleteButton: ImageButton = view.findViewById(R.id.delete_button)
    var typesSpinner: AppCompatSpinner? = view.findViewById(R.id.types_spinner)
}
