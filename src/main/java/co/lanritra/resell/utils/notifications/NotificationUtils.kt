/*
 * Builds and posts Android notifications from a NotificationModel.
 * showNotificationWithFullScreenIntent picks a channel from the message priority and registers it
 * through createChannel, since on API 26+ a channel must exist before notify. It then picks a
 * layout (getCustomSmallView or big text, replaced by a big picture when a bitmap is given). It
 * attaches either a full-screen intent to LockScreenNotificationActivity or a tap intent that
 * opens MainActivity or a URL. getBitmap fetches a remote image that callers can pass in as that
 * bitmap.
 */
package co.lanritra.resell.utils.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import co.lanritra.resell.R
import co.lanritra.resell.notification.NotificationModel
import co.lanritra.resell.view.MainActivity
import co.lanritra.resell.view.notification.LockScreenNotificationActivity

import java.io.IOException
import java.net.URL

import kotlin.math.roundToInt

/**
 * Channel ids; createChannel is called with each one as both id and name.
 */
private const val SIMPLE_NOTIFICATION_CHANNEL_ID = "simpleNotificationChannelId"
private const val FULL_SCREEN_CHANNEL_ID = "fullScreenChannelId"

/**
 * Posts a notification that opens MainActivity on tap and clears itself. notificationId is both
 * the post id and the PendingIntent request code, so reposting with the same id replaces the
 * notification and, through FLAG_UPDATE_CURRENT, refreshes the intent's extras. It does not create
 * channelId, so on API 26+ that channel must already be registered.
 */
fun NotificationManager.sendNotification(
    messageBody: String,
    context: Context, channelId: String, notificationId: Int
) {
    val contentIntent = Intent(context, MainActivity::class.java)
    val contentPendingIntent = PendingIntent.getActivity(
        context,
        notificationId,
        contentIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    // Build the notification
    val largeImage: Bitmap = BitmapFactory.decodeResource(
        context.resources,
        R.drawable.ic_w4b
    )
    val bigStyle: NotificationCompat.BigPictureStyle =
        NotificationCompat.BigPictureStyle()
            .bigPicture(largeImage)
            .bigLargeIcon(null)

    val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.mipmap.ic_launcher_round)
        .setContentTitle(context.getString(R.string.notification_title))
        .setContentText(messageBody)
        .setContentIntent(contentPendingIntent)
        .setAutoCancel(true)
        .setStyle(NotificationCompat.DecoratedCustomViewStyle())
        .setLargeIcon(largeImage)
        .setPriority(NotificationCompat.PRIORITY_HIGH)

    notify(notificationId, builder.build())
}

/**
 * Cancels every notification this app has shown.
 */
fun NotificationManager.cancelNotifications() {
    cancelAll()
}

fun cancelNotification(context: Context, notifyId: Int) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancel(notifyId)
}

/**
 * isLockScreen chooses between a full-screen intent and a tap intent. randomNotificationId is the
 * post id, and the full-screen intent also carries it as an extra.
 */
