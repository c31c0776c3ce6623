/*
 * Supplies a ViewPager with one zoomable PhotoView per GalleryImage, each filled asynchronously by
 * Picasso from the image url. The page view itself is the key object: instantiateItem adds and
 * returns it, isViewFromObject matches by identity, and destroyItem removes that same view, so
 * these three must stay consistent.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Models.GalleryImage

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Picasso

class ImageGalleryViewPagerAdapter(val listData: List<GalleryImage>, val context: Context) : PagerAdapter() {
    override fun getCount(): Int {
        return listData?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val photoView = PhotoView(container.context)
        Picasso.get()
                .load(listData[position].url)
                .into(photoView)
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
