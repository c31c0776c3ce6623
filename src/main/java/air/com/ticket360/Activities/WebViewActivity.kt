/*
 * Shows a web page or an HTML string inside a WebView screen, set up entirely from intent extras.
 * onCreate finds the views, then checkForIntentData copies the extras into fields and calls
 * setPageContent, which configures the WebView from those fields and starts loading. The
 * blockInternalLinks field picks which link-handling client is installed, and it is read again
 * later by the back handling. WhatsApp web links are turned into app-scheme intents, and an
 * optional chrome client lets page video go fullscreen over the window.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.R

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.google.firebase.crashlytics.FirebaseCrashlytics

class WebViewActivity : BaseActivity() {
    private var webview: WebView? = null
    private var contentContainer: LinearLayout? = null

    private var url = ""
    private var title = ""
    private var htmlData = ""
    /**
     * Defaults used when the matching extra is absent: internal links stay in this WebView,
     * history back-stepping depends on the next flag, and the chrome client and ads are off.
     */
    private var blockInternalLinks = true
    private var allowBackNavigation = false
    private var useChromeClient = false
    private var showAds = false

    private var adContainer: CardView? = null

    /**
     * Intent extra keys that callers use to configure this screen. Each one is read only once, in
     * checkForIntentData.
     */
    companion object {
        const val WEB_VIEW_URL = "web_view_url"
        const val WEB_VIEW_TITLE = "web_view_title"
        const val WEB_VIEW_HTML_DATA = "web_view_html_data"
        const val BLOCK_INTERNAL_LINKS = "block_internal_links"
        const val ALLOW_BACK_NAVIGATION = "allow_back_navigation"
        const val USE_CHROME_CLIENT = "use_chrome_client"
        const val SHOW_ADS = "show_ads"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_webview)
        super.onCreate(savedInstanceState)

        val actionBar = supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = ""

        // The view insets go on the container rather than on the WebView, so the whole content
        // area clears the system bars at the bottom and sides.
        contentContainer = findViewById(R.id.content_container)
        contentContainer?.applyBottomAndSideInsets()

        webview = findViewById(R.id.webview)

        adContainer = findViewById(R.id.ad_container)
        adContainer?.visibility = View.GONE

        // Runs last because setPageContent, which it calls, needs the WebView and ad container
        // already found.
        checkForIntentData(intent)
    }

    /**
     * A field is overwritten only when its extra is present, so an absent key keeps the field's
     * default and a null string extra becomes an empty string.
     */
    private fun checkForIntentData(intent: Intent?) {
        if (intent != null && intent.hasExtra(WEB_VIEW_URL)) {
            url = intent.getStringExtra(WEB_VIEW_URL) ?: ""
        }

        if (intent != null && intent.hasExtra(WEB_VIEW_TITLE)) {
            title = intent.getStringExtra(WEB_VIEW_TITLE) ?: ""
            // A supplied title replaces the blank title set in onCreate. Without the extra the bar
            // stays empty.
            supportActionBar?.title = title
        }

        if (intent != null && intent.hasExtra(WEB_VIEW_HTML_DATA)) {
            htmlData = intent.getStringExtra(WEB_VIEW_HTML_DATA) ?: ""
        }

        if (intent != null && intent.hasExtra(BLOCK_INTERNAL_LINKS)) {
            blockInternalLinks = intent.getBooleanExtra(BLOCK_INTERNAL_LINKS, true)
        }

        if (intent != null && intent.hasExtra(ALLOW_BACK_NAVIGATION)) {
            allowBackNavigation = intent.getBooleanExtra(ALLOW_BACK_NAVIGATION, false)
        }

        if (intent != null && intent.hasExtra(USE_CHROME_CLIENT)) {
            useChromeClient = intent.getBooleanExtra(USE_CHROME_CLIENT, true)
        }

        if (intent != null && intent.hasExtra(SHOW_ADS)) {
            showAds = intent.getBooleanExtra(SHOW_ADS, false)
        }

        // Loading has to wait until every field is filled, because setPageContent branches on
        // them.
        setPageContent()
    }

    private fun setPageContent() {
        // These base settings apply in every mode. The chrome-client branch below adds more on
        // top.
        webview?.settings?.javaScriptEnabled = true
        webview?.settings?.domStorageEnabled = true
        webview?.settings?.useWideViewPort = false
        webview?.settings?.loadWithOverviewMode = true
        webview?.settings?.loadsImagesAutomatically = true

        // When internal links are blocked, both overloads return true for every URL, so the app
        // takes every navigation and reloads non-WhatsApp URLs into the same view itself. The
        // WebResourceRequest overload is used on newer API levels, and the String one on older
        // levels.
        if (blockInternalLinks) {
            webview?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    if (request.url.toString().startsWith("https://api.whatsapp.com")) {
                        val whatsappUrl = "whatsapp://" + request.url.toString().replace("https://api.whatsapp.com/", "")
                        val whatsappIntent = Intent(Intent.ACTION_VIEW)
                        whatsappIntent.data = Uri.parse(whatsappUrl)
                        startActivity(whatsappIntent)
                    } else {
                        view.loadUrl(request.url.toString())
                    }
                    return true
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.startsWith("https://api.whatsapp.com")) {
                        val whatsappUrl = "whatsapp://" + url.replace("https://api.whatsapp.com/", "")
                        val whatsappIntent = Intent(Intent.ACTION_VIEW)
                        whatsappIntent.data = Uri.parse(whatsappUrl)
                        startActivity(whatsappIntent)
                    } else {
                        view.loadUrl(url)
                    }
                    return true
                }
            }
        } else {
            webview?.webViewClient = object : WebViewClient() {
                // Returning false for non-WhatsApp URLs lets the WebView navigate on its own.
                // WhatsApp links are always consumed, by returning true.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    if (request.url.toString().startsWith("https://api.whatsapp.com")) {
                        try {
                            val whatsappUrl = "whatsapp://" + request.url.toString().replace("https://api.whatsapp.com/", "")
                            val whatsappIntent = Intent(Intent.ACTION_VIEW)
                            whatsappIntent.data = Uri.parse(whatsappUrl)
                            startActivity(whatsappIntent)
                        } catch (ex: ActivityNotFoundException) {
                            val whatsappIntent = Intent(Intent.ACTION_VIEW)
                            whatsappIntent.data = Uri.parse(request.url.toString())
                            startActivity(whatsappIntent)
                        }
                        return true
                    } else {
                        return false
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.startsWith("https://api.whatsapp.com")) {
                        try {
                            val whatsappUrl = "whatsapp://" + url.replace("https://api.whatsapp.com/", "")
                            val whatsappIntent = Intent(Intent.ACTION_VIEW)
                            whatsappIntent.data = Uri.parse(whatsappUrl)
                            startActivity(whatsappIntent)
                        } catch (ex: ActivityNotFoundException) {
                            val whatsappIntent = Intent(Intent.ACTION_VIEW)
                            whatsappIntent.data = Uri.parse(url)
                            startActivity(whatsappIntent)
                        }
                        return true
                    } else {
                        return false
                    }
                }
            }
        }

        // Enables fullscreen video. The page's video element hands a view to onShowCustomView, and
        // that view is laid over the whole window until onHideCustomView.
        if (useChromeClient) {
            webview?.settings?.allowFileAccess = true
            webview?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
            webview?.settings?.domStorageEnabled = true
            webview?.settings?.loadsImagesAutomatically = true
            webview?.settings?.loadWithOverviewMode = true
            webview?.settings?.javaScriptCanOpenWindowsAutomatically = true
            webview?.settings?.mediaPlaybackRequiresUserGesture = false

            webview?.webChromeClient = object : WebChromeClient() {
                // Holds the fullscreen view, its callback, and the window state that was in place
                // before it, so the hide path can restore that state.
                private var mCustomView: View? = null
                private var mCustomViewCallback: CustomViewCallback? = null
                private var mOriginalOrientation: Int = 0
                private var mOriginalSystemUiVisibility: Int = 0

                override fun onShowCustomView(paramView: View?, paramCustomViewCallback: CustomViewCallback?) {
                    // If a fullscreen view is already showing, a second request closes it instead
                    // of stacking another, and the new callback is told its view is hidden.
                    if (this.mCustomView != null) {
                        onHideCustomView()
                        paramCustomViewCallback?.onCustomViewHidden()
                        return
                    } else {
                        mCustomView = paramView
                        // The UI flags and orientation are saved before the window is changed,
                        // because onHideCustomView puts them back.
                        mOriginalSystemUiVisibility = window.decorView.systemUiVisibility
                        mOriginalOrientation = requestedOrientation
                        mCustomViewCallback = paramCustomViewCallback
                        (window.decorView as FrameLayout).addView(mCustomView, FrameLayout.LayoutParams(-1, -1))
                        // Immersive fullscreen: hide navigation and status bars
                        window.decorView.systemUiVisibility = 3846
                    }
                }


                // Undoes onShowCustomView in reverse: it removes the view, restores the saved
                // flags and orientation, then tells the WebView that fullscreen has ended.
                override fun onHideCustomView() {
                    (window.decorView as FrameLayout).removeView(mCustomView)
                    mCustomView = null
                    window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
                    requestedOrientation = mOriginalOrientation
                    mCustomViewCallback!!.onCustomViewHidden()
                    mCustomViewCallback = null
                }

                // The poster comes from a bundled resource only while a fullscreen view is active.
                // Otherwise it returns null.
                override fun getDefaultVideoPoster(): Bitmap? {
                    return if (mCustomView == null) {
                        null
                    } else BitmapFactory.decodeResource(applicationContext.resources, 2130837573)

                }
            }
        }

        if (showAds) { showAd() }
        try {
            // A URL takes priority over HTML data. When both are empty nothing is loaded and the
            // view stays blank.
            if (url.isNotEmpty()) {
                webview?.loadUrl(url)
            } else if (htmlData.isNotEmpty()) {
                // A null base URL means relative links in the HTML have no origin to resolve
                // against.
                webview?.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
            }
        }catch (e: UnsupportedOperationException) {
            // The load error is sent to Crashlytics and swallowed, so the screen stays open with
            // whatever content is already shown.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun showAd(){
    }

    private fun handleBackPressed() {
        // Back steps through WebView history only when links stay in-app or back navigation was
        // requested. With both flags false the activity closes even if the page has history.
        if (blockInternalLinks || allowBackNavigation) {
            if (webview?.canGoBack() == true) {
                webview?.goBack()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up button uses the same back logic as the system back button.
            android.R.id.home -> {
                handleBackPressed()
            }
        }
        // The super result is returned even after home was handled here.
        return super.onOptionsItemSelected(item)
    }
}
