/*
 * Holds the state behind downloading a product's pictures, sharing them and loading a catalogue
 * link, and exposes that state to the screens as LiveData. Picture downloads run through
 * PRDownloader: each finished share download adds its URL to mImageDownloaded, which is then
 * posted to imageDownloaded, and cancelAllDownloads resets every counter and list. Batch downloads
 * can also be queued with WorkManager, and outputWorkInfos follows work tagged "DownloadFiles".
 * setCurrentProduct must run before getCurrentProduct or getMessageTextBasedOnProductDetails,
 * because the product is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package co.lanritra.resell.view

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import co.lanritra.resell.model.CatalogueLinkResponse
import co.lanritra.resell.model.FcmTokenSaveBody
import co.lanritra.resell.model.NotificationStatus
import co.lanritra.resell.model.Product
import co.lanritra.resell.repository.data.MainDataRepository
import co.lanritra.resell.utils.network.Resource
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import javax.inject.Inject
import retrofit2.HttpException

class MainViewModel @Inject constructor(
    private val mainDataRepository: MainDataRepository, application: Application
) : AndroidViewModel(application) {

    private var currentRange: Array<Int?> = arrayOf(0, 0)
    var lastPageLoaded: String? = null

    private val workManager = WorkManager.getInstance(application)

    private lateinit var product: Product

    private var productName: String? = null
    var sharingNow = false
    var sharingRemainingPicture = false
    private val TAG_OUTPUT = "DownloadFiles"
    lateinit var chosenAppName: String

    /**
     * Assigned in init after pruneWork, so it starts without finished work that WorkManager had
     * already kept in its records.
     */
    internal val outputWorkInfos: LiveData<List<WorkInfo>>

    val downloadedImageToStore = MutableLiveData<Int>()

    val webViewbaseURL = "https://shop.example/r"
    val dynamicWebURL = MutableLiveData<String>()

    init {
        // Removes finished work from WorkManager's records, so the tag query below does not report
        // earlier downloads.
        workManager.pruneWork()
        outputWorkInfos = workManager.getWorkInfosByTagLiveData(TAG_OUTPUT)
    }

    /**
     * Private and mutable, read through getWebResponse; written only with postValue, so
     * getCatalogueLink and setResponse may run on any thread.
     */
    private val _res = MutableLiveData<Resource<CatalogueLinkResponse>>()

    val totalImagesToDownload = MutableLiveData<ArrayList<String>>()
    val imageDownloaded = MutableLiveData<LinkedHashSet<String>>()

    val progressBarStatus = MutableLiveData<String>()
    val fileDownloadStatus = MutableLiveData<Boolean>()
    val fileProgressValue = MutableLiveData<Int>()
    val lastMessage = MutableLiveData<String>()

    /**
     * Insertion order is kept, and a URL finished twice counts once. After a post, imageDownloaded
     * holds this same set instance, so clearing one clears the other in place without notifying
     * observers.
     */
    var mImageDownloaded: LinkedHashSet<String> = LinkedHashSet()

    var shareType = "whatsapp"
    var lotSize = 30

    suspend fun saveFcmToken(body: FcmTokenSaveBody) {
        mainDataRepository.saveFcmToken(body)
    }

    suspend fun sendNotificationStatus(notificationStatus: NotificationStatus) {
        val response = mainDataRepository.sendNotificationStatus(notificationStatus)
        // saveFcmToken ignores the response, but here any non-2xx status becomes an HttpException
        // for the caller to handle.
        if (!response.isSuccessful) throw HttpException(response)
    }

    /**
     * Observers first see a loading state, then either success with the body, which may be null,
     * or an error.
     */
    suspend fun getCatalogueLink(uniqueMappingId: String) {
        _res.postValue(Resource.loading(null))
        val response = mainDataRepository.getCatalogueLink(uniqueMappingId)
        if (response.isSuccessful) {
            _res.postValue(Resource.success(response.body()))
        } else {
            // The error message is the text of errorBody().
            _res.postValue(Resource.error("${response.errorBody()?.string()}", null))
        }
    }

    /**
     * Only cancel and error change state: a cancel sets fileDownloadStatus to false and an error
     * posts "error" to progressBarStatus, while a completed download changes nothing here.
     */
    fun downloadFile(url: String, fileStoragePath: String, localFileName: String) {
        PRDownloader.download(url, fileStoragePath, localFileName).build().setOnStartOrResumeListener {
        }.setOnPauseListener {
        }.setOnCancelListener {
            setFileDownloadStatus(false)
        }.setOnProgressListener {
        }.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
            }

            override fun onError(error: com.downloader.Error?) {
                setProgressBarStatus("error")
            }
        })

    }

    /**
     * Each completed file grows imageDownloaded by one URL, so observers can compare its size with
     * totalImagesToDownload; an error is passed only to onFailure, and a cancel does nothing.
     */
    fun downloadFileToShare(url: String, fileStoragePath: String, localFileName: String, onFailure: () -> Unit) {
        PRDownloader.download(url, fileStoragePath, localFileName).build().setOnStartOrResumeListener {
        }.setOnPauseListener {
        }.setOnCancelListener(object : OnCancelListener {
            override fun onCancel() {
            }

        }).setOnProgressListener {
        }.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                addToImageDownloaded(url)
            }

            override fun onError(error: com.downloader.Error?) {
                onFailure()
            }
        })

    }

    /**
     * Cancels every PRDownloader request, then sets the status to false and the stored count to 0
     * and empties both URL lists. These use setValue, so the method must run on the main thread.
     */
    fun cancelAllDownloads() {
        PRDownloader.cancelAll()
        setFileDownloadStatus(false)
        setDownloadedImageToStore(0)
        resetTotalImagesToDownload()
        resetImageDownloaded()
    }

    fun addToImageDownloaded(url: String) {
        mImageDownloaded.add(url)
        setImageDownloaded(mImageDownloaded)
    }

    /**
     * Emptying the downloaded set first makes progress count from zero: after passing five URLs,
     * observers see five in total and none downloaded.
     */
    fun setTotalImagesToDownload(value: ArrayList<String>) {
        resetTotalImagesToDownload()
        resetImageDownloaded()
        totalImagesToDownload.setValue(value)
    }

    /**
     * With postValue, several posts made before the main thread runs can reach observers as only
     * the last one.
     */
    fun setImageDownloaded(value: LinkedHashSet<String>) {
        imageDownloaded.postValue(value)
    }

    fun setProgressBarStatus(value: String) {
        progressBarStatus.postValue(value)
    }

    fun setLastMessage(value: String) {
        lastMessage.postValue(value)
    }

    fun resetTotalImagesToDownload() {
        totalImagesToDownload.value?.clear()
    }

    fun resetImageDownloaded() {
        mImageDownloaded.clear()
        imageDownloaded.value?.clear()
    }

    fun setCurrentProduct(product: Product) {
        this.product = product
        // Clears the last message synchronously with value, so this must be called on the main
        // thread.
        lastMessage.value = null
    }

    fun getCurrentProduct(): Product {
        return product
    }

    fun setFileDownloadStatus(status: Boolean) {
        fileDownloadStatus.setValue(status)
    }

    fun setDynamicWebURL(url: String) {
        dynamicWebURL.postValue(url)
    }

    fun setFileProgressValue(value: Int) {
        fileProgressValue.setValue(value)
    }

    fun setResponse(value: Resource<CatalogueLinkResponse>) {
        _res.postValue(value)
    }

    fun getWebResponse(): LiveData<Resource<CatalogueLinkResponse>> {
        return _res
    }

    /**
     * Builds the share text from the current product, with asterisks for bold and tildes for
     * strikethrough in WhatsApp-style formatting. Example: name "Shirt", price 500.0, discounted
     * 450.0, symbol "₹", currency on the left gives "*Shirt*\n*Price:* ~₹ 500.0~ ₹ 450.0".
     */
    fun getMessageTextBasedOnProductDetails(): String {
        // A null symbol becomes an empty string, so the price lines keep their spaces but show no
        // symbol.
        val currencySymbol = if (getCurrentProduct().currencySymbol != null) getCurrentProduct().currencySymbol else ""
        val showCurrencyOnRight = getCurrentProduct().showCurrencyOnRight ?: false
        var messageText = ""

        //product name
        messageText += if (getCurrentProduct().productName != null) ("*${getCurrentProduct().productName}*") else ""

        //product description
        if (getCurrentProduct()?.productDescription != null && (getCurrentProduct()?.productDescription?.isNotEmpty() == true)) {
            messageText += "\n*Description:* ${getCurrentProduct().productDescription}"
        }

        // A price of exactly 0.0 leaves out every price line, while a null price is not equal to
        // 0.0 and enters this block.
        if (getCurrentProduct().productPrice != 0.0) {
            //product price && discounted price
            if (getCurrentProduct().productDiscountedPrice != null && getCurrentProduct().productDiscountedPrice != 0.0) {
                messageText += if (showCurrencyOnRight) "\n*Price:* ~${getCurrentProduct().productPrice} $currencySymbol~ ${getCurrentProduct().productDiscountedPrice} $currencySymbol" else "\n*Price:* ~$currencySymbol ${getCurrentProduct().productPrice}~ $currencySymbol ${getCurrentProduct().productDiscountedPrice}"
            }
            // This branch needs the discounted price to be null or 0.0, the opposite of the branch
            // above, so at most one price line is written.
            if (getCurrentProduct().productPrice != null && getCurrentProduct().productPrice != 0.0 && (getCurrentProduct().productDiscountedPrice == null || getCurrentProduct().productDiscountedPrice == 0.0)) {
                messageText += if (showCurrencyOnRight) "\n*Price:* ${getCurrentProduct().productPrice} $currencySymbol" else "\n*Price:* $currencySymbol ${getCurrentProduct().productPrice}"
            }
        }

        //product moq
        messageText += if (getCurrentProduct().moq != null && getCurrentProduct().moq != 0) "\n*MOQ:* ${getCurrentProduct().moq}" else ""

        //product variants
        //colors
        messageText += if (getCurrentProduct().variantColors != null && getCurrentProduct().variantColors?.isNotEmpty() == true) "\n*Color:* ${getCurrentProduct().variantColors}" else ""

        if (getCurrentProduct().otherVariantColors != null && getCurrentProduct().otherVariantColors?.isNotEmpty() == true) {
            // Wraps each entry in quotes and joins with ", ", then strips every apostrophe,
            // including any inside a name: ["Red", "Blue"] becomes "Red, Blue".
            val otherVariantColors =
                getCurrentProduct().otherVariantColors?.joinToString { "'${it}'" }?.replace("'", "")
            messageText += "\n*Other Colors:* ${otherVariantColors}"
        }

        //size
        if (getCurrentProduct().variantSizes != null) {
            messageText += if (getCurrentProduct().variantSizes?.isNotEmpty() == true) "\n*Size:* ${getCurrentProduct().variantSizes}" else ""

            if (getCurrentProduct().otherVariantSizes != null && getCurrentProduct().otherVariantSizes?.isNotEmpty() == true) {
                val otherVariantSizes = getCurrentProduct().otherVariantSizes?.joinToString { "'${it}'" }
                    ?.replace("'", "")
                messageText += "\n*Other Sizes:* ${otherVariantSizes}"
            }
        }

        return messageText
    }

    /**
     * Every request in the list must finish before blankWorkRequest runs. WorkManager marks the
     * dependent request as failed if any earlier request fails, so its state tells whether the
     * whole batch succeeded.
     */
    fun startFileDownloadWork(listOfWorkersRequest: ArrayList<OneTimeWorkRequest>, blankWorkRequest: OneTimeWorkRequest) {
        workManager.beginWith(listOfWorkersRequest).then(blankWorkRequest).enqueue()
    }

    fun prunePreviousWork() {
        workManager.pruneWork()
    }

    /**
     * Stored apart from the current product's own productName.
     */
    fun setProductName(productName: String) {
        this.productName = productName
    }

    fun getProductName(): String? {
        return productName
    }

    fun setDownloadedImageToStore(value: Int) {
        // The number of pictures saved so far; set on the main thread, so that pictures saved at
        // the same time each count.
        downloadedImageToStore.value = value
    }

    companion object {
        const val TAG = "ViewModel"
    }
}
