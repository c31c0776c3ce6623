package air.com.ticket360.Adapters

import air.com.ticket360.databinding.MyTicketsTicketsListItemBinding

import androidx.recyclerview.widget.RecyclerView

/**
 * One ticket card of the event's tickets; MyTicketsTicketItemAdapter binds it through [binding].
 */
class MyTicketsTicketItemViewHolder(val binding: MyTicketsTicketsListItemBinding) :
    RecyclerView.ViewHolder(binding.root)
