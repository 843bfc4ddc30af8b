/*
 * Implements ResellerApiHelper by delegating each call one-to-one to the injected Retrofit
 * interface. Responses come back unchanged, with no retries, mapping or exception handling, so
 * failures reach the repository's callers.
 */
package co.lanritra.resell.repository.network

import co.lanritra.resell.model.FcmTokenSaveBody
import co.lanritra.resell.model.NotificationStatus
import javax.inject.Inject

class ResellerApiHelperImpl @Inject constructor(private val resellNetworkAPIInterface: ResellNetworkAPIInterface) : ResellerApiHelper {
    override suspend fun getCatalogueLink(packageId: String) = resellNetworkAPIInterface.getCatalogueLink(packageId)

    override suspend fun saveFcmToken(body: FcmTokenSaveBody) = resellNetworkAPIInterface.saveFcmToken(body)

    override suspend fun sendNotificationStatus(notificationStatus: NotificationStatus) = resellNetworkAPIInterface.sendNotificationStatus(notificationStatus = notificationStatus)

}
