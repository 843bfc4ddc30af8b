/*
 * Keeps notification status rows in a local Room table. Saving overwrites a row with the same
 * message id, deleting matches by that id, and reading returns the whole table.
 */
package co.lanritra.resell.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.lanritra.resell.model.NotificationStatusEntity

@Dao
interface NotificationStatusDao {

    /**
     * REPLACE means saving the same messageId twice leaves one row, holding the latest status.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveFailedNotificationStatus(notificationStatus: NotificationStatusEntity)

    /**
     * Room matches the row by its primary key messageId, so no other field of the argument affects
     * which row goes.
     */
    @Delete
    suspend fun deleteNotificationStatus(notificationStatus: NotificationStatusEntity)

    /**
     * No filter, so this returns every stored row, or an empty list when the table is empty.
     */
    @Query("Select * from NotificationStatusEntity")
    suspend fun getNotificationsStatusToUpload(): List<NotificationStatusEntity>
}
