/*
 * Shows a full-screen card over the lock screen with company and catalogue details from the
 * launching intent, and reports to the server that the notification was opened. onCreate lets the
 * window appear over the keyguard and inflates the layout. It then calls manageIntent, which reads
 * the message id, the extraData parcel and the bar colours and cancels the tray notification, and
 * then setData, which binds extraData into the views. onNewIntent repeats both calls in the same
 * order, so extraData is their shared state and must be read before the views are filled. A failed
 * status upload is saved locally for a periodic worker to retry.
 */
package co.lanritra.resell.view.notification

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import co.lanritra.resell.R
import co.lanritra.resell.databinding.NotificationFullScreenBinding
import co.lanritra.resell.db.NotificationStatusRepository
import co.lanritra.resell.extensions.setNavigationBarColor
import co.lanritra.resell.extensions.setStatusBarColor
import co.lanritra.resell.model.NotificationStatus
import co.lanritra.resell.model.NotificationStatusEntity
import co.lanritra.resell.notification.NotificationUploadWorker
import co.lanritra.resell.repository.data.MainDataRepository
import co.lanritra.resell.utils.notifications.cancelNotification
import co.lanritra.resell.view.MainActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber
import javax.inject.Inject

@AndroidEntryPoint
class LockScreenNotificationActivity: Hilt_LockScreenNotificationActivity() {

    private lateinit var binding: NotificationFullScreenBinding

    // Qualified: AppCompatActivity inherits a nested ExtraData class that would shadow the import.
    var extraData: co.lanritra.resell.notification.ExtraData? = null

    @Inject
    lateinit var mainDataRepository: MainDataRepository

    @Inject
    lateinit var notificationStatusRepository: NotificationStatusRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setShowWhenLocked and setTurnScreenOn exist only from API 27; older devices get just the
        // window flag, which shows over the keyguard without waking the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }


        // The binding must exist before setData and the click listeners below touch its views.
        binding = DataBindingUtil.setContentView(this, R.layout.notification_full_screen)

        manageIntent(intent)
        setData()

        binding.textDismiss.setOnClickListener {
            finish()
        }
        // When extraData is null the "intentUrl" extra is null; with CLEAR_TOP, activities above
        // an existing MainActivity in the task are cleared.
        binding.buttonResellNow.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra(
                "intentUrl",
                extraData?.openUrl
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

    }


    private fun setData(){
        // With no extraData the views keep their layout defaults.
        extraData?.let { extra->
            Glide.with(this).load(extra.companyLogo).circleCrop().into(binding.imageCompanyLogo)

            // RoundedCorners(16) is a pixel radius applied after CenterCrop, so the cropped image
            // gets the rounded corners.
            val requestOptions = RequestOptions().transforms(CenterCrop(), RoundedCorners(16))

            Glide.with(this)
                .load(extra.catalogueImage)
                .centerCrop()
                .apply(requestOptions)
                .into(binding.imageCatalogue)


            binding.textCompanyName.text = extra.companyName
            binding.textCatalogueName.text = extra.catalogueName
            binding.textTitle.text = extra.title
            // The products string is a format pattern filled with totalProducts.
            binding.textTotalProducts.text = String.format(getString(R.string.products), extra.totalProducts)

        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on every new intent as well, so each one re-sends the "opened" status and replaces
     * extraData.
     */
    private fun manageIntent(intent: Intent?){
        val messageId: String? = intent?.getStringExtra("messageId")
        messageId?.let {
            // The coroutine scope is not tied to the activity lifecycle, so the upload continues
            // after finish().
            CoroutineScope(Dispatchers.IO).launch {
                val notificationStatus = NotificationStatus(messageId, "opened")
                try {
                    val response = mainDataRepository.sendNotificationStatus(notificationStatus)
                    // A non-2xx response becomes an HttpException so it takes the same
                    // save-and-retry path as a network error.
                    if (!response.isSuccessful) throw HttpException(response)
                } catch (e: Exception) {
                    Timber.e(e)
                    // Keep the failed status locally and let the worker retry the upload
                    notificationStatusRepository.saveFailedNotificationStatus(
                        NotificationStatusEntity(
                            notificationStatus.internalMessageId,
                            notificationStatus.status
                        )
                    )
                    NotificationUploadWorker.schedulePeriodicNotificationUpdateWork(applicationContext)
                }
            }
        }

        extraData = intent?.extras?.getParcelable("extraData")


        // Falls back to a fixed hex colour when none is supplied; the navigation bar is left as is
        // when navControlColor is null.
        if (extraData?.statusBarColor!=null)
            extraData?.statusBarColor?.let { setStatusBarColor(color = it) }
        else
            setStatusBarColor(color = "#323D98")

        if (extraData?.navControlColor!=null)
            extraData?.navControlColor?.let { setNavigationBarColor(color = it) }

        // getInt returns 0 for a missing key, so this is non-null whenever extras exist and 0 is
        // then passed to cancelNotification.
        val notificationId: Int? = intent?.extras?.getInt("notificationId")
        notificationId?.let {
            cancelNotification(
                this, notificationId
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val notificationId: Int? = it.extras?.getInt("notificationId")
            notificationId?.let {
                cancelNotification(
                    this, notificationId
                )
            }
        }
        // super.onNewIntent does not call setIntent, so getIntent still returns the launching
        // intent while this call uses the new one.
        manageIntent(intent)
        setData()
    }
}
