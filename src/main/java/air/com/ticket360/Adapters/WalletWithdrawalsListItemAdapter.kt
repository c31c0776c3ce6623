/*
 * Shows the withdrawals of one WalletWithdrawalsModel as RecyclerView rows built from
 * wallet_withdraw_item through WithdrawViewHolder. Each bind fills the date, formatted value and
 * status text, colors the status by its value, and sends taps to clickListener with the row's
 * withdrawal and position.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.WalletWithdrawalsModel
import air.com.ticket360.R

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

class WalletWithdrawalsListItemAdapter(val listData: WalletWithdrawalsModel,val clickListener:(WalletWithdrawalsModel.Withdraw,Int) -> Unit): RecyclerView.Adapter<WithdrawViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            WithdrawViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val holder = WithdrawViewHolder( layoutInflater.inflate(R.layout.wallet_withdraw_item , parent, false) )
        // Keeps the layout's default status colors in the view's tag, because recycled rows may
        // still carry an earlier item's color and the fallback branch must restore the default.
        holder.status.tag = holder.status.textColors
        return holder
    }

    override fun getItemCount(): Int {
        // A null saques list gives zero rows instead of failing.
        return listData.saques?.size ?: 0
    }

    override fun onBindViewHolder(holder: WithdrawViewHolder, position: Int) {

        val listItem = listData.saques?.get(position)

        if(listItem != null)
        {
            // Missing fields become empty text, so a reused row does not show an earlier item's
            // values.
            holder.date.text = listItem.data ?: ""
            holder.value.text = listItem.valorFormatado ?: ""
            holder.status.text = listItem.status ?: ""

            // Matching lowercases with Locale.ROOT so the device language cannot change it; any
            // other status restores the row's original color.
            when(listItem.status?.lowercase(Locale.ROOT))
            {
                "enviado" ->   holder.status.setTextColor(holder.itemView.context.resources.getColor(R.color.colorYellow))
                "efetuado" ->   holder.status.setTextColor(holder.itemView.context.resources.getColor(R.color.colorGreen))
                "recusado" ->   holder.status.setTextColor(holder.itemView.context.resources.getColor(R.color.colorDark))
                "pendente" ->   holder.status.setTextColor(holder.itemView.context.resources.getColor(R.color.colorPrimary))
                "cancelado" ->   holder.status.setTextColor(holder.itemView.context.resources.getColor(R.color.colorRed))
                else ->   holder.status.setTextColor(holder.status.tag as ColorStateList)
            }

            // The listener is replaced on every bind and captures this item and position as bound.
            holder.itemView.setOnClickListener {
                clickListener(listItem,position)
            }

        }

    }
}
