/*
 * Hosts the reseller web catalogue in a WebView and links it to native features: file downloads,
 * image sharing to chat apps or any app, chat links, storage and notification permissions, and
 * push-token registration. onCreate sets things up in a fixed order: the WebView and its clients,
 * then the connectivity observer that triggers a catalogue-link fetch, then the FCM token, the
 * view-model observers and finally the first page load. The page reaches native code through the
 * AppJavaScriptProxy registered as "Android". The public methods (setShareType,
 * setTotalImagesToDownload, shareFilesToActivity, downloadFilesToMainStorage, sendWhatsappChat)
 * are the entry points for callers outside this class. Download counts and share flags live in
 * MainViewModel, so LiveData observers here drive the progress dialog and decide when to share or
 * finish. Large shares go out lot by lot, and onActivityResult trims the shared images and offers
 * the rest.
 */
package co.lanritra.resell.view

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import androidx.work.WorkInfo
import co.lanritra.resell.BuildConfig
import co.lanritra.resell.R
import co.lanritra.resell.db.NotificationStatusRepository
import co.lanritra.resell.extensions.showLongToast
import co.lanritra.resell.extensions.showShortToast
import co.lanritra.resell.model.CatalogueLinkResponse
import co.lanritra.resell.model.FcmTokenSaveBody
import co.lanritra.resell.model.Product
import co.lanritra.resell.utils.data.SharedPreferenceUtil
import co.lanritra.resell.utils.network.Resource
import co.lanritra.resell.utils.network.Status
import co.lanritra.resell.utils.system.network.ConnectionLiveData
import co.lanritra.resell.utils.ui.Utility
import co.lanritra.resell.utils.ui.Utility.Companion.OnAlertDialogListener
import co.lanritra.resell.utils.web.AppJavaScriptProxy
import co.lanritra.resell.utils.web.WebviewResourceMappingHelper
import co.lanritra.resell.view.dialogs.CustomShareDialog
import co.lanritra.resell.view.dialogs.DialogFileProgress
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the activity is started. When the user declines, the callback runs
     * requestNotificationPermission again, which launches the request only on API 33+ and only
     * while the permission is still missing.
     */
    private val requestNotificationPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (!granted) {
                requestNotificationPermission();
            }
        }

    lateinit var viewModel: MainViewModel
    lateinit var connectionLiveData: ConnectionLiveData
    /**
     * Assigned only when the launch intent carries no intentUrl, as is webResponse below. Outside
     * setObserversToGetUrlToLoadToWebView, reading either one can hit an uninitialized lateinit.
     */
    private lateinit var dynamicWebUrl: LiveData<String>
    private lateinit var webResponse: LiveData<Resource<CatalogueLinkResponse>>
    /**
     * Read with !! in downloadAllFiles. Every path that reaches it first calls
     * viewModel.setFileDownloadStatus(true).
     */
    private lateinit var fileDownloadStatus: LiveData<Boolean>
    /**
     * The URLs of the current share or save job. Its size is the target that the count observers
     * compare against to detect completion.
     */
    private lateinit var totalImagesToDownload: LiveData<ArrayList<String>>
    /**
     * Downloaded images for the current share. Insertion order matters, because onActivityResult
     * drops the first lotSize entries as the ones already shared.
     */
    private lateinit var imageDownloaded: LiveData<LinkedHashSet<String>>
    /**
     * Count of images saved to device storage. setObserverToDownloadFileToStorage compares it with
     * the size of totalImagesToDownload.
     */
    lateinit var downloadedImageToStore: LiveData<Int>
    /**
     * Package of the chat app picked for a "whatsapp" share. It is set only on that path, and only
     * shareFilesAsPerSize and shareOnApplication read it, after a pick has been made.
     */
    private lateinit var chosenApplication: String
    private lateinit var shareDialog: CustomShareDialog
    private lateinit var chatDialog: CustomShareDialog
    /**
     * Replaced by initShareProgressDialog or initDownloadFileToStorageDialog before each job.
     * openFileShareDialog shows whichever instance is current.
     */
    private lateinit var progressDialog: DialogFileProgress
    private lateinit var qsrWebView: WebView
    private lateinit var mFireBaseAnalytics: FirebaseAnalytics
    private lateinit var javaScriptProxy: AppJavaScriptProxy
    /**
     * Kept so that a storage-permission grant in onRequestPermissionsResult can resume the
     * download that downloadFilesToMainStorage asked for.
     */
    private var products = ArrayList<Product>()
    private lateinit var lastMessage: LiveData<String>
    /**
     * True until loadWebView runs. While it is true, regaining connectivity fetches the catalogue
     * link. loadUrl and fetch errors set it back to true so a later reconnect fetches again.
     */
    private var loadingFirstTime = true
    /**
     * A WebView download held back while storage permission is requested.
     * onRequestPermissionsResult takes it exactly once, whether the request was granted or denied.
     */
    private var pendingDownload: (() -> Unit)? = null

    @Inject
    lateinit var notificationStatusRepository: NotificationStatusRepository

    /**
     * Folder name passed to the Utility cache-path helpers when serving and logging cached
     * resources.
     */
    var cacheDirName = "/resellCache/"

    /**
     * Counts onReceivedError calls so that the "no internet" toast shows only on every
     * MAX_RETRY_ERROR_COUNT-th error. It is reset to 0 when the connection returns after a page
     * has loaded.
     */
    var retryErrorCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Display-cutout mode exists only from API 28, so older devices keep the default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = window.attributes
            // Allow using short edge.
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        setContentView(R.layout.activity_main)

        // The view model is scoped to this activity, so download and share state survive
        // configuration changes.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]

        // A launch from a notification carries messageId. The opened status is reported on an IO
        // coroutine that is not tied to the activity lifecycle.
        intent?.getStringExtra("messageId")?.let {
            CoroutineScope(Dispatchers.IO).launch {
                sendOpenedNotificationStatus(it)
            }
        }
        // Order matters here. qsrWebView must exist before any loadWebView call, and
        // connectionLiveData must be assigned before setAllObservers, because the dynamic-URL
        // observer reads connectionLiveData.value. loadUrl runs last so the observers are already
        // attached.
        initWebview()
        setNetworkConnectionObservers()
        setupFirebaseToken()
        setAllObservers()
        viewModel.outputWorkInfos.observe(this, workInfosObserver())
        loadUrl()
        requestNotificationPermission()
    }

    /**
     * An intentUrl extra, for example from a notification link, takes priority over the URL stored
     * from the last catalogue fetch. If both are empty, nothing loads until the catalogue fetch
     * supplies a URL.
     */
    private fun loadUrl() {
        val url = SharedPreferenceUtil.getWebUrlToLoad(this)
        var intentUrl = intent.extras?.getString("intentUrl")
        if (!intentUrl.isNullOrEmpty()) {
            loadWebView(intentUrl)
        } else {
            if (!url.isNullOrEmpty()) {
                loadWebView(url)
                // loadWebView has just cleared the flag. Setting it back to true means the first
                // connectivity event still fetches the catalogue link, which can replace the
                // stored URL.
                loadingFirstTime = true
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun initWebview() {
        qsrWebView = findViewById(R.id.qsWebView)

        qsrWebView.settings.apply {
            javaScriptEnabled = true
            textZoom = 100
            domStorageEnabled = true
            databaseEnabled = true
            // The WebView cache is off. Static assets with overridable extensions come from the
            // app's file cache through shouldInterceptRequest instead.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Forces light rendering so the page keeps its own colours. The view-level switch exists
        // only from API 29.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(qsrWebView.settings, WebSettingsCompat.FORCE_DARK_OFF)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                qsrWebView.isForceDarkAllowed = false
            }
        }
        qsrWebView.webChromeClient = ConsoleLogWebChromeClient()
        // Declared lateinit before assignment so the lambda can refer to itself when it stores a
        // replay of the download in pendingDownload.
        lateinit var downloadListener: DownloadListener
        downloadListener = DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            if (Build.VERSION.SDK_INT <= 28 && !hasWriteExternalStoragePermission()) {
                pendingDownload = { downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength) }
                requestStoragePermissions()
                return@DownloadListener
            }
            // For a URL such as "data:image/png;base64,QUJD", the extension is the text between
            // the first "/" and the first ";" ("png"). The payload after the first "," is
            // Base64-decoded, and the file is named with the current time in milliseconds.
            if (url.startsWith("data:")) {
                try {
                    val extension = url.substring(url.indexOf("/") + 1, url.indexOf(";"))
                    val fileName = System.currentTimeMillis().toString() + "." + extension
                    val data = url.substring(url.indexOf(",") + 1)
                    val fileContents = Base64.decode(data, Base64.DEFAULT)

                    // From API 29 the file goes into the public Downloads collection through
                    // MediaStore, which needs no storage permission. Older versions write to the
                    // app-specific external Downloads directory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val values = ContentValues().apply {
                            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                            put(MediaStore.Downloads.MIME_TYPE, mimeType)
                            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                        }
                        val uri = contentResolver.insert(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI, values
                        )
                        val output: OutputStream? = contentResolver.openOutputStream(uri!!)
                        output?.use {
                            it.write(fileContents)
                            it.flush()
                        }
                    } else {
                        val outputDir = baseContext.getExternalFilesDir(
                            Environment.DIRECTORY_DOWNLOADS
                        )
                        val file = File(outputDir, fileName)

                        if (outputDir != null) {
                            if (!outputDir.exists()) outputDir.mkdirs()
                        }
                        if (!file.exists()) file.createNewFile()

                        FileOutputStream(file).use { it.write(fileContents) }
                    }
                    val msg = getString(R.string.download_successful)
                    showShortToast(this, msg)
                } catch (e: IOException) {
                    Timber.e(e)
                    val msg = getString(R.string.download_unsuccessful)
                    showShortToast(this, msg)
                }
            } else {
                // Other URLs go to the system DownloadManager. The WebView's cookies and user
                // agent are copied onto the request so the server sees the same session. The file
                // name is guessed from the URL, Content-Disposition and MIME type.
                val request = DownloadManager.Request(Uri.parse(url))
                request.apply {
                    setMimeType(mimeType)
                    val cookies = CookieManager.getInstance().getCookie(url)
                    addRequestHeader("cookie", cookies)
                    addRequestHeader("User-Agent", userAgent)
                    setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
                    allowScanningByMediaScanner()
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimeType)
                    )
                }
                val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
                showShortToast(this, "Downloading...")
            }
        }
        qsrWebView.setDownloadListener(downloadListener)
        // Exposed to page scripts as window.Android, the bridge that the same-host rule in
        // proceedUrl limits to the site's own pages.
        javaScriptProxy = AppJavaScriptProxy(this)
        qsrWebView.addJavascriptInterface(javaScriptProxy, "Android")
        qsrWebView.webViewClient = getClient()
        // The retry button reloads through loadUrl and swaps the error container back for the
        // WebView that onReceivedError hid.
        findViewById<Button>(R.id.button_retry).setOnClickListener {
            loadUrl()
            qsrWebView.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.linear_retry_container).visibility =
                View.GONE
        }
    }

    /**
     * Only the first WorkInfo in the list is examined. Any finished state, whether succeeded,
     * failed or cancelled, leads to showWorkFinished, and an empty or null list is ignored.
     */
    private fun workInfosObserver(): Observer<List<WorkInfo>> {
        return Observer { listOfWorkInfo ->
            if (listOfWorkInfo.isNullOrEmpty()) {
                return@Observer
            }
            val workInfo = listOfWorkInfo[0]
            if (workInfo.state.isFinished) {
                showWorkFinished()
            } else {
                showWorkInProgress()
            }
        }
    }

    private fun showWorkInProgress() {
    }

    /**
     * Both the WorkManager path and fileDownloadCompleted end here, so both show the same dialog.
     */
    private fun showWorkFinished() {
        viewModel.prunePreviousWork()
        showProductDownloadedDialog()
    }

    /**
     * The message names the "Resell Products" album inside the public Pictures directory.
     */
    private fun showProductDownloadedDialog() {
        Utility.showAlertDialog(
            this, "",
            getString(R.string.download_successful),
            String.format(
                getString(R.string.images_downloaded_in_album_in_folder),
                "Resell Products",
                Environment.DIRECTORY_PICTURES
            ), "Ok", "", ProductDownloadedDialogListener()
        )
    }

    override fun onResume() {
        super.onResume()
        // Analytics user properties are set again on every resume, not only at creation.
        initFirebase()
    }

    private fun initFirebase() {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFireBaseAnalytics.setUserProperty("applicationId", applicationContext?.packageName)
        try {
            // Flags 0 is enough because only versionName is read from the app's own package info.
            val pInfo = applicationContext.packageManager.getPackageInfo(
                applicationContext.packageName,
                0
            )
            val version = pInfo.versionName
            mFireBaseAnalytics.setUserProperty("resellerAppVersion", version)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The token arrives asynchronously. On failure it is only logged. On success a body with
     * platform, package name, token and version code is saved on an IO coroutine.
     */
    private fun setupFirebaseToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.w(TAG + " Fetching FCM registration token failed " + task.exception)
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token: String? = task.result

                val body = FcmTokenSaveBody("android", applicationContext.packageName, token.toString(), BuildConfig.VERSION_CODE)
                CoroutineScope(Dispatchers.IO).launch {
                    saveFirebaseToken(body)
                }
            })
    }

    private fun initShareProgressDialog() {
        progressDialog = DialogFileProgress.newInstance()
    }

    /**
     * Resets the stored-image count to 0 so a count left over from an earlier job cannot match the
     * new total and end the job early.
     */
    private fun initDownloadFileToStorageDialog() {
        val title: String = getString(R.string.downloading_product)
        val message: String = getString(R.string.getting_images)
        progressDialog = DialogFileProgress.newInstance(title, message)
        viewModel.setDownloadedImageToStore(0)
    }

    /**
     * The tag lookup keeps a second job from stacking another progress dialog over one that is
     * already shown.
     */
    private fun openFileShareDialog() {
        val prev = supportFragmentManager.findFragmentByTag(FRAGMENT_DIALOG_FILE_SHARE)
        if (prev != null && (prev.isAdded || prev.isVisible)) {
            //already added
        } else {
            // Create and show a DialogFragment for file sharing progress
            progressDialog.isCancelable = false
            progressDialog.show(supportFragmentManager, FRAGMENT_DIALOG_FILE_SHARE)
        }
    }

    /**
     * Also reachable from other classes in the module. The cast relies on the tag being used only
     * for DialogFileProgress.
     */
    internal fun dismissFileShareDialog() {
        val prev = supportFragmentManager.findFragmentByTag(FRAGMENT_DIALOG_FILE_SHARE)
        prev?.let {
            (it as DialogFileProgress).dismiss()
        }
    }

    /**
     * Called after setNetworkConnectionObservers, because the URL observer it attaches reads
     * connectionLiveData.
     */
    private fun setAllObservers() {
        setObserversToGetUrlToLoadToWebView()
        setObserverToDownloadFilesToShare()
        setObserverToDownloadFileToStorage()
    }

    /**
     * 0 (the reset value) and null are ignored. For example, with 8 URLs queued, counts 1 to 7
     * only update progress, and 8 calls fileDownloadCompleted.
     */
    private fun setObserverToDownloadFileToStorage() {
        downloadedImageToStore = viewModel.downloadedImageToStore
        downloadedImageToStore.observe(this) { downloadedCount ->
            if (downloadedCount != null && downloadedCount > 0) {
                updateProgressDialog(downloadedCount)
                viewModel.totalImagesToDownload.value?.let {
                    if (downloadedCount == it.size) {
                        fileDownloadCompleted()
                    }
                }
            }
        }
    }

    /**
     * Cancelling after the last image also stops any download still queued, then the shared
     * completion dialog is shown.
     */
    private fun fileDownloadCompleted() {
        dismissFileShareDialog()
        viewModel.cancelAllDownloads()
        showWorkFinished()
    }

    private fun setObserverToDownloadFilesToShare() {
        // Once every image is downloaded, share them according to the share type
        lastMessage = viewModel.lastMessage
        totalImagesToDownload = viewModel.totalImagesToDownload
        imageDownloaded = viewModel.imageDownloaded
        fileDownloadStatus = viewModel.fileDownloadStatus
        // These empty observers keep their LiveData active while the activity is started. The
        // share logic reads their .value directly.
        fileDownloadStatus.observe(this) { }
        totalImagesToDownload.observe(this) { }
        imageDownloaded.observe(this) { listOfDownloadedFiles ->
            if (!viewModel.sharingNow && !viewModel.sharingRemainingPicture) {
                updateProgressDialog(listOfDownloadedFiles.size)
            }
            // sharingNow blocks a second share when the set is emitted again. For example, with 12
            // URLs queued, the emission that brings the set to 12 sets sharingNow and starts the
            // share exactly once.
            if (!viewModel.sharingNow) {
                val downloadedFiles: ArrayList<String> = ArrayList()
                if (listOfDownloadedFiles.size == totalImagesToDownload.value?.size
                    && !viewModel.sharingRemainingPicture
                ) {
                    viewModel.sharingNow = true
                    downloadedFiles.clear()
                    // Copied into an ArrayList because the lot logic needs index access and
                    // subList, which the set lacks.
                    downloadedFiles.addAll(listOfDownloadedFiles)
                    if (viewModel.shareType.equals("whatsapp", ignoreCase = true)) {
                        shareFilesAsPerSize(downloadedFiles, false)
                    } else if (viewModel.shareType.equals("any", ignoreCase = true)) {
                        shareOnApplication(downloadedFiles)
                    }
                }
            }
        }
    }

    /**
     * Skipped when the activity opened with an intentUrl, so a catalogue-link result cannot
     * replace the linked page.
     */
    private fun setObserversToGetUrlToLoadToWebView() {
        val intentUrl: String? = intent.extras?.getString("intentUrl")
        if (!intentUrl.isNullOrEmpty()) {
            return
        }
        dynamicWebUrl = viewModel.dynamicWebURL
        // Seeds the dynamic URL with the stored one. The observer then sees a URL equal to the
        // stored value and does not load it a second time, since loadUrl already did.
        val webUrl = SharedPreferenceUtil.getWebUrlToLoad(this)
        if (!TextUtils.isEmpty(webUrl) && webUrl != null) {
            viewModel.setDynamicWebURL(webUrl)
        }
        dynamicWebUrl.observe(this) { url: String? ->
            if (url!!.isNotEmpty()) {
                // Before ConnectionLiveData's first emission its value is null, which counts as
                // offline, so no URL is loaded or stored.
                if (connectionLiveData.value == true) {
                    val currentUrl = SharedPreferenceUtil.getWebUrlToLoad(this)
                    if (!currentUrl.isNullOrEmpty()) {
                        // Loads only when the fetched URL differs from the stored one. For
                        // example, a stored "A" and a fetched "B" stores "B" and loads it, while a
                        // fetched "A" does nothing.
                        if (url != SharedPreferenceUtil.getWebUrlToLoad(this)) {
                            SharedPreferenceUtil.setWebUrlToLoad(this, url)
                            loadWebView(url)
                        }
                    } else {
                        SharedPreferenceUtil.setWebUrlToLoad(this, url)
                        loadWebView(url)
                    }
                }
            }
        }

        webResponse = viewModel.getWebResponse()
        // SUCCESS passes the returned URL to the dynamic-URL observer above and applies screenshot
        // protection. ERROR sets loadingFirstTime back to true so the next reconnect fetches
        // again.
        webResponse.observe(this) { response: Resource<CatalogueLinkResponse> ->
            when (response.status) {
                Status.SUCCESS -> {
                    val res = response.data
                    if (res != null) {
                        val url = res.url
                        if (url != null) {
                            viewModel.setDynamicWebURL(url)
                        }
                    }
                    if (res != null) {
                        // When the response has no screenshotProtection flag, the observer returns
                        // and the window's current FLAG_SECURE state is left as it is.
                        val screenShotProtection = res.screenshotProtection
                            ?: return@observe
                        SharedPreferenceUtil.setScreenshotProtection(this, screenShotProtection)
                        if (screenShotProtection) {
                            // FLAG_SECURE blocks screenshots and screen recording of this window.
                            // The choice is also saved to preferences.
                            window.setFlags(
                                WindowManager.LayoutParams.FLAG_SECURE,
                                WindowManager.LayoutParams.FLAG_SECURE
                            )
                        } else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        }
                    }
                }
                Status.LOADING -> {
                    showShortToast(this, "Loading")
                }
                Status.ERROR -> {
                    if (response.message != null) {
                        showShortToast(this, "Something went wrong")
                    }
                    loadingFirstTime = true
                }
                else -> {}
            }
        }
    }

    private fun setNetworkConnectionObservers() {
        connectionLiveData = ConnectionLiveData(this)
        // Losing the connection closes the progress dialog and cancels any downloads in flight.
        // Regaining it fetches the catalogue link for this package while no page has loaded yet,
        // and otherwise only resets the error-toast counter.
        connectionLiveData.observe(this) { isConnected ->
            if (!isConnected) {
                dismissFileShareDialog()
                viewModel.cancelAllDownloads()
            } else {
                if (loadingFirstTime && isConnected) {
                    val packageName = applicationContext.packageName
                    CoroutineScope(Dispatchers.IO).launch {
                        fetchCatalogueLink(packageName)
                    }
                } else {
                    retryErrorCount = 0
                }
            }
        }
    }

    /**
     * shareRemaining true skips the confirmation dialog. For example, with lotSize 30 and 45
     * files, the dialog says 30 of 45 will be shared and 15 remain, and OK shares the first 30. A
     * list of lotSize or fewer files is shared in one go.
     */
    private fun shareFilesAsPerSize(
        downloadedFiles: ArrayList<String>,
        shareRemaining: Boolean,
    ) {
        // More files than one lot: share them lot by lot
        if (downloadedFiles.size > viewModel.lotSize) {
            viewModel.chosenAppName =
                if (chosenApplication == PACKAGE_WHATSAPP) "WhatsApp" else "WhatsApp Business"
            if (shareRemaining) {
                calculateRemainingAndShare(downloadedFiles)
            } else {
                Utility.showAlertDialog(
                    this, "",
                    "Sharing " + viewModel.lotSize + " of  " + totalImagesToDownload.value?.size + " products on " + viewModel.chosenAppName,
                    "Come back to LanriTra to share remaining " + (totalImagesToDownload.value!!.size - viewModel.lotSize) + "  products",
                    "Ok", "", object : OnAlertDialogListener {
                        override fun onPositiveClicked(
                            id: String?,
                            dialogInterface: DialogInterface?,
                            which: Int,
                        ) {
                            dialogInterface?.dismiss()
                            calculateRemainingAndShare(downloadedFiles)
                        }

                        override fun onNegativeClicked(
                            id: String?,
                            dialogInterface: DialogInterface?,
                            which: Int,
                        ) {
                            dialogInterface?.dismiss()
                        }
                    }
                )
            }
        } else {
            shareOnApplication(downloadedFiles)
        }
    }

    /**
     * subList returns a view of the first lotSize entries. The full list stays intact for
     * onActivityResult to trim later.
     */
    private fun calculateRemainingAndShare(downloadedFiles: ArrayList<String>) {
        viewModel.sharingNow = true
        val downloadedImages = downloadedFiles.subList(0, viewModel.lotSize)
        shareOnApplication(downloadedImages)
    }

    /**
     * Progress is stored in the view model rather than pushed to the dialog directly.
     */
    private fun updateProgressDialog(downloadedImageCount: Int) {
        viewModel.setFileProgressValue(downloadedImageCount)
    }

    /**
     * A null url throws here, so callers check for empty values first. Marking a page as loaded
     * stops later reconnects from fetching the catalogue link again.
     */
    private fun loadWebView(url: String?) {
        qsrWebView.loadUrl(url!!)
        loadingFirstTime = false
    }

    private fun getClient(): WebViewClient {
        return object : WebViewClient() {
            /**
             * This overload serves older WebView versions. The WebResourceRequest overload below
             * covers API 24+ and returns true, which swallows the click, when the request or its
             * URL is null.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?,
            ): Boolean {
                return proceedUrl(view, Uri.parse(url))
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                return request?.url?.let {
                    proceedUrl(view, it)
                } ?: true
            }

            /**
             * Always returns true, so the WebView never navigates on its own. Same-host links are
             * loaded explicitly, and everything else is handed to another app or a Custom Tab.
             */
            private fun proceedUrl(view: WebView?, url: Uri): Boolean {
                val actionString: String = url.toString()
                if (actionString.startsWith("mailto:")) {
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO, url)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        showShortToast(this@MainActivity, getString(R.string.email_client_not_found))
                    }
                } else if (actionString.startsWith("tel:")) {
                    try {
                        // ACTION_DIAL only pre-fills the dialer, so no call permission is needed.
                        val intent = Intent(Intent.ACTION_DIAL, url)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        showShortToast(this@MainActivity, getString(R.string.phone_client_not_found))
                    }
                } else if (actionString.startsWith("https://www.facebook.com") || actionString.startsWith(
                        "https://www.instagram.com"
                    )
                    || actionString.startsWith("https://www.youtube.com") || actionString.startsWith("https://api.whatsapp.com")
                ) {
                    // These social and chat hosts open in a Custom Tab and never inside the
                    // WebView.
                    try {
                        val customTabsIntent: CustomTabsIntent =
                            CustomTabsIntent.Builder().build()
                        customTabsIntent.launchUrl(this@MainActivity, url)
                    } catch (e: ActivityNotFoundException) {
                        showShortToast(this@MainActivity, getString(R.string.browser_client_not_found))
                    }
                } else if (actionString.contains("maps.app")) {
                    val uri = Uri.parse(actionString)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        showShortToast(this@MainActivity, getString(R.string.maps_client_not_found))
                    }
                } else if (actionString.startsWith("intent://") && actionString.contains(
                        "scheme=http"
                    )
                ) {
                    var decodeString: String = Uri.decode(actionString)
                    val pattern: Pattern = Pattern.compile("intent://(.*?)#")
                    val matcher = pattern.matcher(decodeString)
                    if (matcher.find()) {
                        val processedUrl = matcher.group(1)
                        val directIntent = Intent(Intent.ACTION_VIEW, "http://$processedUrl".toUri())
                        startActivity(directIntent)
                    }
                } else {
                    // Only pages of the site on show load here, where the page can call the Android bridge
                    if (view != null && url.host == view.url?.toUri()?.host) {
                        view.loadUrl(actionString)
                    } else {
                        try {
                            CustomTabsIntent.Builder().build().launchUrl(this@MainActivity, url)
                        } catch (e: ActivityNotFoundException) {
                            showShortToast(this@MainActivity, getString(R.string.browser_client_not_found))
                        }
                    }
                }
                return true
            }

            /**
             * WebView calls this on a background thread for every resource request. Only requests
             * whose file extension appears in the helper's overridable list are considered.
             */
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest,
            ): WebResourceResponse? {
                val url = request.url.toString()
                val ext = Utility.getFileExt(url)
                // Is overridable?
                if (WebviewResourceMappingHelper.getInstance()?.overridableExtensions!!.contains(ext)) {
                    // Get local file path
                    val fileName: String =
                        Utility.getLocalFilePath(url, this@MainActivity, cacheDirName)
                    // An empty path means the file is not cached yet. It is then downloaded to the
                    // cache on an IO coroutine, and this request falls through to the network, so
                    // later page loads get the cached copy.
                    if (!TextUtils.isEmpty(fileName)) {
                        // Get mime type
                        val mimeType: String = Utility.getMimeType(ext)
                        // An unknown MIME type, or a cached file that has disappeared, also falls
                        // back to the normal network load.
                        if (!TextUtils.isEmpty(mimeType)) {
                            return try {
                                WebviewResourceMappingHelper.getWebResourceResponseFromFile(
                                    fileName, mimeType, "UTF-8"
                                )
                            } catch (e: FileNotFoundException) {
                                super.shouldInterceptRequest(view, request)
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            downloadResourceToCache(url)
                        }
                        super.shouldInterceptRequest(view, request)
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }

            /**
             * The WebResourceRequest form of this callback exists from API 23. Errors for mailto:
             * and tel: are ignored.
             */
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                val url = request?.url
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Timber.e(Throwable(error?.description.toString()))
                }

                if (url.toString().startsWith("mailto:") || url.toString().startsWith("tel:")) {
                } else {
                    // Only a failure of the main catalogue URL hides the WebView, shows the retry
                    // container and blanks the page. Errors for other resources only update the
                    // toast counter.
                    if (viewModel.dynamicWebURL.value != null) {
                        if (viewModel.dynamicWebURL.value == request?.url.toString()) {
                            view?.visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.linear_retry_container)
                                .visibility =
                                View.VISIBLE
                            view?.loadData("", "text/html", "UTF-8")
                        }
                    }

                    // The counter cycles from 0 to 9. For example, the 1st error toasts, the 2nd
                    // to 10th are silent, and the 11th resets the counter to 0 and toasts again.
                    if (retryErrorCount >= MAX_RETRY_ERROR_COUNT) {
                        retryErrorCount = 0
                    }
                    if (retryErrorCount == 0) {
                        showShortToast(this@MainActivity, getString(R.string.no_internet_connection))
                    }
                    retryErrorCount++
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key walks the WebView history first and leaves the activity only when there is
        // no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && qsrWebView.canGoBack()) {
            qsrWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        // The pending download is taken and cleared before any check, so a denial or an empty
        // result drops it as well.
        val pending = pendingDownload.also { pendingDownload = null }
        if (grantResults.isEmpty()) return
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return
            }
        }
        // Both permission paths use request code 0. A pending WebView download replays when there
        // is one, because invoke returns Unit and the elvis is skipped, and otherwise the stored
        // products are downloaded.
        if (requestCode == 0) pending?.invoke() ?: downloadFiles(products)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Clears both share flags before setting the new list so that the imageDownloaded observer can
     * trigger a share for this job.
     */
    fun setTotalImagesToDownload(listOfImagesToDownload: ArrayList<String>) {
        viewModel.sharingNow = false
        viewModel.sharingRemainingPicture = false
        viewModel.setTotalImagesToDownload(listOfImagesToDownload)
    }

    /**
     * Requires setTotalImagesToDownload first, because the list is read with !!. A share type
     * other than "whatsapp" or "any" (case-insensitive) does nothing.
     */
    fun shareFilesToActivity() {
        if (viewModel.shareType.equals("whatsapp", ignoreCase = true)) {
            startWhatsAppShareDialog()
        } else if (viewModel.shareType.equals("any", ignoreCase = true)) {
            viewModel.setFileDownloadStatus(true)
            downloadAllFiles(totalImagesToDownload.value!!)
        }
    }

    /**
     * Starts one IO coroutine per URL. fileDownloadStatus is checked before each launch, so it
     * gates which downloads start.
     */
    private fun downloadAllFiles(fileUrlsToDownload: List<String>?) {
        initShareProgressDialog()
        openFileShareDialog()
        if (fileUrlsToDownload != null) {
            fileUrlsToDownload.forEach {
                if (fileDownloadStatus.value!!) {
                    CoroutineScope(Dispatchers.IO).launch {
                        downloadSingleFile(it)
                    }
                }
            }
            Timber.i("ResellAfterFor %s", System.currentTimeMillis())
        }
    }

    private fun startWhatsAppShareDialog() {
        // With both apps installed the user picks in a dialog, and the click handlers check
        // installation again at click time. With one app installed it is used directly, and with
        // neither a toast is shown.
        if (isPackageInstalled(PACKAGE_WHATSAPP) && isPackageInstalled(PACKAGE_WHATSAPP_BUSINESS)) {
            shareDialog = CustomShareDialog(this)
            shareDialog.show()
            shareDialog.whatsAppBusiness?.setOnClickListener {
                if (isPackageInstalled(PACKAGE_WHATSAPP_BUSINESS)) {
                    chosenApplication = PACKAGE_WHATSAPP_BUSINESS
                    viewModel.setFileDownloadStatus(true)
                    downloadAllFiles(totalImagesToDownload.value!!)
                    shareDialog.dismiss()
                } else {
                    showShortToast(
                        this@MainActivity,
                        getString(R.string.whatsapp_business_not_installed)
                    )
                    shareDialog.dismiss()
                }
            }
            shareDialog.whatsappApp?.setOnClickListener {
                if (isPackageInstalled(PACKAGE_WHATSAPP)) {
                    chosenApplication = PACKAGE_WHATSAPP
                    viewModel.setFileDownloadStatus(true)
                    downloadAllFiles(totalImagesToDownload.value!!)
                    shareDialog.dismiss()
                } else {
                    showShortToast(
                        this@MainActivity,
                        getString(R.string.whatsapp_not_installed)
                    )
                    shareDialog.dismiss()
                }
            }
        } else if (isPackageInstalled(PACKAGE_WHATSAPP)) {
            chosenApplication = PACKAGE_WHATSAPP
            viewModel.setFileDownloadStatus(true)
            downloadAllFiles(totalImagesToDownload.value!!)
        } else if (isPackageInstalled(PACKAGE_WHATSAPP_BUSINESS)) {
            chosenApplication = PACKAGE_WHATSAPP_BUSINESS
            viewModel.setFileDownloadStatus(true)
            downloadAllFiles(totalImagesToDownload.value!!)
        } else {
            showLongToast(
                this@MainActivity,
                getString(R.string.whatsapp_and_business_is_not_installed)
            )
        }
    }

    /**
     * Needs at least one URL, because the folder name is taken from the first one. Every file is
     * expected in filesDir/resellCache/<that folder>, and each is shared through the app's
     * FileProvider authority "<package>.provider" with read permission granted to the receiver.
     */
    private fun shareOnApplication(fileUriDownloaded: List<String>) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND_MULTIPLE
        intent.type = "*/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        dismissFileShareDialog()
        val folderName: String = Utility.getLocalFolderNameForUrl(fileUriDownloaded[0])
        val imageUris: MutableList<Uri?> =
            ArrayList()
        imageUris.clear()
        for (url in fileUriDownloaded) {
            val fp = File(filesDir, "resellCache/$folderName")
            val file = File(fp, Utility.getLocalFileNameForUrl(url))
            imageUris.add(
                FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + ".provider", file
                )
            )
            Timber.i("FileUri %s", Uri.parse(Utility.getLocalFilePathName(url, cacheDirName)).toString())
            intent.type = "image/*"
        }
        // "whatsapp" shares are sent to the chosen package under REQUEST_CODE_WHATSAPP so that
        // onActivityResult can offer the remaining lots. Other shares use REQUEST_CODE_ANY, which
        // has no follow-up.
        var requestCode = REQUEST_CODE_ANY
        if (viewModel.shareType.equals("whatsapp", ignoreCase = true)) {
            intent.setPackage(chosenApplication)
            requestCode = REQUEST_CODE_WHATSAPP
        }
        if (imageUris.size > 0) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris as ArrayList<out Parcelable>)
            // The last message from the view model is used when present. Otherwise text is built
            // from the current product's details.
            val sharingText: String = lastMessage.value ?: viewModel.getMessageTextBasedOnProductDetails()
            if (sharingText.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, sharingText)
            }
            try {
                Timber.i("Opening Whatsap %s", imageUris.size)
                startActivityForResult(intent, requestCode)
            } catch (ex: ActivityNotFoundException) {
                showShortToast(this@MainActivity, viewModel.chosenAppName + " is not installed.")
                // Clearing sharingNow lets a later emission of the downloaded set start the share
                // again.
                viewModel.sharingNow = false
            }
        } else {
            showShortToast(this@MainActivity, "Try again to share")
            viewModel.sharingNow = false
        }
    }

    fun sendWhatsappChat(message: String, phoneNumber: String) {

        // Picks the chat app the same way startWhatsAppShareDialog does: a dialog when both are
        // installed, otherwise the one that is installed, or a toast when neither is.
        if (isPackageInstalled(PACKAGE_WHATSAPP) && isPackageInstalled(PACKAGE_WHATSAPP_BUSINESS)) {
            chatDialog = CustomShareDialog(this, "Chat via")
            chatDialog.show()
            chatDialog.whatsAppBusiness?.setOnClickListener {
                if (isPackageInstalled(PACKAGE_WHATSAPP_BUSINESS)) {
                    startChat(phoneNumber, message, PACKAGE_WHATSAPP_BUSINESS)
                    chatDialog.dismiss()
                } else {
                    showShortToast(
                        this@MainActivity,
                        getString(R.string.whatsapp_business_not_installed)
                    )
                    chatDialog.dismiss()
                }
            }
            chatDialog.whatsappApp?.setOnClickListener {
                if (isPackageInstalled(PACKAGE_WHATSAPP)) {
                    startChat(phoneNumber, message, PACKAGE_WHATSAPP)
                    chatDialog.dismiss()
                } else {
                    showShortToast(
                        this@MainActivity,
                        getString(R.string.whatsapp_not_installed)
                    )
                    chatDialog.dismiss()
                }
            }
        } else if (isPackageInstalled(PACKAGE_WHATSAPP)) {
            startChat(phoneNumber, message, PACKAGE_WHATSAPP)
        } else if (isPackageInstalled(PACKAGE_WHATSAPP_BUSINESS)) {
            startChat(phoneNumber, message, PACKAGE_WHATSAPP_BUSINESS)
        } else {
            showLongToast(
                this@MainActivity,
                getString(R.string.whatsapp_and_business_is_not_installed)
            )
        }
    }

    private fun startChat(phoneNumber: String, message: String, chosenPackage: String) {
        val whatsappText: String = if (chosenPackage == PACKAGE_WHATSAPP) {
            "WhatsApp"
        } else {
            "WhatsApp Business"
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // URLEncoder uses form encoding, so a message "Hi there" becomes "Hi+there" in the
            // wa.me link. setPackage sends the link to the chosen app instead of a browser.
            val url = "https://wa.me/" + phoneNumber + "?text=" + URLEncoder.encode(
                message,
                "utf-8"
            )
            intent.setPackage(chosenPackage)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showLongToast(this@MainActivity, "$whatsappText not installed")
        } catch (e: Exception) {
            e.printStackTrace()
            showLongToast(this@MainActivity, "Something went wrong")
        }
    }

    /**
     * Reports installed when the package manager can return package info for the name, and not
     * installed on NameNotFoundException.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Only a RESULT_OK from a chat-app share is handled. For example, with lotSize 30 and 45
     * images, the first 30 entries are dropped, the 15 left are stored back with
     * sharingRemainingPicture set, and the user is offered those 15. With 30 or fewer images, no
     * dialog appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            REQUEST_CODE_WHATSAPP -> if (resultCode == RESULT_OK) {
                var remainingFiles = 0
                val listOfSharedImages: MutableList<String> =
                    ArrayList()
                if (imageDownloaded.value!!.size >= viewModel.lotSize) {
                    remainingFiles = (imageDownloaded.value!!.size - viewModel.lotSize)
                    val listToRemove: ArrayList<String> = ArrayList(
                        imageDownloaded.value!!
                    )
                    viewModel.resetImageDownloaded()
                    for (i in 0 until viewModel.lotSize) {
                        listToRemove.remove(listToRemove[0])
                    }
                    // Setting the trimmed set re-emits it. Because sharingRemainingPicture is
                    // true, the observer neither reports progress nor starts a share.
                    viewModel.setImageDownloaded(LinkedHashSet(listToRemove))
                    listOfSharedImages.clear()
                    listOfSharedImages.addAll(listToRemove)
                    viewModel.sharingRemainingPicture = true
                    viewModel.sharingNow = false
                }
                if (remainingFiles != 0) {
                    openDialogToSendRemainingPictures(
                        remainingFiles,
                        listOfSharedImages as ArrayList<String>
                    )
                }
            }
        }
    }

    /**
     * "Yes" shares the next lot, or all of the rest if they fit in one lot, without the first-lot
     * dialog. "No" clears the queued and downloaded lists and ends the job.
     */
    private fun openDialogToSendRemainingPictures(
        remainingFiles: Int,
        remainingImages: ArrayList<String>,
    ) {
        Utility.showAlertDialog(
            this@MainActivity, "", "$remainingFiles products remaining",
            "Continue sharing remaining products on " + viewModel.chosenAppName + "?", "Yes", "No",
            object : OnAlertDialogListener {
                override fun onPositiveClicked(
                    id: String?,
                    dialogInterface: DialogInterface?,
                    which: Int,
                ) {
                    dismissFileShareDialog()
                    shareFilesAsPerSize(
                        remainingImages, true
                    )
                    dialogInterface?.dismiss()
                }

                override fun onNegativeClicked(
                    id: String?,
                    dialogInterface: DialogInterface?,
                    which: Int,
                ) {
                    viewModel.resetTotalImagesToDownload()
                    viewModel.resetImageDownloaded()
                    dismissFileShareDialog()
                    dialogInterface?.dismiss()
                }
            }
        )
    }

    fun setProductDetails(product: Product) {
        viewModel.setCurrentProduct(product)
    }

    /**
     * Compared case-insensitively with "whatsapp" and "any" by the share paths.
     */
    fun setShareType(shareType: String) {
        viewModel.shareType = shareType
    }

    /**
     * From API 23, permissions are resolved first. requestStoragePermissions either asks for them,
     * with the result resuming via onRequestPermissionsResult, or downloads straight away when all
     * are held.
     */
    fun downloadFilesToMainStorage(products: ArrayList<Product>) {
        this.products = products
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions()
            return
        }
        downloadFiles(products)
    }

    /**
     * Collects every picture URL of every product. With no pictures, the job completes at once and
     * shows the completion dialog. Without a network it stops with a toast before anything is
     * queued.
     */
    private fun downloadFiles(products: ArrayList<Product>) {
        val listOfUrls: ArrayList<String> =
            ArrayList()
        for (product in products) {
            listOfUrls.addAll(product.pictures)
        }
        if (listOfUrls.isEmpty()) {
            fileDownloadCompleted()
            return
        }
        if (!Utility.isNetworkConnected(this)) {
            showLongToast(this@MainActivity, getString(R.string.no_internet_connection))
            return
        }
        // Sets the total that the stored-count observer compares against before any save starts,
        // so the last save can be recognised.
        viewModel.setTotalImagesToDownload(listOfUrls)
        downloadFilesToExternalStorageDirectory(listOfUrls)
    }

    private fun hasWriteExternalStoragePermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * On API 33+ all three media permissions must be granted for this to return true.
     */
    private fun hasReadExternalStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return ActivityCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            return  ActivityCompat.checkSelfPermission(
                this, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Asks only for the permissions that are missing. Write access is requested only below API 29,
     * and request code 0 is what onRequestPermissionsResult matches. If none are missing, the
     * stored products are downloaded immediately.
     */
    private fun requestStoragePermissions() {
        val permissions: MutableList<String> =
            ArrayList()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!hasWriteExternalStoragePermission()) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        if (!hasReadExternalStoragePermission()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
            }
        }
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 0)
        } else {
            downloadFiles(products)
        }
    }

    /**
     * Notification permission exists only from API 33, and nothing is launched when it is already
     * granted.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return
        } else {
           requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    fun setFileProgressValueToZero() {
        viewModel.setFileProgressValue(0)
    }

    private fun isInternetAvailable(): Boolean {
        return try {
            val ipAddr: InetAddress = InetAddress.getByName("www.google.com")
            if (ipAddr.equals("")) {
                false
            } else {
                true
            }
        } catch (e: UnknownHostException) {
            false
        }
    }

    @Throws(IOException::class)
    private fun dismissFileDialog() {
        dismissFileShareDialog()
        throw IOException("Couldn't create media store entry")
    }
    /**
     * Opens the storage progress dialog with its count reset to 0, then starts one IO coroutine
     * per URL. The returned Deferred values are not awaited, and progress arrives through
     * downloadedImageToStore.
     */
    private fun downloadFilesToExternalStorageDirectory(listOfUrls: ArrayList<String>) {
        initDownloadFileToStorageDialog()
        openFileShareDialog()
        listOfUrls.forEach {
            CoroutineScope(Dispatchers.IO).async {
                saveImageToExternalStorage(it)
            }
        }
    }

    /**
     * getIntent() still returns the launch intent, so loadUrl and the retry button keep using the
     * original intentUrl. Only this method loads the new one.
     */
    override fun onNewIntent (newIntent: Intent?){
        super.onNewIntent(newIntent)
        var intentUrl: String? = null
        newIntent?.let {
            intentUrl = it.extras?.getString("intentUrl")
        }
        if (!intentUrl.isNullOrEmpty()) {
            loadWebView(intentUrl!!)
        }
    }
    /**
     * The two request codes tell chat-app shares apart from general shares in onActivityResult.
     * MAX_RETRY_ERROR_COUNT sets how often the offline toast repeats.
     */
    companion object {
        const val TAG: String = "MainActivity"
        const val REQUEST_CODE_WHATSAPP: Int = 1001
        const val REQUEST_CODE_ANY: Int = 1002
        const val PACKAGE_WHATSAPP: String = "com.whatsapp"
        const val PACKAGE_WHATSAPP_BUSINESS: String = "com.whatsapp.w4b"
        const val FRAGMENT_DIALOG_FILE_SHARE: String = "fragment_dialog_file_progress"
        const val MAX_RETRY_ERROR_COUNT = 10
    }
}
