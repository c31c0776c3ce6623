/*
 * Caches the views of one order card in the orders list, so the binding code in
 * MyOrdersItemAdapter can write text, toggle the cancel date and attach the nested event list.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.CustomListView
import air.com.ticket360.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MyOrdersItemViewHolder (view: View) : RecyclerView.ViewHolder(view) {
	var title: TextView = view.findViewById(R.id.order_status)
	var orderNumber: TextView = view.findViewById(R.id.order_number)
	var paymentMethod: TextView = view.findViewById(R.id.order_payment_method)
	var orderDate: TextView = view.findViewById(R.id.order_date)
	var cancelDate: TextView = view.findViewById(R.id.cancel_date)
	/**
	 * Holds the order's event rows, whose adapter is replaced on each bind.
	 */
	var listView: CustomListView = view.findViewById(R.id.list_view)
}
