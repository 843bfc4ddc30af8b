package co.lanritra.resell.model

import com.google.gson.annotations.SerializedName

/**
 * Same shape as NotificationStatusEntity, but it maps to JSON keys rather than table columns.
 */
data class NotificationStatus(
    @SerializedName("internalMessageId")
    var internalMessageId: String,
    @SerializedName("status")
    var status: String
)
