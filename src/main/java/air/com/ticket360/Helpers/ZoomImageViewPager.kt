/*
 * ViewPager that treats an IllegalArgumentException from its touch interception as "not
 * intercepted", so the gesture goes on to the child view instead of propagating the exception.
 */
package air.com.ticket360.Helpers

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ZoomImageViewPager : ViewPager {
    constructor(context: Context) : super(context){

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            false
        }
    }
}
