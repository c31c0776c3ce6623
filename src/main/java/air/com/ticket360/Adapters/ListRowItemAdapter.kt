/*
 * Binds ListRowModel items into generic menu rows with a left icon, optional title and subtitle,
 * optional right icon and a numeric badge. A tap on a row passes that row's model to
 * clickListener.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.ListRowModel
import air.com.ticket360.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ListRowItemAdapter(private val listData: List<ListRowModel>, val clickListener: (ListRowModel) -> Unit) : RecyclerView.Adapter<ListRowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ListRowViewHolder(layoutInflater.inflate(R.layout.list_row_item, parent, false))
    }

    override fun getItemCount(): Int = listData.size

    override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {
        // Every view's visibility is set explicitly in both branches below. Holders are reused, so
        // each one would otherwise keep the state of a previously bound row.
        holder.leftIcon.setImageResource(listData[position].leftIcon)
        holder.title.text = listData[position].title
        holder.subtitle?.text = listData[position].subtitle
        if (listData[position].title.isNullOrEmpty()) {
            holder.title.visibility = View.GONE
        } else {
            holder.title.visibility = View.VISIBLE
        }
        if (listData[position].subtitle.isNullOrEmpty()) {
            holder.subtitle?.visibility = View.GONE
        } else {
            holder.subtitle?.visibility = View.VISIBLE
        }
        // A null rightIcon hides the image, and a resource id shows it.
        listData[position].rightIcon?.let {
            holder.rightIcon.visibility = View.VISIBLE
            holder.rightIcon.setImageResource(it)
        } ?: run {
            holder.rightIcon.visibility = View.GONE
        }
        // The badge shows only for values above zero. For example, 3 shows "3", while 0 or a
        // negative value hides it.
        if (listData[position].badgeValue > 0) {
            holder.messagesCounter?.visibility = View.VISIBLE
            holder.messagesCounter?.text = listData[position].badgeValue.toString()
        } else {
            holder.messagesCounter?.visibility = View.GONE
        }

        holder.itemView.setOnClickListener { listItem ->
            clickListener(listData[position])
        }
    }
}
