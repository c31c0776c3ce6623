package air.com.ticket360.Helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A ListView nested inside a list row (the events of an order). It does not scroll by itself:
 * it measures every row and takes their whole height, so the outer list scrolls it as part of the
 * row.
 */
class CustomListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST with the largest size a MeasureSpec can carry makes ListView measure all rows.
        val expandedHeightSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandedHeightSpec)
    }
}
