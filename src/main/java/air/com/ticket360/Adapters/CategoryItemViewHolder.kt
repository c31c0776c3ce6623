/*
 * Holds the name and image views of one category cell, looked up once when the holder is created.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class CategoryItemViewHolder internal constructor(view: View): RecyclerView.ViewHolder(view) {
    var name: TextView = view.findViewById(R.id.categoryName)
    var image: ImageView = view.findViewById(R.id.categoryImage)
}
