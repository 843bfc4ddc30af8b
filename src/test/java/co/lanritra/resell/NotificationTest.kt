/*
 * Schedules NotificationCreateWorker with the work data the messaging service uses and inspects
 * the notification it posts: its channel, picture, full-screen intent, tap intent and layout.
 * show() wraps each message JSON in a notification model, waits until a notification with a real
 * title appears and returns it. The tests therefore only vary the message fields.
 */
package co.lanritra.resell

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.work.workDataOf
import apiserver.ResellApiServer
import co.lanritra.resell.notification.ExtraData
import co.lanritra.resell.notification.NotificationCreateWorker
import co.lanritra.resell.view.MainActivity
import co.lanritra.resell.view.notification.LockScreenNotificationActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** NotificationCreateWorker shows the notification that the model asks for. */
class NotificationTest : AppTest() {
    @get:Rule
    val tmp = TemporaryFolder()

    private var server: ResellApiServer? = null
    private val context get() = RuntimeEnvironment.getApplication()
    private val notificationManager get() = context.getSystemService(NotificationManager::class.java)

    @After
    fun stopServer() {
        server?.stop()
    }

    /** Runs the worker as the messaging service schedules it and gives the notification it posts. */
    private fun show(message: String, fullScreen: Boolean = false): android.service.notification.StatusBarNotification {
        // Clears earlier notifications so single() below sees only the one this call produces.
        notificationManager.cancelAll()
        // The message JSON goes under "message", so for example {"title": "New"} becomes
        // {"message": {"title": "New"}}.
        NotificationCreateWorker.scheduleOneTimeNotificationWork(
            context,
            workDataOf("fullscreen" to fullScreen, "message_id" to "m-5", "notification_model" to """{"message": $message}""")
        )
        // A notification titled "Looking for a new message" does not count, so the wait ends only
        // once another title is active.
        waitFor("the notification") {
            notificationManager.activeNotifications.any { it.notification.extras.getString(Notification.EXTRA_TITLE) != "Looking for a new message" }
        }
        // Fails if more than one notification is still shown.
        return notificationManager.activeNotifications.single()
    }

    @Test
    fun aFullScreenMessageWithAnImageOpensTheLockScreen() {
        // The image is served from the temporary folder so imageUrl resolves and the picture can
        // be attached.
        File("src/main/res/drawable/ic_w4b.png").copyTo(File(tmp.root, "p.png"))
        server = startServer(files = tmp.root)
        val posted = show(
            """{"title": "Sale", "priority": 1, "imageUrl": "http://${System.getProperty("resell.host")}/files/p.png",
               "extraData": {"companyName": "Ordercom", "totalProducts": 12}}""",
            fullScreen = true
        )
        assertEquals("fullScreenChannelId", posted.notification.channelId)
        assertNotNull(posted.notification.extras.get(Notification.EXTRA_PICTURE))
        val intent = shadowOf(posted.notification.fullScreenIntent).savedIntent
        assertEquals(LockScreenNotificationActivity::class.java.name, intent.component!!.className)
        assertEquals("m-5", intent.getStringExtra("messageId"))
        // The intent carries the id the notification was posted under, which lets the lock screen
        // cancel that notification.
        assertEquals(posted.id, intent.getIntExtra("notificationId", -1))
        assertEquals("Ordercom", intent.getParcelableExtra("extraData", ExtraData::class.java)!!.companyName)
    }

    @Test
    fun theTapOpensTheAppOrTheUrlAndAHighlightedSubtitleUsesTheSmallLayout() {
        // priority 0 with openInApp true uses the simple channel and sets no full-screen intent,
        // and a tap opens MainActivity with the URL and message id.
        val inApp = show("""{"title": "New", "subtitle": "Tap", "priority": 0, "openInApp": true, "openUrl": "https://shop.example/r/c/1"}""")
        assertEquals("simpleNotificationChannelId", inApp.notification.channelId)
        assertNull(inApp.notification.fullScreenIntent)
        val main = shadowOf(inApp.notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("https://shop.example/r/c/1", main.getStringExtra("intentUrl"))
        assertEquals("m-5", main.getStringExtra("messageId"))

        // Without openInApp, the tap becomes an ACTION_VIEW intent for openUrl.
        val url = shadowOf(show("""{"title": "New", "openUrl": "https://shop.example/r/c/2"}""").notification.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, url.action)
        assertEquals("https://shop.example/r/c/2", url.dataString)

        val highlighted = show("""{"title": "Big news", "subtitle": "50% off", "highlightSubtitle": true}""")
        // highlightSubtitle switches the collapsed view to custom_notification_layout_small.
        assertEquals(R.layout.custom_notification_layout_small, highlighted.notification.contentView.layoutId)
    }
}
