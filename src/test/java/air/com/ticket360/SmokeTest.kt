package air.com.ticket360

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test fun parses() {
        val m = com.google.gson.Gson().fromJson("{}", air.com.ticket360.Models.DefaultResponseModel::class.java)
        org.junit.Assert.assertNotNull(m)
    }
}
