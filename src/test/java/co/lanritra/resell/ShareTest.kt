/*
 * Exercises the sharing methods that the page calls on the JavaScript bridge, using pictures that
 * the API server serves from a temporary folder. Each call runs on its own thread, as the WebView
 * would run it. The test then takes the ACTION_SEND_MULTIPLE intent that MainActivity starts for a
 * result and checks its package, request code, text built from the product JSON and FileProvider
 * content URIs. Other cases cover the chooser shown when both WhatsApp apps are installed, the
 * toast shown when neither is, splitting 31 pictures across two shares, a failed download and the
 * chat link.
 */
package co.lanritra.resell

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import apiserver.ResellApiServer
import co.lanritra.resell.utils.web.AppJavaScriptProxy
import co.lanritra.resell.view.MainActivity
import co.lanritra.resell.view.dialogs.CustomShareDialog
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sharing pictures to WhatsApp or any app, and chatting, from the page's bridge. */
class ShareTest : AppTest() {
    /**
     * Each test gets a fresh root, so the fixed picture names never collide between tests; copyTo
     * throws if the target file already exists.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: ResellApiServer
    private lateinit var activity: MainActivity
    private lateinit var bridge: AppJavaScriptProxy

    @Before
    fun start() {
        File(tmp.root, "p").mkdirs()
        server = startServer(files = tmp.root)
        // launchCatalogue waits for the first page load and clears the permission-request
        // activity, so the next started activity a test sees comes from the share.
        activity = launchCatalogue()
        bridge = activity.bridge
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Copies one drawable into tmp.root/p as 1.png up to count.png and returns a URL for each
     * under the server's /files path; for a count of 2 the URLs end in p/1.png and p/2.png.
     */
    private fun pictures(count: Int) = (1..count).map { n ->
        File("src/main/res/drawable/ic_w4b.png").copyTo(File(tmp.root, "p/$n.png"))
        "http://${System.getProperty("resell.host")}/files/p/$n.png"
    }

    /**
     * Robolectric's package manager reports no apps until they are installed here, and that
     * decides whether a share targets one app, offers a chooser or shows a toast.
     */
    private fun install(vararg packages: String) = packages.forEach {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    /**
     * The bridge downloads the pictures before sharing, so the test polls for the intent before
     * taking it off the queue with nextStartedActivityForResult.
     */
    private fun shared(): ShadowIntentForResult {
        waitFor("the share intent") { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_SEND_MULTIPLE }
        return shadowOf(activity).nextStartedActivityForResult.let { ShadowIntentForResult(it.intent, it.requestCode) }
    }

    /**
     * Pairs the started intent with its request code; streams reads the EXTRA_STREAM list of URIs.
     */
    class ShadowIntentForResult(val intent: Intent, val requestCode: Int) {
        val streams: List<Uri> get() = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
    }

    /**
     * Builds the product JSON that the page passes in. The option lists include the selected Red
     * and M, and the expected text lists them apart from the others, Blue and L.
     */
    private fun product(urls: List<String>) = """{"pictures": [${urls.joinToString { "\"$it\"" }}], "name": "Shirt",
        "description": "Cotton", "price": 500.0, "discountedPrice": 400.0, "moq": 2, "currencySymbol": "₹",
        "showCurrencyOnRight": false, "variantColors": "Red", "variantSizes": "M",
        "colorOptionsData": ["Red", "Blue"], "sizeOptionsData": ["M", "L"]}"""

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun picturesGoToWhatsAppWithTheProductText() {
        install(MainActivity.PACKAGE_WHATSAPP)
        onBridgeThread { bridge.sharePicsToWhatsapp(product(pictures(2))) }
        val share = shared()
        assertEquals(MainActivity.REQUEST_CODE_WHATSAPP, share.requestCode)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.intent.action)
        assertEquals(MainActivity.PACKAGE_WHATSAPP, share.intent.`package`)
        // The name is in asterisks, the full price is struck with tildes before the discounted
        // one, and the symbol is on the left because showCurrencyOnRight is false.
        assertEquals(
            "*Shirt*\n*Description:* Cotton\n*Price:* ~₹ 500.0~ ₹ 400.0\n*MOQ:* 2\n*Color:* Red\n*Other Colors:* Blue\n*Size:* M\n*Other Sizes:* L",
            share.intent.getStringExtra(Intent.EXTRA_TEXT)
        )
        assertEquals(2, share.streams.size)
        share.streams.forEach { assertEquals("ordercom.catalog.to.provider", it.authority) }
        // Each picture is copied under filesDir/resellCache, keeping its URL path after /files/,
        // so /files/p/1.png becomes resellCache/p/1.png.
        assertTrue(File(activity.filesDir, "resellCache/p/1.png").exists() && File(activity.filesDir, "resellCache/p/2.png").exists())
    }

