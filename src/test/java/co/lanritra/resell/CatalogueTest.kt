/*
 * Serves a links file from the replacement server and launches MainActivity against it. The tests
 * check that the page URL is fetched, saved and loaded into the WebView, and that
 * screenshotProtection sets or clears FLAG_SECURE. Further cases cover a package missing from the
 * file, a load error with retry and back navigation, and a connection loss during a share
 * download. Each test writes its own file into the temporary folder, and the server is stopped
 * after every test.
 */
package co.lanritra.resell

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import android.webkit.WebResourceError
import apiserver.ResellApiServer
import co.lanritra.resell.utils.data.SharedPreferenceUtil
import co.lanritra.resell.view.MainActivity
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Open the catalogue, and what the connection's coming and going does. */
class CatalogueTest : AppTest() {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Nullable so a test may stop the server early and clear it; stopServer then skips it.
     */
    private var server: ResellApiServer? = null
    private val url = "https://shop.example/r/ordercom/abc"

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * The default key is the package id the app looks up. Any other key, as in
     * anUnknownPackageShowsSomethingWentWrong, leaves the app with no entry.
     */
    private fun serve(screenshotProtection: Boolean, packageId: String = "ordercom.catalog.to") {
        val links = tmp.newFile()
        links.writeText("""{"$packageId": {"url": "$url", "screenshotProtection": $screenshotProtection}}""")
        server = startServer(links, tmp.root)
    }

    /**
     * Null until the WebView has been asked to load something, which is what each wait polls for.
     */
    private fun loadedUrl(activity: MainActivity) = shadowOf(activity.webView).lastLoadedUrl

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun firstStartFetchesStoresAndLoadsTheLinkAndLaterStartsLoadItAtOnce() {
        serve(screenshotProtection = true)
        val first = start()
        waitFor("the catalogue URL") { loadedUrl(first) != null }
        assertEquals(url, loadedUrl(first))
        assertEquals(url, SharedPreferenceUtil.getWebUrlToLoad(first))
        assertTrue(first.window.attributes.flags and FLAG_SECURE != 0)
        val asked = shadowOf(first).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // IntArray(1) holds 0, which is PERMISSION_GRANTED, so the grant path runs and no
        // follow-up dialog is expected.
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(1))
        waitFor { true }
        assertNull(ShadowDialog.getLatestDialog())

        // With the server gone, a new activity can only get the URL from what the first start
        // saved, and it loads that URL without any wait.
        server!!.stop()
        server = null
        assertEquals(url, loadedUrl(start()))
    }

    @Test
    fun turningThePhoneWhileTheNotificationPromptIsOpenKeepsTheCatalogue() {
        serve(screenshotProtection = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // recreate() destroys the activity and builds a new one, as a rotation does, and the new
        // instance must still load the catalogue.
        controller.recreate()
        val activity = controller.get()
        waitFor("the catalogue URL") { loadedUrl(activity) != null }
        assertEquals(url, loadedUrl(activity))
    }

    @Test
    fun screenshotProtectionOffClearsFlagSecure() {
        serve(screenshotProtection = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // The flag is set before start, so the test shows the activity removing an existing flag
        // rather than merely never adding it.
        controller.get().window.addFlags(FLAG_SECURE)
        val activity = controller.start().resume().visible().get()
        waitFor("the catalogue URL") { loadedUrl(activity) != null }
        assertEquals(0, activity.window.attributes.flags and FLAG_SECURE)
    }

    @Test
    fun anUnknownPackageShowsSomethingWentWrong() {
        serve(screenshotProtection = false, packageId = "another.package")
        val activity = start()
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == "Something went wrong" }
        assertNull(loadedUrl(activity))
    }

    @Test
    fun aLoadErrorShowsRetryAndRetryLoadsAgainAndBackGoesBack() {
        serve(screenshotProtection = false)
        val activity = start()
        waitFor("the catalogue URL") { loadedUrl(activity) != null }
        val retry = activity.findViewById<View>(R.id.linear_retry_container)
        val request = webRequest(url)
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
        }
        // A host-lookup error on the main request must hide the WebView, show the retry container
        // and toast the missing connection.
        shadowOf(activity.webView).webViewClient.onReceivedError(activity.webView, request, error)
        assertEquals(View.GONE, activity.webView.visibility)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.button_retry).performClick()
        assertEquals(View.VISIBLE, activity.webView.visibility)
        assertEquals(View.GONE, retry.visibility)
        assertEquals(url, loadedUrl(activity))

        // Two history entries let the WebView go back, so the back key is consumed and turned into
        // exactly one goBack.
        shadowOf(activity.webView).pushEntryToHistory(url)
        shadowOf(activity.webView).pushEntryToHistory("$url/product/1")
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
    }

    @Test
    fun losingTheConnectionClosesTheProgressDialogAndCancelsDownloads() {
        serve(screenshotProtection = false)
        val activity = start()
        waitFor("the catalogue URL") { loadedUrl(activity) != null }
        // Port 0 picks a free loopback port. The socket accepts but never answers, so the picture
        // download hangs and the progress dialog stays up. accept() blocks, so it runs on another
        // thread while the bridge starts the share.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            val accepted = CompletableFuture.supplyAsync { silent.accept() }
            activity.bridge.shareToAnyApp("""{"pictures": ["http://127.0.0.1:${silent.localPort}/p/1.jpg"], "name": "Shirt"}""")
            waitFor("the progress dialog") { dialog(activity) != null }
            val download: Socket = accepted.get(10, TimeUnit.SECONDS)

            val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Calling onLost on every registered network callback is how the loss of the active
            // network reaches the app.
            shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
            waitFor("the dialog to close") { dialog(activity) == null }
            // Bounds the read below to ten seconds, so a download the app never closes ends in a
            // timeout instead of a hang.
            download.soTimeout = 10_000
            download.getInputStream().readAllBytes() // returns once the download's connection is closed
            assertEquals(false, activity.viewModel.fileDownloadStatus.value)
        }
    }

    private fun dialog(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag(MainActivity.FRAGMENT_DIALOG_FILE_SHARE)
}
