/*
 * Displays one subcategory's events in a two-column grid and opens a detail screen for the event
 * that is tapped. newInstance stores the subcategory as JSON under the "Model" argument, onCreate
 * parses it back with Gson, and onCreateView builds the list from it, so onCreate must run first.
 * Each view creation reports the list to analytics, and each tap reports the selection before
 * starting an activity.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Activities.EventCompoundDetailActivity
import air.com.ticket360.Activities.EventDetailActivity
import air.com.ticket360.Adapters.EventItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Models.EventModel
import air.com.ticket360.Models.EventType
import air.com.ticket360.Models.SubCategory
import air.com.ticket360.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder

class SubcategoryTabItemFragment : Fragment() {

    private var gridLayout: androidx.recyclerview.widget.GridLayoutManager? = null
    private var recyclerView: RecyclerView? = null

    private var model: SubCategory? = null
    private val gson = GsonBuilder().create()

    companion object {
        // The string should be Gson JSON for a SubCategory, because onCreate parses it as that
        // class.
        fun newInstance(modelString: String): SubcategoryTabItemFragment {
            val fragment = SubcategoryTabItemFragment()
            val args = Bundle()
            args.putString("Model", modelString)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val modelString = arguments?.get("Model").toString()
        model = gson.fromJson(modelString, SubCategory::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(R.layout.subcategory_tabitem_fragment, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)

        gridLayout =
            GridLayoutManager(view.context, 2)

        // With two columns, five events fill three rows, and the last row holds one item.
        recyclerView!!.layoutManager = gridLayout
        recyclerView?.adapter =
            EventItemAdapter(
                model!!.eventos,
                ::onListItemClicked
            )

        // ── Analytics: disparar view_item_list ──
        val eventos = model?.eventos ?: emptyList()
        // If the subcategory has no name, "Categoria" is used as the analytics list label.
        val itemListLabel = model?.nome ?: "Categoria"
        AnalyticsHelper.sendViewItemList(itemListLabel, ArrayList(eventos))

        return view
    }

    /**
     * The adapter calls this with the tapped event and its position, and the position is also sent
     * to analytics.
     */
    private fun onListItemClicked(listItem: EventModel, itemPosition: Int) {
        // ── Analytics: disparar select_item ──
        AnalyticsHelper.sendSelectItem(
            model?.nome ?: "Categoria",
            (listItem.id ?: 0).toString(),
            listItem.nome ?: "",
            listItem.local ?: "",
            listItem.data ?: "",
            itemPosition
        )

        val studentJson = gson.toJson(listItem)
        // Only a tipo equal to EventType.Compound's value opens the compound screen; a null or any
        // other tipo opens the plain detail screen.
        if (listItem.tipo != null && listItem.tipo == EventType.Compound.value) {
            val intent = Intent(context, EventCompoundDetailActivity::class.java)
            intent.putExtra("event_detail_model_extra", studentJson)
            startActivity(intent)
        } else {
            val intent = Intent(context, EventDetailActivity::class.java)
            intent.putExtra("event_detail_model_extra", studentJson)
            startActivity(intent)
        }
    }
}
