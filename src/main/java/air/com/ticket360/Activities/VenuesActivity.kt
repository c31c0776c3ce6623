/*
 * Shows a two-column grid of venues that can be narrowed to one city picked from a dropdown. Each
 * load runs in two steps: a filters request fills the dropdown, and its success starts a venues
 * request whose query depends on selectedCity. The city comes either from an intent extra, handled
 * on resume and on new intents, or from a dropdown click, which refetches only the venues. Both
 * network callbacks run their work on the UI thread, parse the JSON with Gson into the model
 * fields, and then rebuild the views those fields drive.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.VenueItemAdapter
import air.com.ticket360.Adapters.VenuesFilterItem
import air.com.ticket360.Adapters.VenuesFilterItemArrayAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Models.VenuesFiltersModel
import air.com.ticket360.Models.VenuesModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.net.URLEncoder

class VenuesActivity : BaseActivity() {

    /**
     * Passed as the tag of every request this screen makes through WebServices.getData.
     */
    private val requestTag = "VenuesActivityTag"
    /**
     * Serves as the first dropdown entry, as the initial selection and as the value that sends no
     * query filter.
     */
    private val defaultSelectedCityValue = "Todas as Cidades"
    private var selectedCity: String? = null
    private var venuesFiltersModel: VenuesFiltersModel? = null
    private var venuesModel: VenuesModel? = null
    private var venueFilterInput: AutoCompleteTextView? = null
    private var nestedScrollView: NestedScrollView? = null
    private var progressBar: ProgressBar? = null
    private var venuesLoadingProgressBar: ProgressBar? = null

    private var recyclerView: RecyclerView? = null
    private var gridLayout: GridLayoutManager? = null

    /**
     * The home case triggers back navigation, but the return value still comes from super rather
     * than a fixed true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> onBackPressed()

        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_venues)

        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.title = "Locais"

        venueFilterInput = findViewById(R.id.venue_filter)
        nestedScrollView = findViewById(R.id.nested_scroll_view)
        progressBar = findViewById(R.id.content_progress_bar)
        venuesLoadingProgressBar = findViewById(R.id.venues_loading_progress_bar)

        recyclerView = findViewById(R.id.recyclerView)
        gridLayout = GridLayoutManager(this, 2)
        recyclerView?.layoutManager = gridLayout
        recyclerView?.applyBottomAndSideInsets()

        // The sentinel means "no filter". Starting with it means an extra carrying the same value
        // triggers no second load once data is loaded.
        selectedCity = defaultSelectedCityValue
    }

    override fun onResume() {

        super.onResume()

        AnalyticsHelper.sendScreenName("Locais")

        // Runs on every resume with the intent stored on the activity, so coming back from a venue
        // detail checks the extra again. The checks inside handleIntent keep that from reloading
        // data that is already present.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent means the following onResume reads it too, instead of the launch
        // intent.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {

        if ( intent != null &&
            intent.hasExtra(VENUE_FILTER_VALUE_EXTRA)) {
            var filterValue = intent.getStringExtra(VENUE_FILTER_VALUE_EXTRA)

            // Refetch only when the city changed or nothing has loaded yet. onNewIntent followed
            // by onResume calls this twice for one intent, and once filters are loaded the second
            // call finds the value already stored and does nothing.
            if (filterValue != selectedCity || venuesFiltersModel == null) {
                selectedCity = filterValue

                getFiltersData()
            }
        }
        else if (venuesFiltersModel == null) {
            getFiltersData()
        }
    }

    private fun getFiltersData() {

        if (NetworkHelper.isNetworkAvailable(this)) {
            // This full-page bar stays visible until showVenuesResults or a filters parse error
            // hides it. getVenuesData checks it to tell a first load from a later one.
            progressBar?.visibility = View.VISIBLE
            nestedScrollView?.visibility = View.GONE

            WebServices.getData("https://www.eventhub.example/api/v8_venues/filters", requestTag, this::onGetFiltersDataComplete, this::onServerConnectionError)
        }
        else {
            onNetworkConnectionChanged(false)
        }
    }

    fun onGetFiltersDataComplete(response: String?) {

        runOnUiThread {

            // Null or empty responses are ignored and the screen stays as it was. A parse error
            // hides the progress bar, shows the content and says the data was invalid.
            if (response != null && response.isNotEmpty()) {
                try {

                    venuesFiltersModel = Gson().fromJson(response, VenuesFiltersModel::class.java)

                    // The dropdown is built before the venues request, so it shows the current
                    // selection while venues load.
                    setFiltersData()

                    // Venues are requested only after the filters parse, so a bad filters response
                    // leaves the grid unloaded.
                    getVenuesData()

                } catch (e: Exception) {
                    progressBar?.visibility = View.GONE
                    nestedScrollView?.visibility = View.VISIBLE
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                }
            }
        }
    }

    private fun getVenuesData() {

        if (NetworkHelper.isNetworkAvailable(this)) {

            // While the full-page progress bar is shown, the list does not need its own loading state
            if (progressBar != null && progressBar?.visibility != View.VISIBLE) {
                resetVenuesResults()
            }

            var queryString: String = ""

            // Null, empty or the sentinel value sends no query, so all venues are requested. Any
            // other city becomes "?filter=<city>", with the city URL-encoded.
            if (!selectedCity.isNullOrEmpty() && selectedCity != defaultSelectedCityValue) {
                // Example: the city "Rio Claro" gives "?filter=Rio+Claro", because URLEncoder
                // turns a space into a plus sign.
                queryString = "?filter=" + URLEncoder.encode(selectedCity ?: "", "UTF-8")
            }

            WebServices.getData("https://www.eventhub.example/api/v8_venues$queryString", requestTag, this::onGetVenuesDataComplete, this::onServerConnectionError)
        }
        else {
            onNetworkConnectionChanged(false)
        }
    }

    fun onGetVenuesDataComplete(response: String?) {

        runOnUiThread {

            // As with filters, a null or empty body changes nothing, so whichever loading
            // indicator is showing stays shown.
            if (response != null && response.isNotEmpty()) {
                try {

                    venuesModel = Gson().fromJson(response, VenuesModel::class.java)

                    showVenuesResults()

                } catch (e: Exception) {
                    // Clearing the model makes showVenuesResults set a null adapter, so venues
                    // from a previous city are not left on screen.
                    venuesModel = null
                    showVenuesResults()
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                }
            }
        }
    }

    private fun resetVenuesResults() {

        // An empty adapter plus INVISIBLE keeps the grid's space in the layout while the small
        // loading bar stands in for the old results.
        recyclerView?.adapter = VenueItemAdapter(emptyList<VenuesModel.Venue>(), { listItem: VenuesModel.Venue, index: Int ->
            onListItemClicked(listItem, index) })
        recyclerView?.adapter?.notifyDataSetChanged()
        recyclerView?.visibility = View.INVISIBLE
        venuesLoadingProgressBar?.visibility = View.VISIBLE
    }

    private fun showVenuesResults() {

        progressBar?.visibility = View.GONE
        nestedScrollView?.visibility = View.VISIBLE

        recyclerView?.visibility = View.VISIBLE
        venuesLoadingProgressBar?.visibility = View.GONE

        // When venuesModel or its venues list is null, the let yields null and the adapter is
        // removed, which leaves an empty grid.
        recyclerView?.adapter = venuesModel?.venues?.let { venues ->
            VenueItemAdapter(venues, { listItem: VenuesModel.Venue, index: Int ->
                onListItemClicked(listItem, index) })
        }
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun onListItemClicked(listItem: VenuesModel.Venue, itemPosition: Int) {

        // The id falls back to "0" and the name to an empty string, and the name is sent in two
        // argument positions.
        AnalyticsHelper.sendSelectItem("Locais",
            listItem.id?.toString() ?: "0",
            listItem.name ?: "",
            listItem.name ?: "", "", itemPosition)

        val intent = Intent(this, VenueDetailActivity::class.java)

        // The whole venue goes to the detail screen as a JSON string under this extra key.
        val json = Gson().toJson(listItem)

        intent.putExtra("venue_detail_model_extra", json)

        startActivity(intent)
    }

    private fun setFiltersData() {

        // Builds one flat list for the dropdown adapter: the sentinel comes first, then for each
        // filter group a type 0 header with the group's name, followed by a type 1 entry per
        // value. Example: one group "G" with values "X" and "Y" gives [sentinel(1), G(0), X(1),
        // Y(1)].
        val itemsArray: MutableList<VenuesFilterItem> = mutableListOf()

        var item = VenuesFilterItem()

        item.setType(1)

        item.setValue(defaultSelectedCityValue)

        itemsArray.add(item)

        venuesFiltersModel?.filters?.forEach {

            var item = VenuesFilterItem()

            item.setType(0)

            // A null group yields a header with an empty name and no values after it.
            item.setValue(it?.name ?: "")

            itemsArray.add(item)

            it?.values?.forEach {

                var item = VenuesFilterItem()

                item.setType(1)

                item.setValue(it)

                itemsArray.add(item)
            }
        }

        val adapter = VenuesFilterItemArrayAdapter(this, itemsArray)

        venueFilterInput?.setAdapter(adapter)

        venueFilterInput?.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->

            val selectedItem = parent.getItemAtPosition(position) as VenuesFilterItem

            // Type 0 entries are group headers; only type 1 entries are selectable cities
            if (selectedItem.getType() == 1) {

                selectedCity = selectedItem.getValue()

                // Only the venues are refetched; the filter list stays as loaded.
                getVenuesData()
            }

            // Resets the input text after every click, so a header click leaves the previous city
            // shown.
            venueFilterInput?.setText(selectedCity)
        })

        // Shows the current selection when the dropdown is first filled, either the sentinel or
        // the city from the intent.
        venueFilterInput?.setText(selectedCity)
    }

    companion object {

        /**
         * Key of the city extra read by handleIntent. A value that is not in the dropdown is still
         * sent as the filter, and a null value sends no filter.
         */
        const val VENUE_FILTER_VALUE_EXTRA = "venue_filter_value_extra"
    }
}