fun Context.showNotificationWithFullScreenIntent(
    isLockScreen: Boolean = false,
    notificationModel: NotificationModel, messageId: String?,
    randomNotificationId: Int, notificationImageBitmap: Bitmap? = null
) {

    // A missing priority or PRIORITY_HIGH selects the full-screen channel, and any other value the
    // simple one. For example, priority 0 goes to SIMPLE_NOTIFICATION_CHANNEL_ID.
    val channelId =
        if (notificationModel.message?.priority != null) {
            val intentPriority =
                notificationModel.message?.priority == NotificationCompat.PRIORITY_HIGH

            if (intentPriority) FULL_SCREEN_CHANNEL_ID else SIMPLE_NOTIFICATION_CHANNEL_ID
        } else {
            FULL_SCREEN_CHANNEL_ID
        }
    // The channel must be registered before notify below; createChannel does its own version check
    // too.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createChannel(channelId, channelId)
    }


    val notificationBuilder = NotificationCompat.Builder(this, channelId)

    // With highlightSubtitle true, title and subtitle are shown only through the custom
    // RemoteViews. Otherwise they go into the standard text fields with an expandable subtitle.
    if (notificationModel.message?.highlightSubtitle == true) {
        val smallNotifyView = getCustomSmallView(notificationModel)

        notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notificationBuilder.setCustomContentView(smallNotifyView)
    } else {
        notificationBuilder.setContentTitle(notificationModel.message?.title)
        notificationBuilder.setContentText(notificationModel.message?.subtitle)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(notificationModel.message?.subtitle))
    }

    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
    notificationBuilder.color = ContextCompat.getColor(this, R.color.notification_icon)

    // A bitmap replaces whichever style was set above with a big picture. It hides the large icon
    // while expanded.
    if (notificationImageBitmap != null) {
        notificationBuilder.setLargeIcon(notificationImageBitmap)

        val bigStyle = NotificationCompat.BigPictureStyle()
            .bigPicture(notificationImageBitmap)
            .bigLargeIcon(null)

        notificationBuilder.setStyle(bigStyle)
    }

    // Falls back to PRIORITY_HIGH when the message has none, matching the full-screen channel
    // chosen above for that case.
    val intentPriority = notificationModel.message?.priority ?: NotificationCompat.PRIORITY_HIGH
    notificationBuilder.priority = intentPriority // PRIORITY_HIGH == 1

    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)

    // Builds an android.resource URI for the bundled sound. On API 26+ the channel's sound, set in
    // createChannel, is what plays.
    val alarmSound: Uri =
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + applicationContext.packageName + "/" + R.raw.siren_2)

    notificationBuilder.setSound(alarmSound)

    // Lock-screen posts get only a full-screen intent and no tap intent. The second argument asks
    // for high-priority full-screen treatment only when the priority is PRIORITY_HIGH.
    if (isLockScreen) {
        notificationBuilder.setFullScreenIntent(
            getFullScreenIntent(
                isLockScreen,
                notificationModel,
                randomNotificationId, messageId
            ),
            intentPriority == NotificationCompat.PRIORITY_HIGH
        )
    } else {
        // openInApp true opens MainActivity with the URL as an extra. With no URL, MainActivity
        // opens without one. A URL with openInApp false or null goes to whatever app handles
        // ACTION_VIEW for it.
        val shouldOpenInApp = notificationModel.message?.openInApp
        val url = notificationModel.message?.openUrl

        if (shouldOpenInApp == true) {
            notificationBuilder.setContentIntent(
                getMainScreenNotificationIntent(
                    notificationModel,
                    url,
                    messageId
                )
            )
        } else if (url == null) {
            val mainIntent = getMainScreenNotificationIntent(notificationModel, url, messageId)
            notificationBuilder.setContentIntent(mainIntent)
        } else {
            notificationBuilder.setContentIntent(getWebViewNotificationIntent(url, messageId))
        }
    }

    // Tapping the notification dismisses it.
    notificationBuilder.setAutoCancel(true)

    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    notificationManager.notify(randomNotificationId, notificationBuilder.build())
}

/**
 * Posts a silent, minimum-priority placeholder on the channel the message priority selects, using
 * the same rule as above. Posting again under randomNotificationId replaces it.
 */
fun Context.showDummyNotification(
    notificationModel: NotificationModel,
    randomNotificationId: Int
) {
    val channelId =
        if (notificationModel.message?.priority != null) {
            val intentPriority =
                notificationModel.message?.priority == NotificationCompat.PRIORITY_HIGH

            if (intentPriority) FULL_SCREEN_CHANNEL_ID else SIMPLE_NOTIFICATION_CHANNEL_ID
        } else {
            FULL_SCREEN_CHANNEL_ID
        }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createChannel(channelId, channelId)
    }
    val builder: NotificationCompat.Builder =
        NotificationCompat.Builder(this, channelId)
    builder.setContentTitle("Looking for a new message")
    builder.setSmallIcon(R.mipmap.ic_launcher)
    builder.setSound(null)
    builder.setVibrate(longArrayOf(0))
    builder.priority = NotificationCompat.PRIORITY_MIN
    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.notify(randomNotificationId, builder.build())
}

/**
 * Fills the small custom layout, hiding the title or info row when its text is null or empty so no
 * blank line remains.
 */
private fun Context.getCustomSmallView(notificationModel: NotificationModel): RemoteViews {
    val smallNotifyView = RemoteViews(
        applicationContext.packageName,
        R.layout.custom_notification_layout_small
    )
    if (notificationModel.message?.title.isNullOrEmpty()) {
        smallNotifyView.setViewVisibility(R.id.text_small_notification_title, View.GONE)
    } else {
        smallNotifyView.setTextViewText(
            R.id.text_small_notification_title,
            notificationModel.message?.title
        )
    }

    if (notificationModel.message?.subtitle.isNullOrEmpty()) {
        smallNotifyView.setViewVisibility(R.id.text_small_notification_info, View.GONE)
    } else {
        smallNotifyView.setTextViewText(
            R.id.text_small_notification_info,
            notificationModel.message?.subtitle
        )
    }
    return smallNotifyView
}

/**
 * Downloads and decodes an image, returning null on any IOException, malformed URLs included, and
 * when BitmapFactory cannot decode the stream. It blocks while downloading. Android throws on
 * network access from the main thread, and this catch does not cover that.
 */
fun getBitmap(imageUrl : String): Bitmap? {
    return try {
        val url = URL(imageUrl)
        // use closes the stream even when decoding throws.
        url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: IOException) {
        null
    }
}

/**
 * Opens MainActivity with messageId, plus intentUrl when a URL is given. The request code is
 * random in 0..999, so separate notifications usually get separate PendingIntents instead of
 * reusing one that carries older extras.
 */