    @Test
    fun bothWhatsAppsOfferAChooserAndNeitherGivesAToast() {
        // Nothing is installed yet, so this first call ends in the toast.
        onBridgeThread { bridge.sharePicsToWhatsapp(product(pictures(1))) }
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Neither WhatsApp nor WhatsApp Business is installed" }

        install(MainActivity.PACKAGE_WHATSAPP, MainActivity.PACKAGE_WHATSAPP_BUSINESS)
        // Reuses 1.png from the first call, because pictures cannot copy a file with the same name
        // twice.
        onBridgeThread { bridge.sharePicsToWhatsapp(product(listOf("http://${System.getProperty("resell.host")}/files/p/1.png"))) }
        waitFor("the chooser") { ShadowDialog.getLatestDialog() is CustomShareDialog }
        (ShadowDialog.getLatestDialog() as CustomShareDialog).whatsAppBusiness.performClick()
        assertEquals(MainActivity.PACKAGE_WHATSAPP_BUSINESS, shared().intent.`package`)
    }

    @Test
    fun morePicturesThanALotAreSharedThirtyAtATime() {
        install(MainActivity.PACKAGE_WHATSAPP)
        // 31 pictures, one more than a share takes, first bring up a dialog that counts the one
        // left over.
        onBridgeThread { bridge.sharePicsToWhatsapp(product(pictures(31))) }
        waitFor("the lot dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("Come back to LanriTra to share remaining 1  products", latestAlert().findViewById<TextView>(android.R.id.message)!!.text)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val first = shared()
        assertEquals(30, first.streams.size)

        // Returning from the first share with RESULT_OK brings up the prompt for the rest, and the
        // second intent must carry only the 31st picture.
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_OK, null)
        assertEquals("Continue sharing remaining products on WhatsApp?", latestAlert().findViewById<TextView>(android.R.id.message)!!.text)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val rest = shared().streams
        assertEquals(1, rest.size)
        assertTrue(rest.single() !in first.streams)
    }

    @Test
    fun anyAppGetsThePicturesWithoutAPackage() {
        onBridgeThread { bridge.shareToAnyApp(product(pictures(2))) }
        val share = shared()
        assertEquals(MainActivity.REQUEST_CODE_ANY, share.requestCode)
        assertNull(share.intent.`package`)
        assertEquals("image/*", share.intent.type)
        assertEquals(2, share.streams.size)
        assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("*Shirt*"))
    }

    @Test
    fun aPictureThatFailsToDownloadEndsTheShareWithAToast() {
        onBridgeThread { bridge.shareToAnyApp(product(listOf("http://${System.getProperty("resell.host")}/files/p/missing.png"))) }
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Something went wrong" }
        // After the failure, no fragment stays under the FRAGMENT_DIALOG_FILE_SHARE tag.
        assertNull(activity.supportFragmentManager.findFragmentByTag(MainActivity.FRAGMENT_DIALOG_FILE_SHARE))
    }

    @Test
    fun openWhatsAppSharesThePicturesWithItsMessage() {
        install(MainActivity.PACKAGE_WHATSAPP)
        val urls = pictures(2)
        // openWhatsApp takes the message and URLs directly, so the text is the message as given
        // rather than text built from product JSON.
        onBridgeThread { bridge.openWhatsApp("See our new shirts", urls.toTypedArray()) }
        val share = shared()
        assertEquals(MainActivity.PACKAGE_WHATSAPP, share.intent.`package`)
        assertEquals("See our new shirts", share.intent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(2, share.streams.size)
    }

    @Test
    fun chatOpensTheWaMeLinkInTheChosenWhatsApp() {
        install(MainActivity.PACKAGE_WHATSAPP, MainActivity.PACKAGE_WHATSAPP_BUSINESS)
        onBridgeThread { bridge.chatOnWhatsapp("Hi, is the shirt in stock?", "919876543210") }
        waitFor("the chooser") { ShadowDialog.getLatestDialog() is CustomShareDialog }
        (ShadowDialog.getLatestDialog() as CustomShareDialog).whatsAppBusiness.performClick()
        // The chat is started with startActivity, not for a result, so this reads
        // nextStartedActivity instead of calling shared().
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        // The text is form-encoded: the comma becomes %2C, spaces become + and the question mark
        // becomes %3F.
        assertEquals("https://wa.me/919876543210?text=Hi%2C+is+the+shirt+in+stock%3F", chat.dataString)
        assertEquals(MainActivity.PACKAGE_WHATSAPP_BUSINESS, chat.`package`)
    }
}
