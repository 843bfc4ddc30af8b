/*
 * JSON body that sends a device token together with the package id, device and app version.
 */
package co.lanritra.resell.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the JSON keys, so renaming the properties leaves the wire format unchanged.
 */
data class FcmTokenSaveBody(
    @SerializedName("device")
    var device: String,
    @SerializedName("packageId")
    var packageId: String,
    @SerializedName("token")
    var token: String,
    @SerializedName("appVersion")
    var appVersion: Int
)
