package co.lanritra.resell.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * messageId is the primary key, so the table keeps at most one status per message.
 */
@Entity
data class NotificationStatusEntity(
        @PrimaryKey val messageId: String,
        val status: String
)
