/*
 * Passes each call unchanged to NotificationStatusDao, so callers reach the table through this
 * injectable class. Every method suspends, so it must be called from a coroutine.
 */
package co.lanritra.resell.db

import co.lanritra.resell.model.NotificationStatusEntity
import javax.inject.Inject

/**
 * The DAO comes in through constructor injection, and this class keeps no state of its own.
 */
class NotificationStatusRepository @Inject constructor(
    private val notificationStatusDao: NotificationStatusDao
){

    suspend fun saveFailedNotificationStatus(notificationStatus: NotificationStatusEntity) =
        notificationStatusDao.saveFailedNotificationStatus(notificationStatus)

    suspend fun deleteNotificationStatus(notificationStatus: NotificationStatusEntity) =
        notificationStatusDao.deleteNotificationStatus(notificationStatus)

    suspend fun getNotificationsStatusToUpload() =
        notificationStatusDao.getNotificationsStatusToUpload()
}
