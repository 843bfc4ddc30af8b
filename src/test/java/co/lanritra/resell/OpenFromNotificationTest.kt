/*
 * Checks how MainActivity handles a launch intent that carries a message id and a URL. The URL
 * loads in the WebView, and an opened status is posted to the API server as JSON. A later intent
 * sent to the running activity loads its own URL. When the API answers with errors, the opened
 * status is expected in the Room table of statuses waiting to be uploaded, and periodic upload
 * work is expected under its tag.
 */
package co.lanritra.resell

import android.content.Intent
import android.webkit.WebView
import androidx.room.Room
import androidx.work.WorkManager
import apiserver.ResellApiServer
import co.lanritra.resell.db.ResellAppDatabase
import co.lanritra.resell.view.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MainActivity opened from a notification. */
class OpenFromNotificationTest : AppTest() {
    /**
     * Null in the failing-server test, which uses withFailingServer instead, so the After hook
     * skips stop there.
     */
    private var server: ResellApiServer? = null
    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun intent() = Intent(context, MainActivity::class.java)

    private fun loadedUrl(activity: MainActivity) = shadowOf(activity.findViewById<WebView>(R.id.qsWebView)).lastLoadedUrl

    @Test
    fun theMessageIsReportedOpenedAndTheIntentUrlLoadsAlsoWhenReDelivered() {
        server = startServer()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent().putExtra("messageId", "m-7").putExtra("intentUrl", "https://shop.example/r/c/7")).setup()
        assertEquals("https://shop.example/r/c/7", loadedUrl(controller.get()))
        // The report is sent off the main thread, so waitFor idles the main looper and polls for
        // up to ten seconds before single() reads the list.
        waitFor("the opened status") { server!!.notificationStatuses.isNotEmpty() }
        assertEquals("""{"internalMessageId":"m-7","status":"opened"}""", server!!.notificationStatuses.single())

        // newIntent hands the intent to the live activity instead of creating a new one, so this
        // covers the re-delivery path.
        controller.newIntent(intent().putExtra("intentUrl", "https://shop.example/r/c/8"))
        assertEquals("https://shop.example/r/c/8", loadedUrl(controller.get()))
    }

    @Test
    fun aFailedOpenedReportIsStoredForRetry() = withFailingServer {
        Robolectric.buildActivity(MainActivity::class.java, intent().putExtra("messageId", "m-8")).setup()
        // Opens a database file with the same name the app uses, so the query sees the rows that
        // the app wrote.
        val dao = Room.databaseBuilder(context, ResellAppDatabase::class.java, "ResellAppDatabase").build().notificationStatusDao()
        waitFor("the stored status") { runBlocking { dao.getNotificationsStatusToUpload() }.any { it.messageId == "m-8" && it.status == "opened" } }
        waitFor("the periodic upload") { WorkManager.getInstance(context).getWorkInfosByTag("PeriodicNotificationUpdate").get().isNotEmpty() }
    }
}
