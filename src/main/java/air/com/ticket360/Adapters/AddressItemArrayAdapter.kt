/*
 * Shows address suggestions in a dropdown: each row displays an item's title and subtitle, and
 * typed text narrows the list to items whose title contains it, ignoring case. The filter does its
 * matching in performFiltering over the full allItems list. publishResults then rewrites
 * filteredItems, the one list that getCount, getItem and getView read, so rows always come from
 * the most recently published result. Picking a suggestion puts the item's title into the text
 * field through convertResultToString.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.AddressItemModel
import air.com.ticket360.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import java.util.Locale

internal class AddressItemArrayAdapter(
    private val context: Context,
    private val layoutResource: Int,
    private val allItems: List<AddressItemModel>
) :
    ArrayAdapter<AddressItemModel>(
        context,
        layoutResource,
        allItems
    ),
    Filterable {

    // Separate copy so that clearing the filtered list never touches allItems
    private var filteredItems = allItems.toMutableList()

    override fun getCount(): Int {
        return filteredItems.size
    }

    /**
     * The index counts positions in the current filtered list, not in allItems, so position 0
     * after filtering can be any original item.
     */
    override fun getItem(index: Int): AddressItemModel {
        return filteredItems[index]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row view is reused as it is, and a new one is inflated only when none is
        // passed in.
        val finalView = convertView?: LayoutInflater.from(context).inflate(layoutResource, parent, false);
        val addressItem = getItem(position)

        finalView.findViewById<TextView>(R.id.address_title).text = addressItem.title
        finalView.findViewById<TextView>(R.id.address_subtitle).text = addressItem.subtitle

        return finalView
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any): String {
                val addressItem = resultValue as AddressItemModel
                return addressItem.title
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val finalResults = FilterResults()
                val filteredAddressList: MutableList<AddressItemModel> = ArrayList()

                // A null or empty constraint matches everything, so clearing the text brings back
                // the full list.
                if(constraint == null || constraint.isEmpty()) {
                    filteredAddressList.addAll(allItems)
                } else {
                    // The typed text is lowercased and trimmed, but titles are only lowercased;
                    // for example " RUA " becomes "rua" and matches "Rua Augusta".
                    val textFilter = constraint.toString().lowercase(Locale.getDefault()).trim()
                    allItems.forEach {
                        if (it.title.lowercase(Locale.getDefault()).contains(textFilter)) {
                            filteredAddressList.add(it)
                        }
                    }
                }

                finalResults.values = filteredAddressList
                finalResults.count = filteredAddressList.size

                return finalResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // The list is cleared first, so nothing from the previous result survives.
                filteredItems.clear()
                // If there are matches, they replace the list. If there are none and the
                // constraint is null, every item is restored and the data set is invalidated.
                if(results.count > 0) {
                    (results.values as List<Any?>).forEach {
                        if (it is AddressItemModel) filteredItems.add(it)
                    }
                    notifyDataSetChanged()
                } else if (constraint == null) {
                    filteredItems.addAll(allItems)
                    notifyDataSetInvalidated()
                }
            }
        }
    }

}