fun Context.getMainScreenNotificationIntent(
    notificationModel: NotificationModel,
    openUrl: String?,
    messageId: String?
): PendingIntent {
    /*  Use immutable on API23+ */
    val intent = Intent(this, MainActivity::class.java)
    if (openUrl != null) {
        intent.putExtra("intentUrl", openUrl)
    }
    intent.putExtra("messageId", messageId)
    // FLAG_IMMUTABLE exists from API 23. Older versions pass no flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return PendingIntent.getActivity(
            this,
            (Math.random() * 1000).toInt(), intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    } else {
        return PendingIntent.getActivity(
            this,
            (Math.random() * 1000).toInt(), intent,
            0
        )
    }
}

/**
 * Builds an implicit view intent for the URL, so the system picks the handling app. messageId
 * travels as an extra to that app. The request code is random, as in
 * getMainScreenNotificationIntent.
 */
fun Context.getWebViewNotificationIntent(url: String, messageId: String?): PendingIntent {
    /*  Use immutable on API23+ */
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    intent.putExtra("messageId", messageId)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return PendingIntent.getActivity(
            this,
            (Math.random() * 1000).toInt(), intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    } else {
        return PendingIntent.getActivity(
            this,
            (Math.random() * 1000).toInt(), intent,
            0
        )
    }
}

/**
 * On API 26+, registers a high-importance channel under FULL_SCREEN_CHANNEL_ID with a fixed name
 * and description, but without the sound and vibration that createChannel sets.
 */
private fun NotificationManager.buildChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = "Example Notification Channel"
        val descriptionText = "This is used to demonstrate the Full Screen Intent"
        val importance = NotificationManager.IMPORTANCE_HIGH

        val annoyingChannel = NotificationChannel(FULL_SCREEN_CHANNEL_ID, name, importance)
        annoyingChannel.description = descriptionText

        createNotificationChannel(annoyingChannel)
    }
}

/**
 * Targets LockScreenNotificationActivity and passes messageId, the message's extraData and the
 * notification id as extras. The random request code keeps separate posts from sharing one
 * PendingIntent.
 */
private fun Context.getFullScreenIntent(
    isLockScreen: Boolean,
    notificationModel: NotificationModel,
    randomNotificationId: Int,
    messageId: String?
): PendingIntent {
    /*  Use immutable on API23+ */
    val fullScreenIntent = Intent(this, LockScreenNotificationActivity::class.java)
    fullScreenIntent.putExtra("messageId", messageId)
    fullScreenIntent.putExtra("extraData", notificationModel.message?.extraData)
    fullScreenIntent.putExtra("notificationId", randomNotificationId)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.getActivity(
            this,
            (Math.random() * 1000).toInt(),
            fullScreenIntent, PendingIntent.FLAG_IMMUTABLE
        )
    } else {
        PendingIntent.getActivity(
            this,
            (Math.random() * 1000).toInt(),
            fullScreenIntent, 0
        )
    }
}

/**
 * Returns the largest power of two that keeps both halved dimensions above the request. Example: a
 * 2000x1000 (height x width) image with reqHeight 200 and reqWidth 100 gives halves 1000x500. The
 * factor doubles to 2, 4 and 8, then stops because 125 is not above 200. A factor of 8 decodes the
 * image at 250x125. An image already within the request gives 1.
 */
private fun calculateInSampleSize(
    options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
): Int {
// Raw height and width of image
    val (height: Int, width: Int) = options.run { outHeight to outWidth }
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfHeight / inSampleSize > reqHeight
            && halfWidth / inSampleSize > reqWidth
        ) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

/**
 * Loads a resource bitmap scaled down by calculateInSampleSize. The same Options object carries
 * the bounds from the first decode into the second.
 */
private fun decodeSampledBitmapFromResource(
    res: Resources,
    resId: Int,
    reqWidth: Int,
    reqHeight: Int
): Bitmap {

// First decode with inJustDecodeBounds=true to check dimensions
    return BitmapFactory.Options().run {
        inJustDecodeBounds = true
        // With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight.
        BitmapFactory.decodeResource(res, resId, this)

        // Calculate inSampleSize
        inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        inJustDecodeBounds = false

        BitmapFactory.decodeResource(res, resId, this)
    }
}

/**
 * Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15 px.
 */
private fun dpToPx(
    dp: Int,
    res: Resources
): Int = (dp * res.displayMetrics.density).roundToInt()

/**
 * On API 26+, registers a high-importance channel with green lights, vibration and the bundled
 * sound, played with alarm usage. Below API 26 it does nothing.
 */
fun Context.createChannel(channelId: String, channelName: String) {
    val pattern = longArrayOf(900, 900, 900, 900, 900, 900)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_HIGH
        )
        val audioAttributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build()
        val sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + applicationContext.packageName + "/" + R.raw.siren_2)
        notificationChannel.lightColor = Color.GREEN
        notificationChannel.enableLights(true)
        notificationChannel.vibrationPattern = pattern
        notificationChannel.enableVibration(true)
        notificationChannel.setSound(sound, audioAttributes)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Once a channel id exists, later calls do not change its sound, vibration or lights.
        // Those are fixed by the first registration.
        notificationManager.createNotificationChannel(notificationChannel)

    }
}
