/*
 * Opens LockScreenNotificationActivity with a message id and an ExtraData parcel. It checks the
 * texts, the bar colours, the removal of the notification the screen was opened for, and the
 * opened status reported to the server. A second case makes the report fail and polls the app's
 * Room database for the status kept for upload.
 */
package co.lanritra.resell

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import androidx.room.Room
import apiserver.ResellApiServer
import co.lanritra.resell.db.ResellAppDatabase
import co.lanritra.resell.notification.ExtraData
import co.lanritra.resell.view.MainActivity
import co.lanritra.resell.view.notification.LockScreenNotificationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The lock-screen notification screen. */
class LockScreenTest : AppTest() {
    private var server: ResellApiServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun theScreenShowsTheCatalogueReportsOpenedAndResellNowOpensTheApp() {
        server = startServer()
        val context = RuntimeEnvironment.getApplication()
        val notifications = context.getSystemService(NotificationManager::class.java)
        // Posting id 77 first lets the test see the activity cancel the notification whose id it
        // is given.
        notifications.notify(77, Notification.Builder(context, "fullScreenChannelId").setSmallIcon(R.mipmap.ic_launcher).build())
        val extraData = ExtraData(
            companyName = "Ordercom", catalogueName = "Summer", title = "New arrivals", totalProducts = 12,
            statusBarColor = "#112233", navControlColor = "#445566", openUrl = "https://shop.example/r/c/1"
        )
        val intent = Intent(context, LockScreenNotificationActivity::class.java)
            .putExtra("messageId", "m-6").putExtra("extraData", extraData).putExtra("notificationId", 77)
        val activity = Robolectric.buildActivity(LockScreenNotificationActivity::class.java, intent).setup().get()

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("Ordercom", text(R.id.text_company_name))
        assertEquals("Summer", text(R.id.text_catalogue_name))
        assertEquals("New arrivals", text(R.id.text_title))
        // totalProducts 12 is shown as "12 products".
        assertEquals("12 products", text(R.id.text_total_products))
        assertEquals(Color.parseColor("#112233"), activity.window.statusBarColor)
        assertEquals(Color.parseColor("#445566"), activity.window.navigationBarColor)
        assertEquals(0, notifications.activeNotifications.size)
        waitFor("the opened status") { server!!.notificationStatuses.isNotEmpty() }
        // Exactly one status is expected, carrying the message id from the intent and the status
        // opened.
        assertEquals("""{"internalMessageId":"m-6","status":"opened"}""", server!!.notificationStatuses.single())

        activity.findViewById<TextView>(R.id.button_resell_now).performClick()
        // Resell now must start MainActivity with openUrl passed on as the intentUrl extra.
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("https://shop.example/r/c/1", main.getStringExtra("intentUrl"))
        activity.findViewById<TextView>(R.id.text_dismiss).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedOpenedReportIsStoredForRetry() = withFailingServer {
        val context = RuntimeEnvironment.getApplication()
        // Only messageId is given, so the screen must also start without extraData or a
        // notification id.
        Robolectric.buildActivity(LockScreenNotificationActivity::class.java, Intent(context, LockScreenNotificationActivity::class.java).putExtra("messageId", "m-9")).setup()
        // Opening a database under the name the app uses gives access to the rows the app stored.
        val dao = Room.databaseBuilder(context, ResellAppDatabase::class.java, "ResellAppDatabase").build().notificationStatusDao()
        // The dao call suspends, so runBlocking runs it inside the polled condition until a row
        // for m-9 with status opened exists.
        waitFor("the stored status") { runBlocking { dao.getNotificationsStatusToUpload() }.any { it.messageId == "m-9" && it.status == "opened" } }
    }
}
