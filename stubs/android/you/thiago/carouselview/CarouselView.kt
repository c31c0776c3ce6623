// Stand-in for CarouselView (package you.thiago.carouselview), a fork that no registry here serves.
// A working carousel: a ViewPager of ImageViews, one a page, which the app fills through its
// ImageListener and whose taps go to its ImageClickListener. While playing it turns to the next
// page every SLIDE_INTERVAL milliseconds, back to the first after the last.
package you.thiago.carouselview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/** Fills the image view of a page. */
fun interface ImageListener {
    fun setImageForPosition(position: Int, imageView: ImageView)
}

/** Told which page was tapped. */
fun interface ImageClickListener {
    fun onClick(position: Int)
}

class CarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val viewPager = ViewPager(context)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var imageListener: ImageListener? = null
    private var imageClickListener: ImageClickListener? = null
    private var playing = false

    /** The number of pages; setting it rebuilds the pages, starting from the first. */
    var pageCount: Int = 0
        set(value) {
            field = maxOf(value, 0)
            viewPager.adapter = ImagePagerAdapter(field)
            restartTimer()
        }

    private val turnPage = object : Runnable {
        override fun run() {
            if (!playing || pageCount < 2) return
            viewPager.setCurrentItem((viewPager.currentItem + 1) % pageCount, true)
            mainHandler.postDelayed(this, SLIDE_INTERVAL)
        }
    }

    init {
        viewPager.id = View.generateViewId()
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImageListener(listener: ImageListener?) {
        imageListener = listener
    }

    fun setImageClickListener(listener: ImageClickListener?) {
        imageClickListener = listener
    }

    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(listener)
    }

    /** Starts turning the pages. */
    fun playCarousel() {
        playing = true
        restartTimer()
    }

    /** Stops turning the pages; the page shown stays. */
    fun pauseCarousel() {
        playing = false
        mainHandler.removeCallbacks(turnPage)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartTimer()
    }

    override fun onDetachedFromWindow() {
        mainHandler.removeCallbacks(turnPage)
        super.onDetachedFromWindow()
    }

    private fun restartTimer() {
        mainHandler.removeCallbacks(turnPage)
        if (playing && pageCount > 1) mainHandler.postDelayed(turnPage, SLIDE_INTERVAL)
    }

    private companion object {
        /** Milliseconds each page stays before the next one while playing. */
        const val SLIDE_INTERVAL = 3500L
    }

    private inner class ImagePagerAdapter(private val count: Int) : PagerAdapter() {
        override fun getCount(): Int = count

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setOnClickListener { imageClickListener?.onClick(position) }
            imageListener?.setImageForPosition(position, imageView)
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
