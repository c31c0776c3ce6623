/*
 * Holds the date, value and status TextViews of one withdrawal row, looked up once when the holder
 * is created.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class WithdrawViewHolder(view: View): RecyclerView.ViewHolder(view){
    var date: TextView = view.findViewById(R.id.date)
    var value: TextView = view.findViewById(R.id.value)
    var status: TextView = view.findViewById(R.id.status)
}
