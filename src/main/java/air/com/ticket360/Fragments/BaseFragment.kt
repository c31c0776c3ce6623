/*
 * Shared base for fragments that tell the user about connection problems. Losing the network shows
 * a long snackbar on the fragment's root layout, and it is dismissed when the network returns or
 * when the fragment resumes with network available. Server errors raise an alert dialog on the UI
 * thread. Subclasses can override both open handlers, and the snackbar field is the state those
 * handlers share.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.R

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

@Keep
open class BaseFragment : Fragment() {

    /**
     * Holds the last snackbar shown for a lost connection. It is null when the view has no
     * root_fragment_layout.
     */
    var snackBar: Snackbar? = null

    override fun onResume() {
        if (NetworkHelper.isNetworkAvailable(context)) {
            if (snackBar != null) {
                snackBar?.dismiss()
            }
        }
        super.onResume()
    }

    open fun onServerConnectionError(error: String) {
        if (isAdded && activity != null) {
            if (activity != null && activity?.isFinishing == true)
                return

            // The dialog is built on the main thread whichever thread reports the error.
            requireActivity().runOnUiThread {
                val title = requireActivity().getString(R.string.msg_no_connection_title)
                val message = requireActivity().getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(requireActivity() as Context, title, message)
            }
        }
    }

    open fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (!isConnected) {
            if (isAdded && activity != null) {
                if (context != null) {
                    val message = getString(R.string.msg_no_connection_title)
                    var rootLayout: ViewGroup? = null

                    try {
                        // The root is looked up by a fixed id, so a layout without
                        // R.id.root_fragment_layout gets no snackbar.
                        rootLayout = view?.findViewById(R.id.root_fragment_layout)
                    } catch (e: Exception) {
                        println("onNetworkConnectionChanged error: ${e.message}")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    snackBar = if (rootLayout != null) Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG) else null
                    snackBar?.show()
                }
            }
        } else {
            snackBar?.dismiss()
        }
    }
}
