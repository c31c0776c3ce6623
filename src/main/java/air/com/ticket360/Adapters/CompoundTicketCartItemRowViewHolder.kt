/*
 * Holds the views of a sector ticket row. The subtitle and the spinner are nullable, so the
 * adapter reaches them through safe calls and skips them when the inflated layout lacks those ids.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

internal class CompoundTicketCartItemRowViewHolder internal constructor(view: View) :
    RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    var subtitle: TextView? = view.findViewById(R.id.subtitle)
    var deleteButton: ImageButton = view.findViewById(R.id.delete_button)
    var typesSpinner: AppCompatSpinner? = view.findViewById(R.id.types_spinner)
}
