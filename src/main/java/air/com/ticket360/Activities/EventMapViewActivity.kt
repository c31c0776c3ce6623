/*
 * Shows an event seating map in a WebView, loaded from a URL or raw HTML passed as intent extras,
 * and turns selections reported by the page into cart entries. onCreate sets up the views and
 * reads the extras only when Ticket360.eventSharedData holds an event detail model. onResume
 * clears earlier sector selections, and if that model is gone it restarts MainActivity in a fresh
 * task. The page reports a selection by navigating to a link containing "airbridge". The
 * WebViewClient intercepts that link, and parseMapSelectionData decodes the JSON after
 * "airbridge:", adds Setor entries to the shared event data, opens MyCartActivity and reloads the
 * map.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Models.MapSelectionModel
import air.com.ticket360.Models.Setor
import air.com.ticket360.R
import air.com.ticket360.Ticket360

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.cardview.widget.CardView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.URLDecoder

class EventMapViewActivity: BaseActivity() {

    private var webview: WebView? = null
    private var url: String = ""
    private var title: String = ""
    private var htmlData: String = ""
    private var fullscreenProgressBar: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_webview)
        super.onCreate(savedInstanceState)

        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.title = ""

        this.webview = findViewById(R.id.webview)
        this.webview?.applyBottomAndSideInsets()

        val noAdView: CardView? = findViewById(R.id.ad_container)
        // The ad container from the shared layout is hidden on this screen.
        noAdView?.visibility = View.GONE

        // Without an event detail model nothing is loaded here, because onResume will send the
        // user back to MainActivity.
        if (Ticket360.eventSharedData?.eventDetailModel != null)
            checkForIntentData(intent)
    }

    override fun onResume() {
        // Clear previous event ticket option selected
        Ticket360.eventSharedData?.selectedSectors = ArrayList()

        super.onResume()

        if (Ticket360.eventSharedData?.eventDetailModel == null) {
            Ticket360.eventSharedData?.reset()
            val intent = Intent(this, MainActivity::class.java)
            // These flags clear the whole back stack so MainActivity becomes the only task root,
            // and finish closes this screen as well.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            this.finish()

        } else {
            AnalyticsHelper.sendScreenName("${Ticket360.eventSharedData?.eventDetailModel?.nome} - Ticket360")
        }
    }

    private fun checkForIntentData(data: Intent?) {
        if (data?.hasExtra("web_view_url") == true)
            // A missing or null extra leaves the field as "". When both are set, setPageContent
            // loads the URL and ignores the HTML.
            this.url = data.getStringExtra("web_view_url") ?: ""

        if (data?.hasExtra("web_view_title") == true) {
            this.title = data.getStringExtra("web_view_title") ?: ""
            this.supportActionBar?.title = this.title
        }

        if (data?.hasExtra("web_view_html_data") == true)
            this.htmlData = data.getStringExtra("web_view_html_data") ?: ""

        // If both values are empty, no page is loaded and no progress dialog is shown.
        if (this.url.length > 0 || this.htmlData.length > 0)
            setPageContent()
    }

    private fun setPageContent() {
        // The dialog is dismissed in onPageFinished, or in the catch block below if loading
        // throws.
        this.fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(this)

        // Enable Javascript
        this.webview?.settings?.javaScriptEnabled = true
        this.webview?.settings?.useWideViewPort = true
        this.webview?.settings?.displayZoomControls = false

        this.webview?.webViewClient = object: WebViewClient() {
            // For API < 24 -> Android 6 and below
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The match is case-insensitive and may be anywhere in the URL, but substringAfter
                // is case-sensitive. For "airbridge:%7B%7D" the payload is "%7B%7D". For
                // "AIRBRIDGE:x" no delimiter is found, so the whole URL is passed on. Both
                // branches return true, so the WebView never navigates by itself, and any other
                // link is loaded explicitly into the same view.
                if (url.contains("airbridge", true)) {
                    parseMapSelectionData(url.substringAfter("airbridge:"))

                } else
                    view.loadUrl(url)
                return true
            }

            // For API >= 24 -> Android 7 and above
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Same routing as the String overload, reading the URL from the request.
                if (request.url.toString().contains("airbridge", true)) {
                    parseMapSelectionData(request.url.toString().substringAfter("airbridge:"))

                } else
                    view.loadUrl(request.url.toString())
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The dialog is only touched while the activity is not finishing and a dialog
                // exists.
                if (!this@EventMapViewActivity.isFinishing && this@EventMapViewActivity.fullscreenProgressBar != null) {
                    if (this@EventMapViewActivity.fullscreenProgressBar != null && this@EventMapViewActivity.fullscreenProgressBar?.isShowing!!)
                        this@EventMapViewActivity.fullscreenProgressBar?.dismiss()
                }
                super.onPageFinished(view, url)
            }
        }

        try {
            if (url.length > 0) {
                this.webview?.loadUrl(url)
            } else if (htmlData.length > 0)
                // The HTML is loaded with no base URL as UTF-8 text, so relative links in it have
                // no origin to resolve against.
                this.webview?.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)

        } catch (e: UnsupportedOperationException) {
            // On failure the dialog is closed and the exception is reported, leaving the WebView
            // blank.
            if (!this@EventMapViewActivity.isFinishing) {
                if (this@EventMapViewActivity.fullscreenProgressBar != null && this@EventMapViewActivity.fullscreenProgressBar?.isShowing!!)
                    this@EventMapViewActivity.fullscreenProgressBar?.dismiss()
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun parseMapSelectionData(selectionDataString: String) {
        // Percent escapes and '+' are decoded, so "%7B%22a%22%3A1%7D" becomes {"a":1}.
        val dataDecoded = URLDecoder.decode(selectionDataString, "UTF-8")
        if (dataDecoded.isNotEmpty()) {
            // Parse the selection data; invalid data from the server shows an error alert
            val selectionModel = try {
                Gson().fromJson(dataDecoded, MapSelectionModel::class.java)

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                UIHelper.showMessageAlert(this,
                    getString(R.string.msg_default_error_title),
                    getString(R.string.msg_server_invalid_data)
                )
                return
            }

            // Selected tickets whose type is listed in the event documents are marked downloadable
            selectionModel?.setores?.forEach {
                // For each sector, listIngressos copies every offered ticket type without a
                // download flag, and listDocumentos holds the tickets selected on the map.
                val listIngressos = arrayListOf<Ingresso>()
                val listDocumentos = arrayListOf<Ingresso>()
                it?.ingressos?.forEach { ingresso ->
                    val newIngresso = Ingresso(ingresso?.id, ingresso?.tipo, ingresso?.tipoId, ingresso?.lote,
                        ingresso?.estoque, ingresso?.preco, ingresso?.precoVenda, ingresso?.desconto,
                        ingresso?.conveniencia, null, it?.nome, false)
                    listIngressos.add(newIngresso)
                }

                it?.ingressosSelecionados?.forEach { ingressoSelecionado ->
                    val documentUrl: String
                    var isDownloadable = false
                    val tipoIdSelecionado = ingressoSelecionado?.tipoId ?: ""
                    // A selected ticket is downloadable only when its tipoId appears in the
                    // event's documentos. For example, documentos containing "12" and a selected
                    // tipoId of "12" gives true and keeps its documento URL, while any other
                    // tipoId gives false and "". A null tipoId is tested as "".
                    val res = Ticket360.eventSharedData?.eventDetailModel?.documentos?.contains(tipoIdSelecionado) == true
                    if (res) {
                        isDownloadable = true
                        documentUrl = ingressoSelecionado?.documento ?: ""
                    } else {
                        documentUrl = ""
                    }
                    val newIngresso = Ingresso(ingressoSelecionado?.id?.toInt(), ingressoSelecionado?.tipo,
                        ingressoSelecionado?.tipoId, ingressoSelecionado?.lote, ingressoSelecionado?.estoque,
                        ingressoSelecionado?.preco, ingressoSelecionado?.precoVenda, ingressoSelecionado?.desconto,
                        ingressoSelecionado?.conveniencia, null, it?.nome, isDownloadable,documentUrl)
                    listDocumentos.add(newIngresso)
                }

                // selecionarIngressos is true only when the payload says true explicitly, and a
                // missing message becomes "".
                val newSetor = Setor(it?.nome, null, "", it?.limite, listIngressos.toList(), null, listDocumentos, null, null,
                    null, 0,it?.selecionarIngressos == true, it?.selecionarIngressosMensagem ?: "")

                // Each sector is appended to the shared selection, which the next onResume clears.
                Ticket360.eventSharedData?.addTicket(newSetor)
            }

            // The cart opens only after every sector has been added, and the map page reloads
            // behind it.
            startActivity(Intent(this, MyCartActivity::class.java))
            this@EventMapViewActivity.webview?.reload()

        } else {
            UIHelper.showMessageAlert(this,
                getString(R.string.msg_default_error_title),
                getString(R.string.msg_server_invalid_data)
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes this screen, and the item is still passed to the base class.
        if (item.itemId == android.R.id.home) {
            this.finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
