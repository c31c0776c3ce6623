/*
 * Shows an order's detail as a flat list that mixes event header rows and ticket rows. Each item's
 * CompoundItemType picks both its layout and its binding branch. Header rows load the event image
 * with Picasso, fill in the event text and tag the calendar and tickets buttons with identifiers.
 * Ticket rows show an id, a name and a price breakdown. The orderStatus given at construction,
 * together with the event date, decides whether the buttons are shown.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Models.CompoundItemType
import air.com.ticket360.Models.MyOrdersDetailCompoundEventItemModel
import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.Models.OrderStatus
import air.com.ticket360.R

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class MyOrdersDetailCompoundEventListAdapter(private val listData: List<MyOrdersDetailCompoundEventItemModel>, private var orderStatus: MyOrdersModel.Pedido.Status?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // View types are CompoundItemType ordinals from getItemViewType, so HEADER picks the
        // header layout and every other type the ticket layout.
        if (viewType == CompoundItemType.HEADER.ordinal) {
            return MyOrdersDetailCompoundItemHeaderViewHolder(layoutInflater.inflate(R.layout.my_orders_detail_event_header_item, parent, false))
        } else {
            return MyOrdersDetailCompoundItemContentViewHolder(layoutInflater.inflate(R.layout.my_orders_detail_event_ticket_item, parent, false))
        }
    }

    override fun getItemCount(): Int = listData.size

    override fun getItemViewType(position: Int): Int {
        return listData[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val orderDetail = listData[position]

        // The casts rely on type and model agreeing: a CONTENT item must carry an Ingresso and a
        // HEADER item an Evento, or a ClassCastException follows.
        if (orderDetail.type == CompoundItemType.CONTENT) {
            val ticketHolder = holder as MyOrdersDetailCompoundItemContentViewHolder
            val orderDetailTicketModel = (orderDetail.model) as MyOrdersModel.Pedido.Evento.Ingresso
            // With valor 50 and servico 5, the subtitle shows formatted 50 plus formatted 5 marked
            // (Serviço), equal to formatted 55. Without servico, valor is shown equal to itself. A
            // null valor throws here.
            val valor = orderDetailTicketModel.valor!!
            if (orderDetailTicketModel.servico != null) {
                val taxaServico = orderDetailTicketModel.servico!!
                val sum = valor + taxaServico
                ticketHolder.ticketSubtitle.text = "${formatForBrazilianCurrency(valor)} + ${formatForBrazilianCurrency(taxaServico)} (Serviço)" + " = ${formatForBrazilianCurrency(sum)}"
            } else  {
                ticketHolder.ticketSubtitle.text = "${formatForBrazilianCurrency(valor)} = ${formatForBrazilianCurrency(valor)}"
            }
            ticketHolder.ticketId.text = orderDetailTicketModel.id.toString()
            ticketHolder.ticketTitle.text = orderDetailTicketModel.nome
        } else if (orderDetail.type == CompoundItemType.HEADER) {
            val headerHolder = holder as MyOrdersDetailCompoundItemHeaderViewHolder
            val orderDetailEventModel = (orderDetail.model) as MyOrdersModel.Pedido.Evento
            var eventLocal = orderDetailEventModel.local ?: ""

            // With no image, any pending Picasso load on this reused ImageView is cancelled first.
            // That stops a request started for an earlier event from later replacing the
            // placeholder.
            if (orderDetailEventModel.imagem.isNullOrEmpty()) {
                headerHolder.image?.let { Picasso.get().cancelRequest(it) }
                headerHolder.image?.setImageResource(R.drawable.default_event_placeholder)
            } else {
                Picasso.get()
                        .load(orderDetailEventModel.imagem)
                        .placeholder(R.drawable.default_event_placeholder)
                        .noFade()
                        .into(headerHolder.image)
            }
            headerHolder.title.text = orderDetailEventModel.nome
            headerHolder.date.text = orderDetailEventModel.data
            headerHolder.classification.text = "Classificação: ${orderDetailEventModel.censura}"
            headerHolder.organization.text = "Organizador: ${orderDetailEventModel.organizador}"
            headerHolder.calendarButton.tag = orderDetailEventModel.id
            // The tickets button carries the event id paired with the order id, while the calendar
            // button carries only the event id.
            headerHolder.ticketsButton.tag = EventTicketsDataModel(orderDetailEventModel.id, orderDetail.orderId)
            // Buttons show only when the status id equals OrderStatus.Pago.value and the event has
            // not passed. With a null orderStatus, button visibility is left as it was.
            orderStatus?.let {
                val eventDate = orderDetailEventModel.dataEvento
                // dataEvento must match yyyy-MM-dd HH:mm:ss, or LocalDateTime.parse throws. A null
                // date or an API level below 26 counts as not past, so a paid order then shows its
                // buttons.
                val isBeforeToday = if (eventDate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    val dateTime = LocalDateTime.parse(eventDate, formatter)
                    dateTime.isBefore(LocalDateTime.now())
                } else { false }
                val isToShowButtons = it.id == OrderStatus.Pago.value && !isBeforeToday
                if (isToShowButtons) {
                    headerHolder.calendarButton.visibility = View.VISIBLE
                    headerHolder.ticketsButton.visibility = View.VISIBLE
                } else {
                    headerHolder.calendarButton.visibility = View.GONE
                    headerHolder.ticketsButton.visibility = View.GONE
                }
            }
            if (eventLocal.isNotEmpty()) {
                headerHolder.local.visibility = View.VISIBLE
                headerHolder.local.text = eventLocal
            } else {
                headerHolder.local.visibility = View.GONE
            }
        }
    }
}
