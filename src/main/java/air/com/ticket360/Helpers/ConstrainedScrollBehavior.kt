package air.com.ticket360.Helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout

/**
 * The scrolling-view behavior of the detail screens, constrained: while the content fits below the
 * expanded app bar, the app bar neither collapses nor can be dragged, so a short page does not
 * scroll its header away and leave a blank screen. Once the content is taller than that room, it
 * behaves like the plain AppBarLayout.ScrollingViewBehavior.
 */
class ConstrainedScrollBehavior : AppBarLayout.ScrollingViewBehavior {

    // The screens create it in code. The (Context, AttributeSet) form reads layout attributes, so
    // it must not be reached with a null context.
    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var contentFits: Boolean? = null

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val handled = super.onLayoutChild(parent, child, layoutDirection)

        val appBarLayout = parent.getDependencies(child).firstOrNull { it is AppBarLayout } as AppBarLayout?
            ?: return handled

        val availableHeight = parent.height - appBarLayout.height
        val fits = contentHeight(child) <= availableHeight

        if (fits != contentFits) {
            contentFits = fits

            // Without nested scrolling the scroll view never asks the app bar to collapse.
            ViewCompat.setNestedScrollingEnabled(child, !fits)

            val appBarParams = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams
            (appBarParams?.behavior as? AppBarLayout.Behavior)?.setDragCallback(
                object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean = contentFits != true
                }
            )

            if (fits) {
                appBarLayout.setExpanded(true, false)
            }
        }

        return handled
    }

    // A scroll view has one child that holds the whole content; any other view is its own content.
    private fun contentHeight(child: View): Int {
        if (child is ViewGroup && child.childCount > 0) {
            val content = child.getChildAt(0)
            return content.measuredHeight + child.paddingTop + child.paddingBottom
        }
        return child.measuredHeight
    }
}
