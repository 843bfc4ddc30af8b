/*
 * Exposes methods that page JavaScript can call through a WebView bridge, turning their string and
 * JSON arguments into share, download, chat, bar-colour, link and analytics actions. Bridge calls
 * do not arrive on the main thread, so each call that works on a MainActivity posts that work
 * through the AppExecutors main-thread executor, while Firebase and Analytics calls run directly.
 * The share methods parse a ShareModel into a Product, then call the activity's setters and end
 * with shareFilesToActivity. The activity is optional, and the MainActivity methods only do
 * anything when it is a MainActivity. postLogin chains registerTopic, setIdentity and
 * setPeopleProperty in that order.
 */
package co.lanritra.resell.utils.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import co.lanritra.resell.analytics.Analytics
import co.lanritra.resell.extensions.setNavigationBarColor
import co.lanritra.resell.extensions.setStatusBarColor
import co.lanritra.resell.extensions.showShortToast
import co.lanritra.resell.model.DownloadFiles
import co.lanritra.resell.model.Product
import co.lanritra.resell.model.ShareModel
import co.lanritra.resell.utils.AppExecutors
import co.lanritra.resell.utils.JSON
import co.lanritra.resell.utils.ui.Utility
import co.lanritra.resell.view.MainActivity
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject

class AppJavaScriptProxy(): CoroutineScope {

    private var activity: Activity? = null
    private var webView: WebView? = null
    private lateinit var job: Job

    constructor(activity: Activity?, webview: WebView) : this() {
        this.activity = activity
        this.webView = webview
    }

    constructor(activity: Activity?) : this() {
        this.activity = activity
    }

    /**
     * Joins job with the main dispatcher, so coroutines launched in this scope resume on the UI
     * thread and are cancelled together through job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    @JavascriptInterface
    fun showMessage(message: String?) {
        activity?.let { activity ->
            val text = message!!
            // A toast needs the main thread, not the page's bridge thread.
            AppExecutors.getInstance().mainThread().execute { showShortToast(activity, text) }
        }
    }

    /**
     * Sends the message and picture URLs to WhatsApp sharing; unlike the JSON share methods, the
     * text goes to the view model and no Product is built.
     */
    @JavascriptInterface
    fun openWhatsApp(message: String, url: Array<String>) {
        // Copies the bridge array into an ArrayList because setTotalImagesToDownload is given a
        // list.
        val imagePaths: ArrayList<String> = arrayListOf()
        for (str in url)
            imagePaths.add(str)
        activity?.let { activitySafe ->
            if (activitySafe is MainActivity) {
                AppExecutors.getInstance().mainThread().execute {
                    activitySafe.setTotalImagesToDownload(imagePaths)
                    activitySafe.setShareType("whatsapp")
                    activitySafe.viewModel.setLastMessage(message)
                    // Runs last, after the picture list, share type and message are already set on
                    // the activity.
                    activitySafe.shareFilesToActivity()
                }
            }
        }
    }

    @JavascriptInterface
    fun sharePicsToWhatsapp(jsonData: String) {
        // The page passes one JSON object, which is parsed into a ShareModel; a missing pictures
        // field leaves imagePaths empty.
        val shareData: ShareModel = JSON<ShareModel>().parse(jsonData, ShareModel::class.java)
        val urls = shareData.pictures
        val name = shareData.name
        val price = shareData.price
        val discountedPrice = shareData.discountedPrice
        val moq = shareData.moq
        val currencySymbol = shareData.currencySymbol
        val showCurrencyOnRight = shareData.showCurrencyOnRight
        val variantColors = shareData.variantColors
        val variantSizes = shareData.variantSizes
        val colorOptionsArray = shareData.colorOptionsData
        val sizeOptionsArray = shareData.sizeOptionsData
        val description = shareData.description


        val imagePaths: ArrayList<String> = arrayListOf()

        if( urls  != null){
            for (str in urls)
                imagePaths.add(str)
        }

        // Drop the currently selected variant from the option lists
        val updatedColorsList = colorOptionsArray?.filter {it != variantColors}?.toTypedArray()?.toList()
        // Example: sizeOptionsData ["S","M","L"] with variantSizes "M" gives ["S","L"]; a null
        // option list stays null and is passed to Product as null.
        val updatedSizeList = sizeOptionsArray?.filter {it != variantSizes}?.toTypedArray()?.toList()

       // Arguments are positional, so their order must match the Product constructor: pictures,
       // name, description, prices, moq, currency fields, selected variants, then the remaining
       // options.
       val shareTheData :Product = Product(
            imagePaths,
            name,
            description,
            price,
            discountedPrice,
            moq,
            currencySymbol,
            showCurrencyOnRight,
            variantColors,
            variantSizes,
            updatedColorsList,
            updatedSizeList
        )


        activity?.let { activitySafe ->
            AppExecutors.getInstance().mainThread().execute {
                if(activitySafe is MainActivity){
                    activitySafe.setTotalImagesToDownload(shareTheData.pictures)
                    activitySafe.setShareType("Whatsapp")
                    activitySafe.setProductDetails(shareTheData)
                    // The progress is reset before shareFilesToActivity starts, so counting for
                    // this share begins at zero.
                    activitySafe.setFileProgressValueToZero()
                    activitySafe.shareFilesToActivity()
                }
            }
        }
    }


