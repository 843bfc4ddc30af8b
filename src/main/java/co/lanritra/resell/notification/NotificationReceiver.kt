/*
 * Broadcast receiver that only writes a debug log when it fires; build creates the explicit intent
 * that targets it, with the lock-screen flag as an extra.
 */
package co.lanritra.resell.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

/**
 * Extra key written by build and not read in onReceive.
 */
private const val LOCK_SCREEN_KEY = "lockScreenKey"

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Timber.tag("MyReceiver").d("LockScreen")
    }

    companion object {
        fun build(context: Context, isLockScreen: Boolean): Intent =
            Intent(context, NotificationReceiver::class.java)
                .putExtra(LOCK_SCREEN_KEY, isLockScreen)
    }
}
