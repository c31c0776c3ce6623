package air.com.ticket360

import air.com.ticket360.Activities.MainActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start (README): runs the app as a phone's launcher would. It starts the API stand-in on a free localhost port,
 * points the app at it with `ticket360.api`, lets Robolectric create the real Ticket360 application and launch
 * MainActivity, then prints the texts the first screen shows and saves a screenshot under target/.
 * Not a test: surefire runs it only when named (`-Dtest=StartApp`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = ApiServer.start(0)
        System.setProperty("ticket360.api", server.url)
        // What the system does at process start: create the providers the manifest declares (Picasso's)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "air.com.ticket360.com.squareup.picasso")
        try {
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.highlightsList)
            val deadline = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < deadline && (list?.adapter?.itemCount ?: 0) == 0) {
                ShadowLooper.idleMainLooper(); Thread.sleep(100)
            }
            ShadowLooper.idleMainLooper()
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2220)
            println("== ${activity.javaClass.simpleName}, API ${server.url}")
            texts(root).forEach { println(it) }
            val bitmap = Bitmap.createBitmap(1080, 2220, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/start-screen.png")
            out.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${out.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
