/*
 * Saves the FCM token through MainActivity's view model, logging and swallowing any exception.
 */
package co.lanritra.resell.view

import co.lanritra.resell.model.FcmTokenSaveBody
import timber.log.Timber

suspend fun MainActivity.saveFirebaseToken(fcmTokenSaveBody: FcmTokenSaveBody) {
    try {
        viewModel.saveFcmToken(fcmTokenSaveBody)
    } catch (e: Exception) {
        Timber.e(e)
    }
}