    /**
     * Expects a JSON array of DownloadFiles objects and gives the activity one Product per entry,
     * holding only the pictures not yet saved.
     */
    @JavascriptInterface
    fun downloadFiles(json: String){

        val jsonArray = JSONArray(json)
        val downloadProductFiles : List<DownloadFiles>? = JSON<DownloadFiles>().parseToList(jsonArray, DownloadFiles::class.java)
        val productsToDownload: ArrayList<Product> = arrayListOf()

        if(downloadProductFiles != null) {
            for (file in downloadProductFiles) {
                val imagePathsToDownload: ArrayList<String> = arrayListOf()
                for (imagePath in file.pictureUrls) {
                    val fileName = Utility.getLocalFileNameForUrl(imagePath)
                    // Despite its name, this is the full path of the picture file inside
                    // Pictures/Resell Products, using the local name Utility derives from the URL.
                    val mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES + File.separator + "Resell Products" + File.separator + fileName
                    )
                    // Skip pictures that are already saved locally
                    if (mediaStorageDir.exists())
                        continue
                    imagePathsToDownload.add(imagePath)
                }
                // Only pictures and title are meaningful here; the other fields get zero or null.
                // A product whose pictures all exist is still added, with an empty list.
                productsToDownload.add(
                    Product(
                        imagePathsToDownload,
                        file.productTitle,
                        null,
                        0.0,
                        0.0,
                        0,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                )
            }
        }
        // Even when parsing yields null, an empty list is still handed to the activity.
        activity?.let { activitySafe ->
            if (activitySafe is MainActivity) {
                AppExecutors.getInstance().mainThread().execute {
                    activitySafe.downloadFilesToMainStorage(productsToDownload)
                }
            }
        }
    }

    /**
     * Same Product building as sharePicsToWhatsapp but with share type "Any"; the list work
     * happens only when an activity is present, and the progress reset comes before
     * setProductDetails.
     */
    @JavascriptInterface
    fun shareToAnyApp(jsonData: String) {

        val shareData: ShareModel = JSON<ShareModel>().parse(jsonData, ShareModel::class.java)
        val urls = shareData.pictures
        val name = shareData.name
        val price = shareData.price
        val discountedPrice = shareData.discountedPrice
        val moq = shareData.moq
        val currencySymbol = shareData.currencySymbol
        val showCurrencyOnRight = shareData.showCurrencyOnRight
        val variantColors = shareData.variantColors
        val variantSizes = shareData.variantSizes
        val colorOptionsArray = shareData.colorOptionsData
        val sizeOptionsArray = shareData.sizeOptionsData
        val description = shareData.description



        activity?.let {activitySafe->
            val imagePaths: ArrayList<String> = arrayListOf()
            if( urls  != null){
                for (str in urls)
                    imagePaths.add(str)
            }
            // Drop the currently selected variant from the option lists
            val updatedColorsList = colorOptionsArray?.filter {it != variantColors}?.toTypedArray()?.toList()
            val updatedSizeList = sizeOptionsArray?.filter {it != variantSizes}?.toTypedArray()?.toList()
            val shareTheData :Product = Product(
                imagePaths,
                name,
                description,
                price,
                discountedPrice,
                moq,
                currencySymbol,
                showCurrencyOnRight,
                variantColors,
                variantSizes,
                updatedColorsList,
                updatedSizeList
            )
            AppExecutors.getInstance().mainThread().execute {
                if(activitySafe is MainActivity) {
                    activitySafe.setTotalImagesToDownload(shareTheData.pictures)
                    activitySafe.setShareType("Any")
                    activitySafe.setFileProgressValueToZero()
                    activitySafe.setProductDetails(shareTheData)
                    activitySafe.shareFilesToActivity()
            }
            }
        }



    }

