/*
 * Searches events by text and an optional date range and shows the results in a two-column grid.
 * Typing in the toolbar SearchView starts a delayed search through a Timer, while picking or
 * clearing dates searches at once. An ACTION_VIEW intent whose last path segment is "pesquisar"
 * fills the search field from its query. search() copies searchTerm and the two date strings into
 * searchParams and posts them, and onSearchComplete parses the reply and swaps the adapter on the
 * UI thread. handleIntent needs the SearchView, so it runs only after onCreateOptionsMenu has
 * built it.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.EventItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Models.EventModel
import air.com.ticket360.Models.EventType
import air.com.ticket360.Models.HighlightEventsModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import android.app.DatePickerDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class SearchActivity: BaseActivity() {
    private var recyclerView: RecyclerView? = null
    private var gridLayout: GridLayoutManager? = null
    private var messageTextView: TextView? = null
    private var messageTextViewContainer: RelativeLayout? = null
    private var searchView: SearchView? = null
    private var inputInitialDate: TextView? = null
    private var inputFinalDate: TextView? = null
    private var clearDateButton: ImageButton? = null
    /**
     * Created on first opening of the matching picker and kept afterwards, so the picker reopens
     * on the last chosen day; clearing the dates resets the strings but not these calendars.
     */
    private var selectedInitialDate: Calendar? = null
    private var selectedFinalDate: Calendar? = null
    /**
     * Holds at most one pending delayed search; each qualifying keystroke cancels it and schedules
     * a new one.
     */
    private var searchTimer: Timer? = null

    private val gson: Gson = GsonBuilder().create()

    private val MIN_CHARS_TO_START_A_SEARCH = 3
    /**
     * Request body with keys "s" (text), "di" (initial date) and "df" (final date).
     */
    private val searchParams = HashMap<String, String>()
    /**
     * Latest text from the query listener; set to "" when it is below the minimum length and a
     * date drives the search instead.
     */
    private var searchTerm = ""
    private val requestTag = "SearchActivityTag"
    /**
     * Text shown in the date field; empty means no date filter, and its emptiness decides the
     * state of the clear button and the final date field.
     */
    private var initialDateString = ""
    private var finalDateString = ""
    private val dateTextFormat = "dd/MM/yyyy"
    /**
     * Formats as two-digit day, two-digit month and four-digit year separated by slashes, the same
     * text that is sent to the server.
     */
    private val simpleDateFormat = SimpleDateFormat(dateTextFormat, Locale("pt", "BR"))

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_search)

        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.title = "Busca"

        messageTextViewContainer = findViewById(R.id.messageTextViewContainer)
        messageTextView = findViewById(R.id.messageTextView)
        recyclerView = findViewById(R.id.recyclerView)
        inputInitialDate = findViewById(R.id.input_initial_date)
        inputFinalDate = findViewById(R.id.input_final_date)
        clearDateButton = findViewById(R.id.clear_date_button)

        gridLayout = GridLayoutManager(this, 2)
        recyclerView?.layoutManager = gridLayout
        recyclerView?.applyBottomAndSideInsets()

        // Seeds every key so the map never lacks a parameter before the first search.
        searchParams["s"] = ""
        searchParams["di"] = ""
        searchParams["df"] = ""

        // No initial date exists yet, so this disables the clear button and the final date field.
        setDateClearButtonState()
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Tela de busca")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent)

        handleIntent()
    }

    /**
     * Called from onNewIntent and onCreateOptionsMenu; does nothing if searchView is still null,
     * because every access is a safe call.
     */
    private fun handleIntent() {
        val action = intent?.action
        val data = intent?.data

        if (Intent.ACTION_VIEW == action && data?.lastPathSegment == "pesquisar") {
            var searchTerm = data?.encodedQuery ?: ""
            if (searchTerm.isNotEmpty()) {
                // Looks up the text field inside the SearchView by id so the term can be written
                // into it.
                val searchEditText = searchView?.findViewById<View>(R.id.search_src_text) as? EditText
                // Keeps only the text after the last "=" in the encoded query, so "q=rock%20show"
                // becomes "rock%20show" and then "rock show" after decoding as UTF-8. Setting
                // it into the search field goes through the query text listener, which starts the
                // delayed search.
                searchTerm = searchTerm.substring(searchTerm.lastIndexOf("=") + 1)
                // A malformed escape makes decode throw IllegalArgumentException, in which case
                // the undecoded text is used.
                searchTerm = try {
                    URLDecoder.decode(searchTerm, "UTF-8")
                } catch (e: IllegalArgumentException) {
                    searchTerm
                }

                searchEditText?.setText(searchTerm)
            }
        }
    }

    private fun setListeners() {
        inputInitialDate?.setOnClickListener {
            this.onInitialDateButtonClickHandler()
        }

        inputFinalDate?.setOnClickListener {
            this.onFinalDateButtonClickHandler()
        }

        clearDateButton?.setOnClickListener {
            this.onClearDateButtonClickHandler()
        }
    }

    /**
     * The final date can be picked only after an initial date exists, which keeps "df" from being
     * sent alone.
     */
    private fun setDateClearButtonState() {
        if (initialDateString.isEmpty()) {
            clearDateButton?.isEnabled = false
            clearDateButton?.alpha = .5f

            inputFinalDate?.isEnabled = false
        } else {
            clearDateButton?.isEnabled = true
            clearDateButton?.alpha = 1f

            inputFinalDate?.isEnabled = true
        }
    }

    /**
     * Opens a picker on the stored initial date, or on today the first time; on confirm it stores
     * and shows the date and searches at once.
     */
    private fun onInitialDateButtonClickHandler() {
        if (selectedInitialDate == null) {
            selectedInitialDate = Calendar.getInstance()
        }

        val year = selectedInitialDate!!.get(Calendar.YEAR)
        val month = selectedInitialDate!!.get(Calendar.MONTH)
        val day = selectedInitialDate!!.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            { _, newYear, newMonth, newDay ->
                selectedInitialDate?.set(Calendar.YEAR, newYear)
                selectedInitialDate?.set(Calendar.MONTH, newMonth)
                selectedInitialDate?.set(Calendar.DAY_OF_MONTH, newDay)

                inputInitialDate?.text = simpleDateFormat.format(selectedInitialDate?.time)
                // The filter string is read back from the formatted field, so it always matches
                // what the user sees.
                initialDateString = inputInitialDate?.text.toString()

                // A term shorter than the minimum is not sent along with the date.
                if (searchTerm.length < MIN_CHARS_TO_START_A_SEARCH) {
                    searchTerm = ""
                }

                this.hideKeyboard()

                setDateClearButtonState()

                search()
            },
            year,
            month,
            day
        )

        // Set minimum date to today, and no later than a final date already picked
        datePickerDialog.datePicker.minDate = Calendar.getInstance().timeInMillis
        // The upper bound applies only while a final date is set, so a cleared final date no
        // longer limits the initial one.
        if (finalDateString.isNotEmpty()) selectedFinalDate?.let { datePickerDialog.datePicker.maxDate = it.timeInMillis }

        datePickerDialog.show()
    }

    /**
     * Mirrors the initial date handler; its field is enabled only once an initial date exists.
     */
    private fun onFinalDateButtonClickHandler() {
        if (selectedFinalDate == null) {
            selectedFinalDate = Calendar.getInstance()
        }

        val year = selectedFinalDate!!.get(Calendar.YEAR)
        val month = selectedFinalDate!!.get(Calendar.MONTH)
        val day = selectedFinalDate!!.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            { _, newYear, newMonth, newDay ->
                selectedFinalDate?.set(Calendar.YEAR, newYear)
                selectedFinalDate?.set(Calendar.MONTH, newMonth)
                selectedFinalDate?.set(Calendar.DAY_OF_MONTH, newDay)

                inputFinalDate?.text = simpleDateFormat.format(selectedFinalDate?.time)
                finalDateString = inputFinalDate?.text.toString()

                this.hideKeyboard()

                setDateClearButtonState()

                search()
            },
            year,
            month,
            day
        )

        // Set minimum date to today or the initial date, whichever is later
        datePickerDialog.datePicker.minDate = maxOf(Calendar.getInstance().timeInMillis, selectedInitialDate?.timeInMillis ?: 0L)

        // With no initial calendar the 0L fallback loses to today's time, so today becomes the
        // minimum.
        datePickerDialog.show()
    }

    /**
     * Resets both date filters and the list; a search runs again only when there is still text,
     * otherwise the instructions stay on screen.
     */
    private fun onClearDateButtonClickHandler() {
        inputInitialDate?.text = ""
        inputInitialDate?.clearFocus()
        initialDateString = ""

        inputFinalDate?.text = ""
        inputFinalDate?.clearFocus()
        finalDateString = ""

        this.hideKeyboard()

        setDateClearButtonState()

        clearEventList()

        if (searchTerm.isNotEmpty()) {
            search()
        }
    }

    /**
     * Builds the SearchView, expands it so the field opens ready for typing, and then processes
     * any pending intent.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar_with_search, menu)

        val searchMenuItem = menu?.findItem(R.id.action_search)
        searchMenuItem?.expandActionView()

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = searchMenuItem?.actionView as SearchView
        searchView?.setSearchableInfo( searchManager.getSearchableInfo( componentName ) )
        searchView?.setIconifiedByDefault(false)

        searchMenuItem?.setOnActionExpandListener(object: MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                onBackPressed()

                // Returning false keeps the item from collapsing; back navigation has already been
                // started.
                return false
            }
        })

        searchView?.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            // Example: typing "roc" schedules a search 1500 ms later; typing "rock" within that
            // time cancels it and schedules a new one, so a single request follows a pause in
            // typing.
            override fun onQueryTextChange(newText: String): Boolean {
                // Search term
                searchTerm = newText

                // Restart the timer
                searchTimer?.cancel()

                if (searchTerm.length >= MIN_CHARS_TO_START_A_SEARCH) {
                    searchTimer = Timer()
                    searchTimer?.schedule(object : TimerTask() {
                        override fun run() {
                            // Search
                            runOnUiThread { search() }
                        }
                    }, 1500)
                } else {
                    // A short term with a date set still searches, by date only.
                    if (initialDateString.isNotEmpty()) {
                        // Reset search
                        searchTerm = ""

                        search()
                    } else {
                        // With neither enough text nor a date, the instructions are shown and the
                        // results are cleared.
                        messageTextViewContainer?.visibility = View.VISIBLE
                        messageTextView?.text = getString(R.string.search_instructions)
                        recyclerView?.visibility = View.INVISIBLE

                        clearEventList()
                    }
                }

                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submission to the SearchView's default handling;
                // handleIntent reacts only to ACTION_VIEW, so submit does not search here.
                return false
            }
        })

        // Runs here and not in onCreate, because the search field it writes into exists only from
        // this point.
        handleIntent()

        return true
    }

    /**
     * Installs an empty adapter rather than clearing the old one, and hides the grid behind the
     * instructions message.
     */
    private fun clearEventList() {
        messageTextView?.text = getString(R.string.search_instructions)
        messageTextViewContainer?.visibility = View.VISIBLE

        recyclerView?.adapter = EventItemAdapter(emptyList()) { eventModel , position ->
            onListItemClicked(eventModel, position)
        }

        recyclerView?.adapter?.notifyDataSetChanged()

        recyclerView?.visibility = View.INVISIBLE
    }

    /**
     * Runs on the UI thread from the pickers, the clear button, the query listener and the timer.
     * When only the initial date is set, "df" is copied from "di", so the request covers that
     * single day.
     */
    fun search() {
        // Search criteria
        searchParams["s"] = searchTerm
        searchParams["di"] = initialDateString
        searchParams["df"] = finalDateString

        if (searchParams["di"]?.isNotEmpty() == true && searchParams["df"].isNullOrEmpty()) {
            searchParams["df"] = searchParams["di"].toString()
        }

        // Search endpoint URL
        val baseURL = "https://www.eventhub.example/api/v4_eventos/pesquisar/"

        // The tag lets onDestroy cancel this request; onSearchComplete receives the raw response
        // body.
        WebServices.postData(baseURL, requestTag, searchParams, null, ::onSearchComplete)
    }

    /**
     * Every UI change here is posted with runOnUiThread. A null or empty body and any parsing
     * exception both show the same connection alert.
     */
    fun onSearchComplete(resultJson: String?) {
        if (resultJson == null || resultJson.isEmpty()) {
            runOnUiThread {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
            }

            return
        }

        try {
            val gson = Gson()
            val baseModel = gson.fromJson(resultJson, HighlightEventsModel::class.java)

            runOnUiThread {
                // A missing or empty event list shows the no results message in place of the grid.
                if (baseModel?.eventos.isNullOrEmpty()) {
                    messageTextView?.text = getString(R.string.search_no_results)
                    messageTextViewContainer?.visibility = View.VISIBLE

                    recyclerView?.visibility = View.INVISIBLE
                } else {
                    messageTextViewContainer?.visibility = View.GONE

                    recyclerView?.visibility = View.VISIBLE
                    // A new adapter is built for each result set, with the same click handler as
                    // the empty one.
                    recyclerView?.adapter = EventItemAdapter(baseModel?.eventos ?: emptyList()) { eventModel , position ->
                        onListItemClicked(eventModel, position)
                    }

                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            runOnUiThread {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
            }

            return
        }
    }

    /**
     * Serializes the selected event to JSON and passes it in the "event_detail_model_extra" extra,
     * choosing the compound details screen when the type matches EventType.Compound.
     */
    private fun onListItemClicked(selectedEvent: EventModel, index: Int) {
        val eventDetailJson = gson.toJson(selectedEvent)

        // Missing fields are reported as 0 or an empty string so the analytics call always gets
        // non-null values.
        AnalyticsHelper.sendSelectItem("Busca", (selectedEvent.id ?: 0).toString(), selectedEvent.nome ?: "", selectedEvent.local ?: "", selectedEvent.data ?: "", index)

        if (selectedEvent.tipo == EventType.Compound.value) {
            // Open compound event details
            val eventDetailIntent = Intent(this, EventCompoundDetailActivity::class.java)
            eventDetailIntent.putExtra("event_detail_model_extra", eventDetailJson)

            startActivity(eventDetailIntent)
        } else {
            // Open regular event details
            val eventDetailIntent = Intent(this, EventDetailActivity::class.java)
            eventDetailIntent.putExtra("event_detail_model_extra", eventDetailJson)

            startActivity(eventDetailIntent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * When this screen is the task's only activity, as when opened from a link, back opens
     * MainActivity and finishes this one instead of leaving the app.
     */
    override fun onBackPressed() {
        if (isTaskRoot) {
            val mainActivityIntent = Intent(this, MainActivity::class.java)
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(mainActivityIntent)

            this.finish()

            return
        }

        super.onBackPressed()
    }

    /**
     * Cancels the pending delayed search and any request in flight, so neither calls back into a
     * destroyed activity.
     */
    override fun onDestroy() {
        // Cancel the timer if it is running
        searchTimer?.cancel()

        // Cancel active request
        WebServices.cancelRequest(requestTag)

        super.onDestroy()
    }
}
