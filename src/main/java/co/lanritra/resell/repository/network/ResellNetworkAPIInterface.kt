/*
 * Retrofit description of the reseller backend calls. Each suspend method returns the raw
 * Response, so non-2xx replies arrive as values rather than exceptions.
 */
package co.lanritra.resell.repository.network

import co.lanritra.resell.model.CatalogueLinkResponse
import co.lanritra.resell.model.FcmTokenSaveBody
import co.lanritra.resell.model.NotificationStatus
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ResellNetworkAPIInterface {

    /**
     * This header is fixed at compile time and sent only with this request.
     */
    @GET("v1/reseller/catalogue-link")
    @Headers("Authorization:YOUR_API_KEY")
    suspend fun getCatalogueLink(@Query("packageId") packageId: String): Response<CatalogueLinkResponse>


    @POST("v1/native-app-offering/fcm-token")
    suspend fun saveFcmToken(@Body body: FcmTokenSaveBody): Response<Unit>


    /**
     * An absolute URL overrides the Retrofit base URL, so this call goes to a different host from
     * the others.
     */
    @POST("https://api-gateway.example/default/native-app-notification")
    suspend fun sendNotificationStatus(@Body notificationStatus: NotificationStatus): Response<Unit>

}
