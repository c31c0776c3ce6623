/*
 * Shows a dialog holding a web view that renders either an HTML string or a page URL, along with a
 * title and a cancel button. Callers set title, textToLoad, urlToLoad and disableExternalLinks
 * before the dialog is created. onSaveInstanceState writes these to the bundle and onCreateDialog
 * reads them back, so they survive recreation. onCreateDialog inflates the layout and shows the
 * spinner, then setWebview installs the client and starts the load; onPageFinished swaps the
 * spinner for the page.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.R
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class WebViewDialogFragment : DialogFragment() {

    private var progressBar: ProgressBar? = null
    private var webview: WebView? = null
    private var cancelButton: Button? = null

    var title: String? = null

    var textToLoad: String? = null

    var urlToLoad: String? = null

    /**
     * Default:
     *
     * Disable external links access.
     */
    var disableExternalLinks: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restored values replace the fields set by the caller. The boolean defaults to true when
        // its key is absent.
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString("title")
            this.textToLoad = savedInstanceState.getString("textToLoad")
            this.urlToLoad = savedInstanceState.getString("urlToLoad")
            this.disableExternalLinks = savedInstanceState.getBoolean("disableExternalLinks", true)
        }

        val inflater = requireActivity().layoutInflater

        // Inflated with no parent, because the AlertDialog takes the view through setView.
        val contentView = inflater.inflate(R.layout.dialog_webview, null)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(contentView)
        builder.setTitle(this.title)

        this.progressBar = contentView.findViewById(R.id.loading_progress_bar)
        this.webview = contentView.findViewById(R.id.web_view)
        this.cancelButton = contentView.findViewById(R.id.cancel_button)

        this.progressBar?.visibility = View.VISIBLE
        // The web view stays hidden until onPageFinished, so a half-loaded page is never shown.
        this.webview?.visibility = View.GONE

        // Must run after the findViewById calls above, because both methods work on those fields.
        setWebview()
        setListeners()

        val dialog = builder.create()

        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", this.title)
        outState.putString("textToLoad", this.textToLoad)
        outState.putString("urlToLoad", this.urlToLoad)
        outState.putBoolean("disableExternalLinks", this.disableExternalLinks)
    }

    private fun setWebview() {
        this.webview?.settings?.javaScriptEnabled = true
        this.webview?.settings?.domStorageEnabled = true
        this.webview?.settings?.useWideViewPort = false
        this.webview?.settings?.loadWithOverviewMode = true
        this.webview?.settings?.loadsImagesAutomatically = true

        this.webview?.webViewClient = object : WebViewClient() {
            @SuppressWarnings("deprecation")
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {

                // While links are disabled, only a URL equal to urlToLoad is loaded. Any other
                // navigation returns true without loading, so the click is dropped; for example, a
                // link from the shown page to a different page does nothing.
                if (!disableExternalLinks || url == urlToLoad) {
                    view.loadUrl(url)
                    return true
                }

                return true
            }

            // The same rule for the request-based overload, comparing the request URL as a string.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                if (!disableExternalLinks || request.url.toString() == urlToLoad) {
                    view.loadUrl(request.url.toString())
                    return true
                }

                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar?.visibility = View.GONE
                webview?.visibility = View.VISIBLE
            }

            // Returning true tells the WebView that the host takes every key event, so the page
            // itself never handles keys.
            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                return true
            }
        }

        // A non-empty HTML string takes priority over urlToLoad and is loaded with a null base
        // URL.
        if (!this.textToLoad.isNullOrEmpty()) {
            this.webview?.loadDataWithBaseURL(null, this.textToLoad ?: "", "text/html", "utf-8", null)
        } else {
            this.webview?.loadUrl(this.urlToLoad ?: "")
        }
    }

    private fun setListeners() {
        // The layout must contain cancel_button, because the non-null assertion throws otherwise.
        this.cancelButton!!.setOnClickListener { dismiss() }
    }

}
