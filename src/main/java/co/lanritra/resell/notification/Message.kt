/*
 * Describes one notification message as Gson maps it from JSON, with its payload nested in
 * ExtraData. Every field is nullable. All default to null except highlightSubtitle, which defaults
 * to false when the object is built with no arguments.
 */
package co.lanritra.resell.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Message(
    @SerializedName("extraData") @field:Expose var extraData: ExtraData? = null,
    @SerializedName("subtitle") @field:Expose var subtitle: String? = null,
    @SerializedName("imageUrl") @field:Expose var imageUrl: String? = null,
    @SerializedName("type") @field:Expose var type: String? = null,
    @SerializedName("title") @field:Expose var title: String? = null,
    @SerializedName("priority") @field:Expose var priority: Int? = null,
    @SerializedName("version") @field:Expose var version: Int? = null,
    @SerializedName("openUrl") @field:Expose var openUrl: String? = null,
    @SerializedName("openInApp") @field:Expose var openInApp: Boolean? = null,
    @SerializedName("fullScreen") @field:Expose var fullScreen: Boolean? = null,
    @SerializedName("highlightSubtitle") @field:Expose var highlightSubtitle: Boolean? = false,
    @SerializedName("messageId") @field:Expose var messageId: String? = null
)
