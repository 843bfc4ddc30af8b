/*
 * Checks that NotificationUploadWorker posts stored notification statuses to the API server,
 * deletes them once they are sent and cancels the periodic upload work when none are left. Two
 * rows are saved and the periodic work is scheduled. A one-time run with no server leaves both
 * rows and the work in place. After the server starts, a second run sends both rows, empties the
 * table and moves the periodic work to CANCELLED.
 */
package co.lanritra.resell

import androidx.room.Room
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import apiserver.ResellApiServer
import co.lanritra.resell.db.ResellAppDatabase
import co.lanritra.resell.model.NotificationStatusEntity
import co.lanritra.resell.notification.NotificationUploadWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** NotificationUploadWorker, built by WorkManager through the application's Hilt factory. */
class UploadTest : AppTest() {
    private var server: ResellApiServer? = null
    private val context get() = RuntimeEnvironment.getApplication()
    private val workManager get() = WorkManager.getInstance(context)
    /**
     * Built once per test, on first use, with the same file name as the app's database, so the
     * worker and the test share rows.
     */
    private val dao by lazy { Room.databaseBuilder(context, ResellAppDatabase::class.java, "ResellAppDatabase").build().notificationStatusDao() }

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun runUpload() {
        val request = OneTimeWorkRequestBuilder<NotificationUploadWorker>().build()
        workManager.enqueue(request)
        // Waits for SUCCEEDED even while the server is down, so the worker must end in success in
        // that case; a run that failed or retried would time out here.
        waitFor("the upload") { workManager.getWorkInfoById(request.id).get().state == WorkInfo.State.SUCCEEDED }
    }

    private fun periodicWork() = workManager.getWorkInfosByTag("PeriodicNotificationUpdate").get().single()

    @Test
    fun storedStatusesArePostedAndDeletedAndThePeriodicWorkEndsOnceAllAreSent() {
        runBlocking {
            dao.saveFailedNotificationStatus(NotificationStatusEntity("m-1", "delivered"))
            dao.saveFailedNotificationStatus(NotificationStatusEntity("m-2", "opened"))
        }
        NotificationUploadWorker.schedulePeriodicNotificationUpdateWork(context)

        runUpload() // the server is down: rows and work stay
        assertEquals(2, runBlocking { dao.getNotificationsStatusToUpload() }.size)
        assertEquals(WorkInfo.State.ENQUEUED, periodicWork().state)

        server = startServer()
        runUpload()
        assertEquals(
            setOf("""{"internalMessageId":"m-1","status":"delivered"}""", """{"internalMessageId":"m-2","status":"opened"}"""),
            server!!.notificationStatuses.toSet()
        )
        assertTrue(runBlocking { dao.getNotificationsStatusToUpload() }.isEmpty())
        // WorkManager keeps the info of cancelled work, so single() still finds the periodic
        // request and reads its state.
        assertEquals(WorkInfo.State.CANCELLED, periodicWork().state)
    }
}
