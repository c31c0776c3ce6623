package air.com.ticket360.jobs

import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.AppTest
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun launcherStartsTheAppAndItsLoginSticks() {
        loginAs()
        assertEquals("Ana", Ticket360.storage!!.getString("user_name", "")!!.substringBefore(' '))
        val main = launch(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get()
        val list = main.view<RecyclerView>(R.id.highlightsList)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount >= 6)
    }
}
