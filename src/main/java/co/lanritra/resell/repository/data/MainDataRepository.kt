/*
 * Forwards each call unchanged to the injected ResellerApiHelper and returns its Retrofit
 * Response, so callers such as the messaging service must check isSuccessful themselves. There is
 * no caching or error handling here.
 */
package co.lanritra.resell.repository.data

import co.lanritra.resell.model.FcmTokenSaveBody
import co.lanritra.resell.model.NotificationStatus
import co.lanritra.resell.repository.network.ResellerApiHelper
import javax.inject.Inject

class MainDataRepository @Inject constructor(private val resellerApiHelper: ResellerApiHelper) {
    suspend fun getCatalogueLink(packageId: String) = resellerApiHelper.getCatalogueLink(packageId)

    suspend fun saveFcmToken(body: FcmTokenSaveBody) = resellerApiHelper.saveFcmToken(body)
    suspend fun sendNotificationStatus(notificationStatus: NotificationStatus) = resellerApiHelper.sendNotificationStatus(notificationStatus)
}
