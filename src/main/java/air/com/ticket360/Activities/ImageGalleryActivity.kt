/*
 * Shows a swipeable gallery of images passed in as a JSON string extra, with a TabLayout serving
 * as page-indicator dots for the ViewPager. onCreate ties the dots to the pager before reading the
 * intent. checkForIntentData then parses the JSON with Gson into GalleryImage objects and gives
 * them to the pager adapter.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.ImageGalleryViewPagerAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Models.GalleryImage
import air.com.ticket360.R
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ImageGalleryActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key whose value must be a JSON array of GalleryImage.
         */
        const val IMAGES_URL_LIST = "images_url_list"
    }


    private var viewPager: ViewPager? = null
    private var dots: TabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_image_gallery)
        super.onCreate(savedInstanceState)

        val actionBar = supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = "Galeria"

        viewPager = findViewById(R.id.view_pager)
        dots = findViewById(R.id.dots)
        // The true flag makes the dots follow later adapter changes, so setting the adapter after
        // this call still fills them.
        dots?.setupWithViewPager(viewPager, true)
        dots?.applyBottomAndSideInsets()

        checkForIntentData(intent)
    }

    override fun onResume() {
        super.onResume()

        // Analytics screen hit
        AnalyticsHelper.sendScreenName("Evento/Galeria")
    }

    /**
     * Without the extra no adapter is set, and the pager stays empty. Malformed JSON makes Gson
     * throw.
     */
    private fun checkForIntentData(intent: Intent?) {
        if (intent != null && intent.hasExtra(IMAGES_URL_LIST)) {
            val imageData = intent.getStringExtra(IMAGES_URL_LIST)
            if (imageData != null) {
                // The TypeToken subclass keeps the generic List<GalleryImage> type, which erasure
                // would drop from a plain class literal.
                val imageDataType = object : TypeToken<List<GalleryImage>>() {}.type
                val imagesList = Gson().fromJson<List<GalleryImage>>(imageData, imageDataType)

                viewPager?.adapter = ImageGalleryViewPagerAdapter(imagesList, this)
            }
        }
    }
}