    /**
     * Forwards the message and owner number to MainActivity.sendWhatsappChat; with any other
     * activity nothing happens.
     */
    @JavascriptInterface
    fun chatOnWhatsapp(message:String,ownerNumber:String){
        activity?.let { activitySafe ->
            if(activitySafe is MainActivity){
                // The chooser dialog needs the main thread, not the page's bridge thread.
                AppExecutors.getInstance().mainThread().execute { activitySafe.sendWhatsappChat(message,ownerNumber) }
            }
        }
    }


    /**
     * Accepts only a seven-character string such as "#1A2B3C"; empty or other lengths are ignored,
     * and any exception from the extension is swallowed, leaving the bar unchanged.
     */
    @JavascriptInterface
    fun setNavigationBarColor(color: String){
        if(!TextUtils.isEmpty(color)){
            if(color.length==7){
                try {
                    activity?.let {
                        it.setNavigationBarColor(color)
                    }
                }catch (ex:Exception){

                }
            }
        }
    }


    /**
     * Same checks as setNavigationBarColor, applied to the status bar.
     */
    @JavascriptInterface
    fun setStatusBarColor(color:String){
        if(!TextUtils.isEmpty(color)){
            if(color.length==7){
                try {
                    activity?.let {
                        it.setStatusBarColor(color)
                    }
                }catch (ex:Exception){

                }
            }
        }
    }


    @JavascriptInterface
    fun postLogin(companyId:String,phoneNumber:String){
        // Subscribes to the company's topic first, then sets the analytics identity before
        // attaching the phone property to it.
        registerTopic(companyId)
        setIdentity(companyId)
        // Wraps the number as a one-key JSON object string because setPeopleProperty parses its
        // input back with JSONObject.
        var peopleJSONObject = JSONObject()
        peopleJSONObject.put("phone",phoneNumber)
        setPeopleProperty(peopleJSONObject.toString())
    }



    @JavascriptInterface
    fun registerTopic(value: String?) {
        value?.let {
            // The topic name is the fixed prefix followed by the given value; a null value
            // subscribes to nothing.
            FirebaseMessaging.getInstance().subscribeToTopic("ordercom.catalog.to_" + it)
        }
    }


    @JavascriptInterface
    fun openLink(link: String) {
        // ACTION_VIEW lets the system pick an app for the URI; if startActivity throws, for
        // example when no app handles it, the catch shows a toast instead.
        val intent =  Intent(Intent.ACTION_VIEW, Uri.parse(link))
        try {
            activity?.let {
                it.startActivity(intent)
            }
        } catch (ex: Exception) {
            activity?.let {      activity ->
                activity.baseContext?.let {context->
                    AppExecutors.getInstance().mainThread().execute { showShortToast(context, "Please install browser to open the link") }
                }

                }

        }
    }

    @JavascriptInterface
    fun setIdentity(companyId:String){
        // The Analytics methods below pass bridge values straight to the Analytics singleton.
        Analytics.getInstance().setIdentity(companyId)
    }


    @JavascriptInterface
    fun logout(){
        Analytics.getInstance().logout()
    }

    @JavascriptInterface
    fun sendEvent(eventName:String,props:String){
        // props must be a JSON object string; JSONObject throws JSONException otherwise, and the
        // event is not sent.
        Analytics.getInstance().sendEvent(eventName,JSONObject(props))
    }

    @JavascriptInterface
    fun setPeopleProperty(props:String){
        // People properties are converted to a Map by JSON.toMap, while the super-property calls
        // below pass the JSONObject itself.
        Analytics.getInstance().setPeopleProperty(JSON.toMap(JSONObject(props)))
    }

    @JavascriptInterface
    fun setSuperProperty(props:String){
        Analytics.getInstance().setSuperProperty(JSONObject(props))
    }

    @JavascriptInterface
    fun setSuperPropertyOnce(props:String){
        Analytics.getInstance().setSuperPropertyOnce(JSONObject(props))
    }


}
