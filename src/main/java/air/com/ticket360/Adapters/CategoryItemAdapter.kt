/*
 * Binds a list of categories to grid or list cells, each showing a name and an image loaded with
 * Picasso. A tap on a cell passes that cell's Category to the supplied clickListener.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.Category
import air.com.ticket360.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

internal class CategoryItemAdapter(
    val listData: List<Category>,
    val clickListener: (Category) -> Unit
) :
    RecyclerView.Adapter<CategoryItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.category_item, parent, false)
        return CategoryItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: CategoryItemViewHolder, position: Int) {
        // The name is set visible on every bind, so a recycled holder never keeps another
        // visibility state.
        holder.name.visibility = View.VISIBLE
        holder.name.text = listData[position].name

        // A null or empty image URL cancels any pending load and shows the placeholder. Otherwise the
        // same placeholder shows while the image loads.
        if (!listData[position].image.isNullOrEmpty()) {
            Picasso.get().load(listData[position].image)
                .placeholder(R.drawable.default_category_placeholder).into(holder.image)
        } else {
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageResource(R.drawable.default_category_placeholder)
        }

        // The lambda captures the bind-time position and reads listData when the tap happens, so
        // it hands over whatever item sits at that index at that moment.
        holder.itemView.setOnClickListener { clickListener(this.listData[position]) }
    }
}
