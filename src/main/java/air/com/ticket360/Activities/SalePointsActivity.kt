/*
 * Shows the current event's points of sale through two linked spinners, one for state and one for
 * city, above a list. onCreate reads pontosdevenda from the shared event data. If entries exist,
 * setPageContent fills the state spinner from each entry's uf and setListeners wires the
 * selections: a state pick runs setCitiesData and a city pick runs setListData. setCitiesData
 * stores the matched state in selectedStateCity, and setListData reads it, so the list always
 * reflects the last state chosen. With no data, only an alert is shown and the spinners stay
 * empty.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.SalePointsItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.Ponto
import air.com.ticket360.Models.Pontosdevenda
import air.com.ticket360.R
import air.com.ticket360.Ticket360

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SalePointsActivity : BaseActivity() {

    /**
     * Written by setCitiesData on each state pick and read by setListData to find the chosen city.
     */
    private var selectedStateCity: Pontosdevenda? = null
    private var recyclerView: RecyclerView? = null
    private var citiesSpinner: Spinner? = null
    private var statesSpinner: Spinner? = null
    private var listAdapter: SalePointsItemAdapter? = null
    private var citiesList: MutableList<String>? = null
    private var statesList: MutableList<String>? = null
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private var listData: MutableList<Ponto>? = null
    private var data: List<Pontosdevenda?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sale_points)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Pontos de Venda"

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        statesSpinner = findViewById<Spinner>(R.id.states_spinner)
        citiesSpinner = findViewById<Spinner>(R.id.cities_spinner)

        // Null if any link in the shared chain is null; a null list and an empty list both lead to
        // the alert branch.
        data = Ticket360.eventSharedData?.eventDetailModel?.pontosdevenda
        if(data != null && data!!.isNotEmpty()) {
            setPageContent()
            setListeners()
        }
        else {
            val title = getString(R.string.msg_default_attention_title)
            val errorMsg = getString(R.string.msg_no_sale_points_available)
            UIHelper.showMessageAlert(this@SalePointsActivity, title, errorMsg)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Evento/Pontos de Venda")
    }

    private fun setPageContent() {
        statesList = ArrayList()
        // Each entry needs a non-null, distinct uf: a null entry or uf throws here, and
        // setCitiesData matches the chosen text with single().
        for (p in data!!){
            statesList?.add(p?.uf!!)
        }
        val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, statesList ?: emptyList())
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        statesSpinner?.adapter = dataAdapter
        // The listeners are attached after this, yet the spinner still reports its initial
        // selection once laid out, which starts the state-to-city-to-list chain.
        statesSpinner?.setSelection(0)

        val layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager

    }

    private fun setCitiesData() {
        if(citiesList == null)
            citiesList = ArrayList<String>()
        else
            citiesList?.clear()


        // Matches by the spinner's displayed text; single() demands exactly one match, so two
        // entries with uf "SP" would throw.
        selectedStateCity = data?.filter { it?.uf == statesSpinner?.selectedItem.toString() }?.single()
        for (c in selectedStateCity?.cidades!!){
            citiesList?.add(c?.cidade!!)
        }
        val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, citiesList ?: emptyList())
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        citiesSpinner?.adapter = dataAdapter
        citiesSpinner?.setSelection(0)
    }

    private fun setListData() {
        if(listData == null)
            listData = ArrayList()
        else
            listData?.clear()

        // Same exactly-one match, by city name, within the selected state's cidades.
        val selectedCityPonto = selectedStateCity?.let { state ->
            state.cidades?.filter { it?.cidade == citiesSpinner?.selectedItem.toString() }?.single()
        }

        for (p in selectedCityPonto?.pontos!!){
            listData?.add(p!!)
        }

        // The adapter is created once, on the first city pick; later picks only notify, because
        // listData was mutated in place.
        if (listAdapter == null) {
            listAdapter = SalePointsItemAdapter(listData)
            recyclerView?.adapter = listAdapter
        } else {
            listAdapter!!.notifyDataSetChanged()
        }
    }

    private fun setListeners() {
        statesSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                setCitiesData()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        citiesSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                setListData()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow acts like Back, and the item is still passed to super.
        if (item.itemId == android.R.id.home) {
            this@SalePointsActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
