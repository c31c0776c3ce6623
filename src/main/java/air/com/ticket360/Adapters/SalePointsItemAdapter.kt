/*
 * Binds each Ponto to a row. The name becomes the title, and address, service fee and hours become
 * an HTML subtitle. The list is the activity's mutable list, so the count and the rows follow its
 * refills after a change notification.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.Ponto
import air.com.ticket360.R

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SalePointsItemAdapter (private val listData: List<Ponto?>?) : RecyclerView.Adapter<SalePointsItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SalePointsItemViewHolder {
        return SalePointsItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sale_points_row_item, parent, false))
    }

    override fun getItemCount(): Int {
        return listData!!.size
    }

    override fun onBindViewHolder(holder: SalePointsItemViewHolder, position: Int) {
        holder.titleTextView.text = listData!![position]?.nome
        // On API 24 and later, the overload that takes flags is used, and on older APIs the
        // single-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.subtitleTextView.text = Html.fromHtml(formatSalePointInfo(listData!![position]!!), Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            holder.subtitleTextView.text = Html.fromHtml(formatSalePointInfo(listData!![position]!!))
        }
    }

    /**
     * Builds one bold label and value per line, joined with <br>. Values are concatenated as-is,
     * so a null field appears as "null" and any markup in a value is parsed.
     */
    private fun formatSalePointInfo(point: Ponto): String {
        var returnData = "<b>Endere\u00E7o: </b>" + point.endereco + "<br>"
        returnData += "<b>Taxa de Servi\u00E7o: </b>" + point.servico + "<br>"
        returnData += "<b>Hor\u00E1rio: </b>" + point.horario + "<br>"
        return returnData
    }
}
