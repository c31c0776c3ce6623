/*
 * Loads event categories from the web service and shows them in a two-column grid; tapping one
 * opens the category screen. Loading starts in onViewCreated. The JSON reply is parsed with Gson,
 * and setPageContent then shows it on the UI thread, swapping the progress bar for the list. A
 * visible progress bar marks a load still in flight: onPause cancels the tagged request and sets
 * reloadOnResume, and a lost network replaces the spinner with a no-connection message that a
 * reconnect clears by reloading.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Activities.CategoryActivity
import air.com.ticket360.Activities.SearchActivity
import air.com.ticket360.Adapters.CategoryItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.CategoriesModel
import air.com.ticket360.Models.Category
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder

@Keep
class CategoriesFragment : BaseFragment() {

    /**
     * Every request from this fragment carries this tag, so a pause or a lost connection can
     * cancel it through WebServices.cancelRequest.
     */
    private val requestTag: String = "CategoriesFragmentTag"

    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var noConnectionMessage: LinearLayout? = null
    private var gridLayout: GridLayoutManager? = null

    private var categoriesModel: CategoriesModel? = null
    private val gson: Gson = GsonBuilder().create()

    // Set when onPause cancels a load that was still running, so onResume starts it again.
    private var reloadOnResume = false

    @Keep
    companion object {

        @Keep
        const val CATEGORY_MODEL = "CATEGORY_MODEL"

        @Keep
        const val SUBCATEGORY_ID = "SUBCATEGORY_ID"

        @Keep
        fun newInstance(): CategoriesFragment {
            return CategoriesFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_categories, container, false)

        progressBar = view.findViewById(R.id.content_progress_bar)
        noConnectionMessage = view.findViewById(R.id.no_connection_message)
        recyclerView = view.findViewById(R.id.categoriesList)
        gridLayout = GridLayoutManager(view.context, 2).also {
            recyclerView!!.layoutManager = it
        }

        // The list stays hidden until setPageContent has categories to show.
        recyclerView?.visibility = View.INVISIBLE

        setHasOptionsMenu(true)

        AnalyticsHelper.sendScreenName("Categorias")

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new view starts its own load, so the flag from an earlier pause is cleared to avoid
        // fetching twice.
        reloadOnResume = false
        getData()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_toolbar, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            val searchActivityIntent = Intent(context, SearchActivity::class.java)
            startActivity(searchActivityIntent)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        if (progressBar?.visibility == View.VISIBLE) {
            reloadOnResume = true
        }
        WebServices.cancelRequest(requestTag)
        super.onPause()
    }

    override fun onResume() {
        // super runs first, so the base class can dismiss a stale connection snackbar before the
        // reload starts.
        super.onResume()
        if (reloadOnResume) {
            reloadOnResume = false
            getData()
        }
    }

    private fun getData() {
        if (NetworkHelper.isNetworkAvailable(context)) {
            WebServices.getData("https://www.eventpass.example/api/v4_categorias",requestTag,::onGetDataComplete, ::onServerConnectionError)
        } else {
            // This calls the override below, which cancels any pending request and swaps the
            // spinner for the no-connection message.
            onNetworkConnectionChanged(false)
        }
    }

    private fun onGetDataComplete(value: String?) {
        try {
            // A null or empty reply is ignored and the progress bar stays visible. A reply Gson
            // cannot parse goes to the catch block, which shows an error alert.
            if (!value.isNullOrEmpty()) {
                categoriesModel = gson.fromJson(value, CategoriesModel::class.java)
                // setPageContent's view changes run on the main thread whatever thread delivers
                // the reply. With no activity attached, nothing is shown.
                activity?.runOnUiThread {
                    setPageContent()
                }
            }
        }
        catch (e: Exception) {
            activity?.runOnUiThread {
                val title = getString(R.string.msg_default_error_title)
                val message = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(activity as Context?, title, message)
            }

            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun setPageContent() {
        // A missing or empty category list leaves the progress bar up and the list hidden.
        if (categoriesModel != null && categoriesModel?.categories?.isNotEmpty() == true) {
            recyclerView?.adapter = CategoryItemAdapter(categoriesModel?.categories!!) { listItem : Category -> onListItemClicked(listItem) }
            progressBar?.visibility = View.INVISIBLE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    private fun onListItemClicked(listItem: Category) {
        // The tapped Category reaches CategoryActivity as a JSON string under CATEGORY_MODEL,
        // written by the same Gson instance used for parsing.
        val categoryInfo = gson.toJson(listItem)
        val categoryIntent = Intent(activity, CategoryActivity::class.java).apply {
            putExtra(CATEGORY_MODEL, categoryInfo)
        }

        startActivity(categoryIntent)
    }

    /**
     * Shows an inline message instead of the base class's snackbar, and does not call super.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            // Reloads only while the no-connection message is showing. A reconnect after a
            // successful load does nothing.
            if (noConnectionMessage?.visibility == View.VISIBLE) {
                noConnectionMessage?.visibility = View.INVISIBLE
                recyclerView?.visibility = View.VISIBLE

                getData()
            }
        } else {
            WebServices.cancelRequest(requestTag)

            // The message replaces the spinner only if a load was still pending, so content
            // already shown stays on screen.
            if (progressBar?.visibility == View.VISIBLE) {
                progressBar?.visibility = View.INVISIBLE
                noConnectionMessage?.visibility = View.VISIBLE
            }
        }
    }
}
