package co.lanritra.resell.view

import co.lanritra.resell.model.NotificationStatus
import co.lanritra.resell.model.NotificationStatusEntity
import co.lanritra.resell.notification.NotificationUploadWorker
import timber.log.Timber

/**
 * Reports that the notification was opened; any exception from the send, or a non-2xx answer, is
 * caught here, so callers never see an upload failure.
 */
suspend fun MainActivity.sendOpenedNotificationStatus(notificationMessageId: String) {
    var notificationStatus = NotificationStatus(notificationMessageId, "opened")
    try {
        viewModel.sendNotificationStatus(notificationStatus)
    } catch (e: Exception) {
        // Keep the failed status locally and let the worker retry the upload later
        val failedNotificationStatus = NotificationStatusEntity(notificationStatus.internalMessageId, notificationStatus.status)
        notificationStatusRepository.saveFailedNotificationStatus(failedNotificationStatus)
        // The periodic worker is scheduled on every failure, so it is set up whenever a status has
        // been stored for retry.
        NotificationUploadWorker.schedulePeriodicNotificationUpdateWork(this.applicationContext)
        Timber.e(e)
    }
}
