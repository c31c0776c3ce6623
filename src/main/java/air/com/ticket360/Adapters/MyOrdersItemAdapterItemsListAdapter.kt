/*
 * Fills the event rows shown inside one order card. Each row gets image, name, date, age rating
 * and venue. The order's status then decides two things. The calendar button appears only for a
 * paid order whose event has not yet happened. Date and rating are hidden when MyOrdersSharedData
 * denies access for that status id.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.Models.OrderStatus
import air.com.ticket360.R
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class MyOrdersItemAdapterItemsListAdapter(
		private var c: Context,
		private var events: List<MyOrdersModel.Pedido.Evento?>?,
		private var orderStatus: MyOrdersModel.Pedido.Status?
	) : BaseAdapter() {

	override fun getCount(): Int {
		// A null event list shows no rows.
		return events?.size ?: 0
	}

	override fun getItem(i: Int): Any {
		// Both the list and the entry are asserted non-null, and getView casts the result to
		// Evento.
		return events!![i]!!
	}

	override fun getItemId(i: Int): Long {
		return i.toLong()
	}

	@RequiresApi(Build.VERSION_CODES.O)
	override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
		// A recycled row view is reused when offered, so every field below must be set again on
		// each call.
		val itemView = view ?: LayoutInflater.from(c).inflate(R.layout.my_orders_item_events_list_item, viewGroup, false)

		val evento = getItem(i) as MyOrdersModel.Pedido.Evento
		val eventImage: ImageView = itemView.findViewById<View>(R.id.event_image) as ImageView
		val eventTitle = itemView.findViewById<View>(R.id.event_title) as TextView
		val eventDate = itemView.findViewById<View>(R.id.event_date) as TextView
		val eventClassification = itemView.findViewById<View>(R.id.event_classification) as TextView
		val eventLocal = itemView.findViewById<View>(R.id.event_local) as TextView
		val calendarButton = itemView.findViewById<View>(R.id.calendar_button) as MaterialButton
		// The event id is stored on the button so click handling can tell which event it belongs
		// to.
		calendarButton.tag = evento.id

		if (!evento.imagem.isNullOrEmpty()) {
			Picasso.get().load(evento.imagem).placeholder(R.drawable.default_event_placeholder).noFade().into(eventImage)
		} else {
			// Without an image URL the placeholder is set directly, replacing any image left on a
			// recycled row.
			eventImage.setImageResource(R.drawable.default_event_placeholder)
		}

		eventTitle.text = evento.nome
		eventDate.text = evento.data
		eventClassification.text = "Classificação: " + evento.censura
		eventLocal.text = if (evento.local != null) evento.local else ""

		// With a null status, the calendar button and the date and rating visibility keep their
		// previous state.
		orderStatus?.let { orderStatus ->
			var eventoJaAconteceu = false

			// The event time must match the pattern exactly, or parse throws. With no event time,
			// the event counts as not yet happened.
			if (evento.dataEvento != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
				val dataEvento = LocalDateTime.parse(evento.dataEvento, formatter)
				eventoJaAconteceu = dataEvento.isBefore(LocalDateTime.now())
			}

			if (orderStatus.id == OrderStatus.Pago.value && !eventoJaAconteceu) {
				calendarButton.visibility = View.VISIBLE
			} else {
				calendarButton.visibility = View.GONE
			}

			// A null status id is checked as 0. return@let leaves only this block, so the row is
			// still returned.
			if (!MyOrdersSharedData.orderAccessAllowed(orderStatus.id ?: 0)) {
				eventClassification.visibility = View.GONE
				eventDate.visibility = View.GONE

				return@let
			} else {
				eventClassification.visibility = View.VISIBLE
				eventDate.visibility = View.VISIBLE
			}
		}

		return itemView
	}

}
