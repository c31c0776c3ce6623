/*
 * A bare view that, on every draw, paints one circle in the dark primary color at height 180, with
 * its horizontal position, radius (10 up to 90) and alpha (10 to 109) picked anew at random.
 */
package air.com.ticket360.Activities

import air.com.ticket360.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

internal class Circle(context: Context) : View(context) {

    var paint: Paint

    init {
        paint = Paint()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = resources.getColor(R.color.colorPrimaryDark)
        paint.alpha = (Math.random() * 100.0 + 10.0).toInt()
        canvas.drawCircle(
            (Math.random() * rootView.width).toFloat(),
            180f,
            (Math.random() * 80 + 10.0).toFloat(),
            paint
        )
    }
}
