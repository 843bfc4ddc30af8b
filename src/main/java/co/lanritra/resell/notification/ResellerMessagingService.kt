/*
 * Receives push messages, reports each one that carries a message id to the backend as delivered,
 * and queues a display job for messages whose version is high enough. Hilt fills both repository
 * fields before any callback runs. onNewToken only logs the token and re-subscribes to the topics.
 * In onMessageReceived, the delivery report runs in its own IO coroutine. If that report fails, it
 * is stored locally and periodic retry work is scheduled, while display is handed to
 * NotificationCreateWorker.
 */
package co.lanritra.resell.notification

import androidx.work.workDataOf
import co.lanritra.resell.R
import co.lanritra.resell.db.NotificationStatusRepository
import co.lanritra.resell.model.NotificationStatus
import co.lanritra.resell.model.NotificationStatusEntity
import co.lanritra.resell.repository.data.MainDataRepository
import co.lanritra.resell.utils.JSON
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber

@AndroidEntryPoint
class ResellerMessagingService : Hilt_ResellerMessagingService() {

    @Inject
    lateinit var mainDataRepository: MainDataRepository

    @Inject
    lateinit var notificationStatusRepository: NotificationStatusRepository

    override fun onNewToken(token: String) {
        Timber.tag(TAG).d("Refreshed token: $token")

        sendRegistrationToServer(token)
    }

    /**
     * Only logs the outcome, picking the string by task.isSuccessful; a failed subscription is not
     * retried.
     */
    private fun onSubscribeComplete(task: Task<Void>) {
        var msg = getString(R.string.msg_subscribed)
        if (!task.isSuccessful) {
            msg = getString(R.string.msg_subscribe_failed)
        }
        Timber.tag(TAG).d(msg)
    }

    // Subscribes to the catalogue notification topics; the token itself is not sent anywhere
    private fun sendRegistrationToServer(token: String) {
        FirebaseMessaging.getInstance().subscribeToTopic("ordercom.catalog.to").addOnCompleteListener(::onSubscribeComplete)
        FirebaseMessaging.getInstance().subscribeToTopic("ordercom.catalog.to_CATALOGUE_PUBLISHED").addOnCompleteListener(::onSubscribeComplete)
        FirebaseMessaging.getInstance().subscribeToTopic("ordercom.catalog.to_PRODUCTS_ADDED").addOnCompleteListener(::onSubscribeComplete)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val notificationModel = JSON<NotificationModel>().parse(
            remoteMessage.data.toString(),
            NotificationModel::class.java
        )
        // Here `this` is the possibly null message, and every access below uses ?. on it. A null
        // message therefore skips the report and the version check, but still queues display with
        // fullscreen false and no message id.
        with(notificationModel.message) {
            this?.messageId?.let { internalMessageId ->
                val notificationStatus = NotificationStatus(internalMessageId = internalMessageId, status = "delivered")
                // This scope is not tied to the service, so the upload outlives onMessageReceived
                // and starts before the version check. Messages filtered out below are still
                // reported as delivered.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Retrofit returns non-2xx answers as a Response rather than throwing, so
                        // they are thrown here to reach the catch below as well.
                        val response = mainDataRepository.sendNotificationStatus(notificationStatus = notificationStatus)
                        if (!response.isSuccessful) throw HttpException(response)
                    } catch (e: Exception) {
                        Timber.e(e)
                        notificationStatusRepository.saveFailedNotificationStatus(NotificationStatusEntity(notificationStatus.internalMessageId, notificationStatus.status))
                        NotificationUploadWorker.schedulePeriodicNotificationUpdateWork(applicationContext) // this schedules a periodic work for retries
                    }
                }
            }
            // Messages from versions older than 39 are not shown
            this?.version?.run {
                // Because run and with are inline, this return leaves onMessageReceived itself:
                // version 38 stops here, 39 continues, and a null version skips the check.
                if (this < 39) {
                    return
                }
            }


            val notificationExpansionStyle = this?.fullScreen
            // A missing fullScreen falls back to false, and the whole model is re-serialized with
            // Gson so the worker receives it as one string.
            val workData = workDataOf(
                "fullscreen" to (notificationExpansionStyle ?: false),
                "message_id" to (this?.messageId),
                "notification_model" to Gson().toJson(notificationModel)
            )
            NotificationCreateWorker.scheduleOneTimeNotificationWork(applicationContext, workData)
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    companion object {
        const val TAG = "ResellMsgService"
    }
}
