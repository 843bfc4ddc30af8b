/*
 * Declares the Room database that holds the notification status table and hands out its DAO.
 */
package co.lanritra.resell.db

import androidx.room.Database
import androidx.room.RoomDatabase
import co.lanritra.resell.model.NotificationStatusEntity

/**
 * Changing NotificationStatusEntity's columns requires raising this version and adding a
 * migration.
 */
@Database(entities = [NotificationStatusEntity::class], version = 1)
abstract class ResellAppDatabase: RoomDatabase() {
    abstract fun notificationStatusDao(): NotificationStatusDao
}
