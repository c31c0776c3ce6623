/*
 * Holds one sector row's views, looked up once per inflated row; subtitle and description are
 * nullable, so the adapter reaches them only through safe calls.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.NumericStepper
import air.com.ticket360.R

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SimpleTicketsSelectionRowViewHolder(view: View): RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.title)
    var subtitle: TextView? = view.findViewById(R.id.subtitle)
    var description: TextView? = view.findViewById(R.id.description)
    var stepper: NumericStepper = view.findViewById(R.id.stepper)
}
