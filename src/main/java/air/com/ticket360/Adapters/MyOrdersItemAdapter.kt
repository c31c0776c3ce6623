/*
 * Binds a list of orders into RecyclerView rows. Each order gets one inflated row. Its status,
 * number, payment method and dates are written into an order view holder. The order's events and
 * status are handed to a nested list adapter. Taps on the row or on any event row report the whole
 * order through the click callback.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MyOrdersItemAdapter(private val listData: List<MyOrdersModel.Pedido?>?, val clickListener: (MyOrdersModel.Pedido) -> Unit) : RecyclerView.Adapter<MyOrdersItemViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyOrdersItemViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.my_orders_item, parent, false)
		return MyOrdersItemViewHolder(view)
	}

	override fun getItemCount(): Int {
		// A null list counts as empty, so no rows are bound.
		return listData?.size ?: 0
	}

	override fun onBindViewHolder(holder: MyOrdersItemViewHolder, position: Int) {
		// Only reached when getItemCount is above zero, which needs a non-null list.
		val pedido = listData!![position]
		holder.title.text = pedido?.status?.label

		if (pedido?.id != null) {
			holder.orderNumber.text = "Pedido: " + pedido?.id.toString()
		} else {
			// Holders are recycled, so each field is cleared when it has no value; otherwise the
			// previous order's text would stay.
			holder.orderNumber.text = ""
		}

		if (pedido?.pagamento != null) {
			holder.paymentMethod.text = "Forma de Pagamento: " + pedido?.pagamento?.label.toString()
		} else {
			holder.paymentMethod.text = ""
		}

		if (pedido?.data != null) {
			holder.orderDate.text = "Efetuado em: " + pedido?.data.toString()
		} else {
			holder.orderDate.text = ""
		}

		if (pedido?.dataCancelamento != null) {
			holder.cancelDate.visibility = View.VISIBLE
			holder.cancelDate.text = "Cancelado em: " + pedido?.dataCancelamento.toString()
		} else {
			// Visibility is set in both branches for the same recycling reason.
			holder.cancelDate.visibility = View.GONE
		}

		// A new nested adapter is built on every bind, so the event rows always match the current
		// order and its status.
		val listViewItems = MyOrdersItemAdapterItemsListAdapter(holder.listView.context, pedido?.eventos, pedido?.status)
		holder.listView.adapter = listViewItems

		// Clicks on the nested list are wired separately, so a tap on an event row reports the
		// same order as a tap elsewhere on the card.
		holder.listView.setOnItemClickListener { _, _, _, _ ->
			clickListener(pedido!!)
		}

		holder.itemView.setOnClickListener {
			clickListener(pedido!!)
		}
	}
}
