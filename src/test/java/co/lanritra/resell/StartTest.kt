package co.lanritra.resell

import android.view.View
import android.webkit.WebView
import co.lanritra.resell.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {
    @Test
    fun mainActivityStartsAsTheLauncherStartsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<WebView>(R.id.qsWebView))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.linear_retry_container).visibility)
        assertNotNull(activity.notificationStatusRepository)
    }
}
