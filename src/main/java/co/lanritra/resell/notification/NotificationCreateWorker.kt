/*
 * Turns a JSON notification model passed in as WorkManager input data into a shown notification.
 * Callers build a Data object with the three keys below and hand it to
 * scheduleOneTimeNotificationWork, which enqueues one run of this worker. In doWork, a
 * notification with an image URL first gets a placeholder notification, then the bitmap is fetched
 * on the IO dispatcher. The final notification is then shown under the same random id, so both
 * calls refer to one notification slot.
 */
package co.lanritra.resell.notification

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import co.lanritra.resell.utils.JSON
import co.lanritra.resell.utils.notifications.getBitmap
import co.lanritra.resell.utils.notifications.showDummyNotification
import co.lanritra.resell.utils.notifications.showNotificationWithFullScreenIntent
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class NotificationCreateWorker @AssistedInject constructor(@Assisted val context: Context,
                                                           @Assisted workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * These keys must match the ones the caller used when building the Data for
         * scheduleOneTimeNotificationWork.
         */
        const val KEY_NOTIFICATION_MODEL = "notification_model"
        const val KEY_MESSAGE_ID = "message_id"
        const val KEY_FULLSCREEN = "fullscreen"


        /**
         * Enqueues with no constraints, tag or unique name, so every call adds its own independent
         * run.
         */
        fun scheduleOneTimeNotificationWork(context: Context, data: Data) {
            val workManager = WorkManager.getInstance(context)
            val workRequest = OneTimeWorkRequestBuilder<NotificationCreateWorker>()
                .setInputData(data).build()

            workManager.enqueue(workRequest)
        }
    }

    override suspend fun doWork(): Result {

        // If the flag is absent, the notification is not shown full screen.
        val fullScreen = inputData.getBoolean(KEY_FULLSCREEN, false)
        val notificationModelString = inputData.getString(KEY_NOTIFICATION_MODEL)
        val messageId = inputData.getString(KEY_MESSAGE_ID)

        // When no model string was supplied, nothing is shown and the worker still reports
        // success.
        notificationModelString?.let {
            // Math.random() returns a value in [0, 1), so the id falls between 0 and 999; for
            // example, 0.4567 times 1000 truncates to 456.
            val notificationID = (Math.random() * 1000).toInt()
            val notificationModel = JSON<NotificationModel>().parse(notificationModelString, NotificationModel::class.java)
            val imageUrl = notificationModel.message?.imageUrl

            val bitmap = if (imageUrl.isNullOrEmpty()) {
                null
            } else {
                // placeholder notification while the image is being downloaded
                context.showDummyNotification(notificationModel, notificationID)
                // await suspends doWork until the download finishes, so the final notification is
                // never shown before the bitmap is available.
                CoroutineScope(Dispatchers.IO)
                    .async { getBitmap(imageUrl) }.await()
            }

            // The bitmap is null when the model had no image URL, and in that case no placeholder
            // was shown.
            context.showNotificationWithFullScreenIntent(fullScreen, notificationModel, messageId, notificationID, bitmap)
        }

        return Result.success()
    }
}
