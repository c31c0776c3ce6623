/*
 * Feeds the venues city dropdown from a fixed list that filtering never narrows. Count and items
 * are read straight from allItems rather than from the base adapter's copy. getView styles each
 * row by its type. isEnabled keeps headers from being picked. The Filter hands back the whole list
 * and only asks the view to redraw.
 */
package air.com.ticket360.Adapters

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.core.content.ContextCompat

/**
 * The venues city dropdown. Group headers (type 0) are shown in small bold grey capitals and cannot
 * be picked; cities (type 1) are plain rows. The field is a dropdown, not a search box, so the
 * filter always gives back every item whatever the field holds.
 */
class VenuesFilterItemArrayAdapter(
    context: Context,
    private val allItems: MutableList<VenuesFilterItem>
) : ArrayAdapter<VenuesFilterItem>(context, android.R.layout.simple_list_item_1, allItems),
    Filterable {

    /**
     * The size comes from allItems, so the base adapter's own filtered list never shrinks the
     * dropdown.
     */
    override fun getCount(): Int {
        return allItems.size
    }

    override fun getItem(position: Int): VenuesFilterItem {
        return allItems[position]
    }

    override fun getViewTypeCount(): Int = 2

    /**
     * Any type other than 0 maps to view type 1, so recycled views are only reused for rows of the
     * same style.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position).getType() == 0) 0 else 1

    override fun areAllItemsEnabled(): Boolean = false

    /**
     * Only type 1 rows can be picked. A type other than 0 or 1 is styled like a city but cannot be
     * selected.
     */
    override fun isEnabled(position: Int): Boolean = getItem(position).getType() == 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView

        view.text = item.getValue()

        // Each branch sets all four attributes, so a reused view keeps none of the styling from
        // the row it showed before.
        if (item.getType() == 0) {
            view.setTypeface(null, Typeface.BOLD)
            view.isAllCaps = true
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            view.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))
        } else {
            view.setTypeface(null, Typeface.NORMAL)
            view.isAllCaps = false
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            view.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        }

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            // Picking a city puts its name in the field.
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return (resultValue as? VenuesFilterItem)?.getValue() ?: ""
            }

            /**
             * The constraint is ignored. Whatever is typed, the result is every item, with the
             * count equal to allItems.size.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                return FilterResults().apply {
                    values = allItems
                    count = allItems.size
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Only a redraw is needed here, because getCount and getItem already read
                // allItems.
                notifyDataSetChanged()
            }
        }
    }
}
