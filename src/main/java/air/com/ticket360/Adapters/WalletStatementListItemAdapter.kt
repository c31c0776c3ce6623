/*
 * Shows the entries of a WalletStatementModel's extratos list as rows inflated from
 * wallet_statement_item, setting date, description and formatted amount on a StatementViewHolder.
 * Each row is colored by the sign of its numeric value.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.WalletStatementModel
import air.com.ticket360.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class WalletStatementListItemAdapter(
    val listData: WalletStatementModel
): RecyclerView.Adapter<StatementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return StatementViewHolder(inflater.inflate(R.layout.wallet_statement_item, parent, false))
    }

    override fun getItemCount(): Int {
        // A null extratos list gives zero rows, so onBindViewHolder is never called.
        return listData.extratos?.count() ?: 0
    }

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        val item = listData.extratos?.get(position)
        item?.let {
            holder.date.text = it.data ?: ""
            holder.description.text = it.descricao ?: ""
            holder.value.text = it.valorFormatado ?: ""
            // A null valor counts as 0.0 and so takes the green branch; any negative value, such
            // as -10.0, takes the red one.
            if ((it.valor ?: 0.0) >= 0.0) {
                holder.icon.setImageResource(R.drawable.ic_outline_paid_24dp)
                // Both branches set icon tint and text color, since a recycled row otherwise keeps
                // its previous entry's colors.
                holder.icon.setColorFilter(holder.itemView.context.resources.getColor(R.color.colorGreen), android.graphics.PorterDuff.Mode.SRC_IN)
                holder.value.setTextColor(holder.itemView.context.resources.getColor(R.color.colorGreen))
            }else {
                holder.icon.setImageResource(R.drawable.ic_outline_swap_horiz_24dp)
                holder.icon.setColorFilter(holder.itemView.context.resources.getColor(R.color.colorRed), android.graphics.PorterDuff.Mode.SRC_IN)
                holder.value.setTextColor(holder.itemView.context.resources.getColor(R.color.colorRed))
            }
        }
    }
}
