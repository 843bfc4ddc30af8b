/*
 * Drives the messaging paths through Robolectric. A token body saved from MainActivity reaches the
 * API server as JSON, a refreshed token queues a topic subscription in the Firebase preferences,
 * and a broadcast built by NotificationReceiver writes a log line. A data message handed to
 * ResellerMessagingService is reported delivered, enqueues NotificationCreateWorker and ends as a
 * posted notification. With the API failing, the delivered status is stored for the periodic
 * upload, and a message with version 38 rather than 39 leads to no notification work.
 */
package co.lanritra.resell

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.room.Room
import androidx.work.WorkInfo
import androidx.work.WorkManager
import apiserver.ResellApiServer
import co.lanritra.resell.db.ResellAppDatabase
import co.lanritra.resell.model.FcmTokenSaveBody
import co.lanritra.resell.notification.NotificationCreateWorker
import co.lanritra.resell.notification.NotificationReceiver
import co.lanritra.resell.notification.ResellerMessagingService
import co.lanritra.resell.view.MainActivity
import co.lanritra.resell.view.saveFirebaseToken
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The token and topics, and a data message reaching the messaging service. */
class PushTest : AppTest() {
    private var server: ResellApiServer? = null
    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Builds the receive intent with the payload JSON in the message extra and passes it to
     * handleIntent, the entry point the messaging library uses for an incoming push.
     */
    private fun deliver(messageId: String, version: Int) {
        val service = Robolectric.buildService(ResellerMessagingService::class.java).create().get()
        // The tests vary only version: 39 leads to a notification and 38 to none.
        val message = """{"messageId": "$messageId", "version": $version, "title": "New catalogue", "priority": 1}"""
        service.handleIntent(
            Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "fcm-$messageId")
                .putExtra("from", "100000000000")
                .putExtra("message", message)
        )
    }

    /**
     * Blocks on the returned future. WorkManager tags each request with its worker's class name,
     * so that name is enough to find the notification work.
     */
    private fun workByTag(tag: String): List<WorkInfo> = WorkManager.getInstance(context).getWorkInfosByTag(tag).get()

    @Test
    fun theTokenBodyIsPostedAndARefreshedTokenSubscribesTheTopics() {
        server = startServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // saveFirebaseToken is a suspend function, so runBlocking waits for the POST to finish
        // before fcmTokens is read.
        runBlocking { activity.saveFirebaseToken(FcmTokenSaveBody("android", context.packageName, "token-1", 39)) }
        assertEquals(
            """{"device":"android","packageId":"ordercom.catalog.to","token":"token-1","appVersion":39}""",
            server!!.fcmTokens.single()
        )
        Robolectric.buildService(ResellerMessagingService::class.java).create().get().onNewToken("token-2")
        // The subscription stays queued in the preferences because no messaging server answers
        // under test, so the queue string can be polled.
        waitFor("the subscription") { queuedTopicOperations(context).contains("S!ordercom.catalog.to,") }
    }

    @Test
    fun theNotificationReceiverLogs() {
        context.sendBroadcast(NotificationReceiver.build(context, true))
        waitFor("the log") { ShadowLog.getLogsForTag("MyReceiver").any { it.msg == "LockScreen" } }
    }

    @Test
    fun aDataMessageIsReportedDeliveredAndShown() {
        server = startServer()
        deliver("m-1", 39)
        waitFor("the delivered status") { server!!.notificationStatuses.isNotEmpty() }
        assertEquals("""{"internalMessageId":"m-1","status":"delivered"}""", server!!.notificationStatuses.single())
        // Read just after the delivered status arrives: the create work must already be enqueued,
        // and exactly once.
        assertEquals(1, workByTag(NotificationCreateWorker::class.java.name).size)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        waitFor("the notification from the model") {
            notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "New catalogue" }
        }
    }

    @Test
    fun aFailedReportIsStoredAndRetriedAndAnOldVersionShowsNothing() = withFailingServer {
        // Version 38 with a failing server covers both branches in one run: the status is kept for
        // retry, and no create work appears.
        deliver("m-2", 38)
        val dao = Room.databaseBuilder(context, ResellAppDatabase::class.java, "ResellAppDatabase").build().notificationStatusDao()
        waitFor("the stored status") { runBlocking { dao.getNotificationsStatusToUpload() }.isNotEmpty() }
        assertEquals("delivered", runBlocking { dao.getNotificationsStatusToUpload() }.single { it.messageId == "m-2" }.status)
        waitFor("the periodic upload") { workByTag("PeriodicNotificationUpdate").isNotEmpty() }
        assertTrue(workByTag(NotificationCreateWorker::class.java.name).isEmpty())
    }
}
