/*
 * Abstraction the repository depends on, so the Retrofit interface can be replaced behind it. Each
 * method mirrors one endpoint and returns that endpoint's Response.
 */
package co.lanritra.resell.repository.network

import co.lanritra.resell.model.CatalogueLinkResponse
import co.lanritra.resell.model.FcmTokenSaveBody
import co.lanritra.resell.model.NotificationStatus
import retrofit2.Response

interface ResellerApiHelper {
    suspend fun getCatalogueLink(packageId: String): Response<CatalogueLinkResponse>
    suspend fun saveFcmToken(body: FcmTokenSaveBody): Response<Unit>
    suspend fun sendNotificationStatus(notificationStatus: NotificationStatus): Response<Unit>
}
