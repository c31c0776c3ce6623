/*
 * Shows the signed-in user's wallet statement as a list and fetches it again each time the
 * fragment resumes. onCreateView finds the views and hides both the list and the empty message.
 * onResume calls loadData, which posts a request with the stored user id and token under a fixed
 * tag and passes the reply to onGetBalanceDataComplete. That callback parses the JSON into
 * walletStatementModel on the UI thread, and setContent then chooses between the list and the
 * empty message. onPause cancels the tagged request and resets the views and model, so every
 * resume starts from an empty state.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Adapters.WalletStatementListItemAdapter
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.WalletStatementModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

/**
 * Built through newInstance with no arguments, so all of its state comes from storage and the
 * network reply.
 */
class WalletStatementFragment : Fragment() {

    private var progressBar: RelativeLayout? = null

    private var recyclerView: RecyclerView? = null
    private var noContentMessage: TextView? = null

    /**
     * Cast from Ticket360.storage when the fragment is constructed; loadData reads the user id and
     * token from it.
     */
    private val storage = Ticket360.storage as SharedPreferences

    /**
     * Last parsed reply; it stays null until a response arrives and is reset to null on every
     * pause.
     */
    private var walletStatementModel: WalletStatementModel? = null

    /**
     * postData and cancelRequest both use this tag, which lets onPause cancel the request that
     * loadData started.
     */
    private val requestTag = "MyWalletStatementTag"

    companion object {
        fun newInstance(): WalletStatementFragment {
            return WalletStatementFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.wallet_statement_fragment, container, false)

        this.progressBar = view.findViewById(R.id.content_progress_bar_container)

        this.recyclerView = view.findViewById(R.id.recyclerView)
        this.noContentMessage = view.findViewById(R.id.no_content_message)

        // Both stay hidden until setContent decides which one to show for the reply.
        this.recyclerView?.visibility = View.GONE
        this.noContentMessage?.visibility = View.GONE

        val layoutManager = LinearLayoutManager(view.context)
        this.recyclerView?.layoutManager = layoutManager

        // The divider follows the manager's vertical orientation, so a line is drawn between rows.
        val dividerItemDecoration =
            DividerItemDecoration(this.recyclerView?.context, layoutManager.orientation)
        this.recyclerView?.addItemDecoration(dividerItemDecoration)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Loading here instead of in onCreateView refreshes the statement every time the fragment
        // comes back to the foreground.
        loadData()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the request that loadData tagged, then clears the views and the model so the
        // next onResume starts empty.
        WebServices.cancelRequest(requestTag)
        recyclerView?.visibility = View.GONE
        noContentMessage?.visibility = View.GONE
        walletStatementModel = null
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun loadData() {
        // Returns early when the fragment is detached, because requireContext would throw.
        if (context == null) return

        val context = requireContext()
        val isConnected = NetworkHelper.isNetworkAvailable(context)

        if (isConnected) {

            progressBar?.visibility = View.VISIBLE

            // A missing key becomes an empty string, because the header map holds only non-null
            // values.
            val userId: String = storage.getString("user_id", null) ?: ""
            val userToken: String = storage.getString("user_token", null) ?: ""

            val url = "https://www.eventpass.example/api/v10_minha-carteira/extrato"
            // The body stays empty; the user is identified only through the Authorization and
            // customer headers.
            val parameters = HashMap<String, String>()
            val headers = HashMap<String, String>()
            headers["Authorization"] = userToken
            headers["customer"] = userId

            WebServices.postData(
                url, requestTag, parameters, headers,
                ::onGetBalanceDataComplete
            )

        } else {
            // Offline, the progress bar is hidden and only an alert is shown.
            progressBar?.visibility = View.GONE
            // The alert is shown only while the fragment is still attached to an activity.
            checkIfFragmentAttached { activity ->
                val title = activity.getString(R.string.msg_default_attention_title)
                val message = activity.getString(R.string.msg_no_connection_message)
                UIHelper.showMessageAlert(requireActivity(), title, message)
            }
        }
    }

    /**
     * Callback passed to postData. A null or empty response and a JSON parse failure both end in
     * the same invalid-data alert, but only the parse failure is recorded in Crashlytics.
     */
    internal fun onGetBalanceDataComplete(response: String?) {
        checkIfFragmentAttached { activity ->
            requireActivity().runOnUiThread {

                progressBar?.visibility = View.GONE

                if (!response.isNullOrEmpty()) {
                    try {
                        walletStatementModel =
                            Gson().fromJson(response, WalletStatementModel::class.java)
                        setContent()
                    } catch (e: Exception) {
                        val title = activity.getString(R.string.msg_default_attention_title)
                        val message = activity.getString(R.string.msg_server_invalid_data)
                        UIHelper.showMessageAlert(requireActivity(), title, message)

                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else {
                    val title = activity.getString(R.string.msg_default_attention_title)
                    val message = activity.getString(R.string.msg_server_invalid_data)
                    UIHelper.showMessageAlert(requireActivity(), title, message)
                }
            }
        }
    }

    private fun setContent() {
        // The null check covers a model that onPause has cleared or a null result from Gson.
        this.walletStatementModel.let { dataModel ->
            if (dataModel != null) {
                val statementList = dataModel.extratos

                // An absent or empty extratos list shows the empty message instead of the list;
                // for example, a reply with zero entries leaves the list hidden.
                if (statementList.isNullOrEmpty()) {

                    recyclerView?.visibility = View.GONE
                    noContentMessage?.visibility = View.VISIBLE

                } else {
                    recyclerView?.visibility = View.VISIBLE
                    noContentMessage?.visibility = View.GONE

                    // A new adapter is built for each reply and receives the whole model, not just
                    // the list.
                    recyclerView?.adapter =
                        WalletStatementListItemAdapter(dataModel)

                }
            }
        }
    }

    /**
     * Runs operation only while the fragment is added and has an activity, so a callback that
     * arrives after detaching does nothing.
     */
    private fun checkIfFragmentAttached(operation: (Activity) -> Unit) {
        if (isAdded && activity != null) {
            operation(requireActivity())
        }
    }
}
