/*
 * Holds the title and subtitle TextViews of one sale point row, looked up once when the row is
 * inflated.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SalePointsItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var titleTextView: TextView = view.findViewById(R.id.title_text)
    var subtitleTextView: TextView = view.findViewById(R.id.subtitle_text)
}
