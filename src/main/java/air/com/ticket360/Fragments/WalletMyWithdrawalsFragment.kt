/*
 * Loads the signed-in user's wallet withdrawals from a web service each time the fragment resumes,
 * shows them in a list or an empty-state message, and opens a detail screen when an entry is
 * tapped. onResume calls loadData, whose response goes to onGetMyWithdrawalsDataComplete, which
 * parses on the UI thread and hands off to setContent. A tap runs loadWithdrawDetails, then
 * onGetWithdrawDetailDataComplete, then callDetailScreen. Both requests share one tag, so onPause
 * can cancel either one, and it also clears the view state so the next resume starts over.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Activities.WalletWithdrawDetailActivity
import air.com.ticket360.Adapters.WalletWithdrawalsListItemAdapter
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.WalletWithdrawDetailModel
import air.com.ticket360.Models.WalletWithdrawalsModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Activity
import android.app.Dialog
import android.content.Intent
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
import com.google.gson.JsonObject

class WalletMyWithdrawalsFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments, so no bundle is attached to the new fragment.
         */
        fun newInstance(): WalletMyWithdrawalsFragment {
            return WalletMyWithdrawalsFragment()
        }

    }

    /**
     * Read on every request for the user id and token; the cast throws ClassCastException if the
     * app storage is not a SharedPreferences.
     */
    private val storage = Ticket360.storage as SharedPreferences
    /**
     * Shared by the list and the detail requests, so the single cancelRequest call in onPause
     * stops whichever one is in flight.
     */
    private val requestTag = "WalletMyWithdrawalsTag"

    /**
     * Inline spinner used only for the list load; the detail load uses the fullscreen dialog
     * instead.
     */
    private var progressBar: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null
    private var noContentMessage: TextView? = null

    /**
     * Last successfully parsed list response; null before the first load and again after each
     * onPause.
     */
    private var walletWithdrawalsModel: WalletWithdrawalsModel? = null

    /**
     * Kept so that either the detail callback or onPause can dismiss the dialog.
     */
    private var fullscreenProgressBar: Dialog? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.wallet_my_withdrawals_fragment, container, false)

        progressBar = rootView.findViewById(R.id.content_progress_bar_container)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        noContentMessage = rootView.findViewById(R.id.no_content_message)

        // Both stay hidden until setContent decides which one to show.
        recyclerView?.visibility = View.GONE
        noContentMessage?.visibility = View.GONE

        val mLayoutManager = LinearLayoutManager(rootView.context)
        recyclerView?.layoutManager = mLayoutManager

        val dividerItemDecoration = DividerItemDecoration(recyclerView?.context,
                mLayoutManager.orientation)
        recyclerView?.addItemDecoration(dividerItemDecoration)

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Loading here rather than in onCreateView means the list is fetched again after returning
        // from the detail activity, because onPause wiped it.
        loadData()
    }

    override fun onPause() {
        super.onPause()

        // Cancels the request so that its callback does not touch views after the pause; the views
        // are then reset to their initial hidden state.
        WebServices.cancelRequest(requestTag)
        fullscreenProgressBar?.dismiss()
        fullscreenProgressBar = null

        recyclerView?.visibility = View.GONE
        noContentMessage?.visibility = View.GONE
        walletWithdrawalsModel = null
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun loadData() {
        // A detached fragment has no context, so no request is made.
        if(context == null) return

        if(NetworkHelper.isNetworkAvailable(context)) {
            progressBar?.visibility = View.VISIBLE

            // A missing key falls back to an empty string, and the request is still sent.
            val userId = storage.getString("user_id", null) ?: ""
            val userToken = storage.getString("user_token", null) ?: ""

            val url = "https://www.eventpass.example/api/v10_minha-carteira_saques/extrato"

            // The body parameters are empty; the user is identified only through the headers.
            val urlParams = HashMap<String, String>()
            val headers = HashMap<String, String>()
            headers["Authorization"] = userToken
            headers["customer"] = userId

            WebServices.postData(url, requestTag, urlParams, headers, ::onGetMyWithdrawalsDataComplete)

        } else {
            progressBar?.visibility = View.GONE
            // The spinner is hidden first, and the alert appears only while an activity is
            // attached.
            checkIfFragmentAttached { attachedActivity ->
                UIHelper.showMessageAlert(requireActivity(),
                        attachedActivity.getString(R.string.msg_default_attention_title),
                        attachedActivity.getString(R.string.msg_no_connection_message))
            }
        }
    }

    private fun onGetMyWithdrawalsDataComplete(value: String?) {

        // Nothing runs if the fragment was detached before the response arrived; otherwise the
        // work moves to the UI thread before any view is touched.
        checkIfFragmentAttached { attachedActivity ->
            requireActivity().runOnUiThread {
                progressBar?.visibility = View.GONE

                if (!value.isNullOrEmpty()) {
                    try {
                        val tempModel = Gson().fromJson(value, JsonObject::class.java)
                        // Any "error" key counts as an error, whatever its value, so
                        // {"error":false,"message":"x"} still shows "x". If "message" is missing,
                        // get returns null and asString throws, which the catch turns into the
                        // generic invalid-data alert.
                        if(tempModel.get("error") != null) {
                            val message = tempModel.get("message").asString
                            UIHelper.showMessageAlert(requireActivity(),
                                    attachedActivity.getString(R.string.msg_default_attention_title),
                                    message)
                            // Leaves only the lambda, which skips setContent and keeps the
                            // previous model.
                            return@runOnUiThread
                        }
                        // The same string is parsed a second time, now into the typed model, once
                        // the error check has passed.
                        walletWithdrawalsModel = Gson().fromJson(value, WalletWithdrawalsModel::class.java)
                        setContent()
                    } catch (exception: java.lang.Exception) {
                        UIHelper.showMessageAlert(requireActivity(),
                                attachedActivity.getString(R.string.msg_default_attention_title),
                                attachedActivity.getString(R.string.msg_server_invalid_data))
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }

                } else {
                    UIHelper.showMessageAlert(requireActivity(),
                            attachedActivity.getString(R.string.msg_default_attention_title),
                            attachedActivity.getString(R.string.msg_server_invalid_data))
                }
            }
        }
    }

    private fun setContent() {
        walletWithdrawalsModel?.let {
            // A null saques is treated as empty, so both null and [] show the no-content message.
            val withdrawalList = walletWithdrawalsModel?.saques ?: emptyList()
            if (withdrawalList.isNotEmpty()) {
                recyclerView?.visibility = View.VISIBLE
                noContentMessage?.visibility = View.GONE
                // A new adapter is built on each load from the whole model, with the tap handler
                // passed to it.
                recyclerView?.adapter = WalletWithdrawalsListItemAdapter(it, ::onListItemClicked)
            } else {
                recyclerView?.visibility = View.GONE
                noContentMessage?.visibility = View.VISIBLE
            }
        }

    }

    private fun onListItemClicked(listItem: WalletWithdrawalsModel.Withdraw, itemPosition: Int) {
        // A null id becomes 0 and is still requested.
        val withdrawId: Int = listItem.id ?: 0
        loadWithdrawDetails(withdrawId)
    }

    private fun loadWithdrawDetails(withdrawId: Int){
        if(context == null) return

        if(NetworkHelper.isNetworkAvailable(context)) {
            // Shown here and dismissed either in the response callback or in onPause.
            fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(context)

            val userId = storage.getString("user_id", null) ?: ""
            val userToken = storage.getString("user_token", null) ?: ""

            // The id goes into the query string even though the call is made through postData with
            // empty parameters.
            val url = "https://www.eventpass.example/api/v10_minha-carteira_saques/detalhe?id=" + withdrawId

            val urlParams = HashMap<String, String>()
            val headers = HashMap<String, String>()
            headers["Authorization"] = userToken
            headers["customer"] = userId

            WebServices.postData(url, requestTag, urlParams, headers, ::onGetWithdrawDetailDataComplete)

        } else {
            checkIfFragmentAttached { attachedActivity ->
                UIHelper.showMessageAlert(requireActivity(),
                        attachedActivity.getString(R.string.msg_default_attention_title),
                        attachedActivity.getString(R.string.msg_no_connection_message))
            }
        }
    }

    private fun onGetWithdrawDetailDataComplete(value: String?) {

        checkIfFragmentAttached { attachedActivity ->
            requireActivity().runOnUiThread {
                // Dismissed before the response is checked, so the dialog closes on success, on a
                // server error and on bad data alike.
                fullscreenProgressBar?.dismiss()

                if (!value.isNullOrEmpty()) {
                    try {
                        val tempModel = Gson().fromJson(value, JsonObject::class.java)
                        // Same error rule as the list: any "error" key shows "message", and a
                        // missing message falls through to the catch.
                        if(tempModel.get("error") != null) {
                            val message = tempModel.get("message").asString
                            UIHelper.showMessageAlert(requireActivity(),
                                    attachedActivity.getString(R.string.msg_default_attention_title),
                                    message)
                            return@runOnUiThread
                        }
                        val walletWithdrawDetailModel = Gson().fromJson(value, WalletWithdrawDetailModel::class.java)
                        // The detail screen opens only after a successful typed parse.
                        callDetailScreen(walletWithdrawDetailModel)
                    } catch (exception: java.lang.Exception) {
                        UIHelper.showMessageAlert(requireActivity(),
                                attachedActivity.getString(R.string.msg_default_attention_title),
                                attachedActivity.getString(R.string.msg_server_invalid_data))
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }

                } else {
                    UIHelper.showMessageAlert(requireActivity(),
                            attachedActivity.getString(R.string.msg_default_attention_title),
                            attachedActivity.getString(R.string.msg_server_invalid_data))
                }
            }
        }
    }

    private fun callDetailScreen(walletWithdrawDetailModel: WalletWithdrawDetailModel) {
        val intent = Intent(context, WalletWithdrawDetailActivity::class.java)
        // The model travels as a JSON string under this extra key, so the receiving screen has to
        // deserialize it with Gson into the same class.
        val transitionObjectString: String = Gson().toJson(walletWithdrawDetailModel)
        intent.putExtra("withdraw_detail_model_extra", transitionObjectString)
        startActivity(intent)
    }

    // Runs the operation only while the fragment is attached to an activity.
    private fun checkIfFragmentAttached(operation: (Activity) -> Unit) {
        // Both checks must pass before requireActivity is called, so that call does not throw
        // here.
        if (isAdded && activity != null) {
            val activity = requireActivity()
            operation(activity)
        }
    }

}
