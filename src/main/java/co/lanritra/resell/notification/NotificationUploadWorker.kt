/*
 * Uploads locally stored notification statuses to the server, deleting each stored row once its
 * upload succeeds. schedulePeriodicNotificationUpdateWork replaces any earlier tagged request with
 * a 15-minute periodic request that needs a network connection. Each run sends the pending
 * statuses one by one. If none fail, including when there are none, the worker cancels its own
 * periodic schedule. Otherwise it leaves the schedule in place so the remaining rows are retried
 * on the next period.
 */
package co.lanritra.resell.notification

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import co.lanritra.resell.db.NotificationStatusRepository
import co.lanritra.resell.model.NotificationStatus
import co.lanritra.resell.model.NotificationStatusEntity
import co.lanritra.resell.repository.data.MainDataRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationUploadWorker @AssistedInject constructor(@Assisted val context: Context,
                                                           @Assisted workerParams: WorkerParameters,
                                                           private val mainDataRepository: MainDataRepository,
                                                           private val notificationStatusRepository: NotificationStatusRepository
) : CoroutineWorker(context, workerParams) {

    companion object {

        /**
         * Cancelling by tag first ensures that repeated calls leave a single periodic request
         * under this tag. Fifteen minutes is the shortest interval WorkManager allows for periodic
         * work.
         */
        fun schedulePeriodicNotificationUpdateWork(context: Context) {
            val workManager = WorkManager.getInstance(context)
            workManager.cancelAllWorkByTag("PeriodicNotificationUpdate")
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            val workRequest =
                PeriodicWorkRequestBuilder<NotificationUploadWorker>(15, TimeUnit.MINUTES).addTag("PeriodicNotificationUpdate")
                    .setConstraints(constraints).build()

            workManager.enqueue(workRequest)
        }

    }

    override suspend fun doWork(): Result {

        val notificationStatuses = notificationStatusRepository.getNotificationsStatusToUpload()
        // This flag only becomes false when a send fails or throws. With an empty list it stays
        // true, so the periodic work is cancelled.
        var needToCancelPeriodicWork = true

        val job = CoroutineScope(Dispatchers.IO).launch {

            notificationStatuses.forEach{
                val notificationStatus = NotificationStatus(it.messageId, it.status)
                try {
                    val response = mainDataRepository.sendNotificationStatus(notificationStatus)
                    if (response.isSuccessful) {
                        // The entity is rebuilt from the values just sent, so the deletion targets
                        // the row that was uploaded.
                        notificationStatusRepository.deleteNotificationStatus(NotificationStatusEntity(messageId = notificationStatus.internalMessageId, status = notificationStatus.status))
                    } else {
                        // Keeping the periodic work alive means the rows that are still stored get
                        // another attempt on the next run.
                        needToCancelPeriodicWork = false
                    }
                } catch (e: Exception) {
                    needToCancelPeriodicWork = false
                }
            }
        }

        // Joining makes the flag final before it is checked, because the uploads run in a
        // separately launched coroutine.
        job.join()

        if (needToCancelPeriodicWork) {
            // This tag is the one set by schedulePeriodicNotificationUpdateWork, so this call
            // stops future runs of this worker.
            WorkManager.getInstance(context).cancelAllWorkByTag("PeriodicNotificationUpdate")
        }


        // The worker reports success even after failed uploads, because retries come from the
        // periodic schedule rather than from Result.retry.
        return Result.success()
    }
}
