/*
 * Holds the views of one sector row. The adapter fills in the title and price text, sets up the
 * stepper and shows or hides the item group.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.NumericStepper
import air.com.ticket360.R
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

class CompoundTicketsSelectionRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    /**
     * Only this view is nullable, so the adapter sets its text through a safe call.
     */
    var subtitle: TextView? = view.findViewById(R.id.subtitle)
    var stepper: NumericStepper = view.findViewById(R.id.stepper)
    var groupItem: Group = view.findViewById(R.id.group_item)
}
