/*
 * Checks how MainActivity's WebView hands page actions to the app. URLs given to the WebViewClient
 * either open outside apps or stay in the WebView. Downloads given to the DownloadListener are
 * written into Downloads or queued with DownloadManager. Intercepted asset requests are served
 * from a cache under filesDir, or fetched into it for the next time. Each test starts the API
 * server on a temporary folder and launches the catalogue before it uses the WebView's client or
 * listener.
 */
package co.lanritra.resell

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.webkit.WebView
import apiserver.ResellApiServer
import co.lanritra.resell.view.MainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Links, downloads and assets that the page hands to the app. */
class WebPageTest : AppTest() {
    @get:Rule
    val tmp = TemporaryFolder()

    private var server: ResellApiServer? = null
    private lateinit var activity: MainActivity
    private lateinit var webView: WebView

    /**
     * Not a Before hook, because the download test must register TestMediaStore before the
     * activity starts.
     */
    private fun start() {
        server = startServer(files = tmp.root)
        activity = launchCatalogue()
        webView = activity.webView
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun linksGoToOutsideAppsOrLoadInTheWebView() {
        start()
        val client = shadowOf(webView).webViewClient
        // Every URL must be overridden, with shouldOverrideUrlLoading returning true. The result
        // is the activity started for that URL, or null when the WebView loads it itself.
        fun open(url: String): Intent? {
            assertTrue(client.shouldOverrideUrlLoading(webView, url))
            return shadowOf(activity).nextStartedActivity
        }
        open("mailto:shop@example.com")!!.let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:shop@example.com", it.dataString) }
        open("tel:+911234567890")!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+911234567890", it.dataString) }
        // An intent: URI is parsed into a VIEW intent whose data takes the scheme from the
        // fragment.
        open("intent://shop.example/p/7#Intent;scheme=http;end")!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("http://shop.example/p/7", it.dataString)
        }
        open("https://other.example/page")!!.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://other.example/page", it.dataString) }
        // The outside link left the WebView alone: its last loaded URL is still the catalogue
        // page.
        assertEquals("https://shop.example/r/ordercom/k2x9", shadowOf(webView).lastLoadedUrl)
        // A URL under the catalogue's own path starts no activity and loads in place.
        assertNull(open("https://shop.example/r/ordercom/p/8"))
        assertEquals("https://shop.example/r/ordercom/p/8", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aDataDownloadIsDecodedIntoDownloadsAndAnHttpOneGoesToDownloadManager() {
        // Registered under the MediaStore authority before start, so the app's inserts become real
        // files under external storage.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        start()
        val listener = shadowOf(webView).downloadListener
        listener.onDownloadStart("data:text/plain;base64,SGVsbG8=", "UA", null, "text/plain", 5)
        val saved = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).listFiles()!!.single()
        // The saved name ends with the MIME subtype, plain for text/plain.
        assertTrue(saved.name.endsWith(".plain"))
        assertEquals("Hello", saved.readText())
        assertEquals("Download successful", ShadowToast.getTextOfLatestToast())

        // An https URL goes to DownloadManager instead, which must hold exactly one request with
        // that URI.
        listener.onDownloadStart("https://shop.example/files/list.pdf", "UA", null, "application/pdf", 100)
        val downloads = (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).query(DownloadManager.Query())
        assertTrue(downloads.moveToFirst())
        assertEquals("https://shop.example/files/list.pdf", downloads.getString(downloads.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)))
        assertEquals(1, downloads.count)
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCachedAssetIsServedFromFilesAndAnotherIsFetchedThereForNextTime() {
        start()
        val client = shadowOf(webView).webViewClient
        // The cache path is resellCache plus the URL path minus its first segment, so
        // static/assets/app.js maps to assets/app.js.
        val cached = File(activity.filesDir, "resellCache/assets/app.js")
        cached.parentFile!!.mkdirs()
        cached.writeText("var cached = true;")
        val response = client.shouldInterceptRequest(webView, webRequest("https://shop.example/static/assets/app.js"))!!
        // The MIME type comes from the .js extension.
        assertEquals("text/javascript", response.mimeType)
        assertEquals("var cached = true;", response.data.reader().readText())

        File(tmp.root, "assets").mkdirs()
        File(tmp.root, "assets/site.css").writeText("body {}")
        val url = "http://${System.getProperty("resell.host")}/files/assets/site.css"
        // A cache miss returns null, so the WebView loads the URL itself while the app writes a
        // copy that a second request is then served from.
        assertNull(client.shouldInterceptRequest(webView, webRequest(url)))
        val fetched = File(activity.filesDir, "resellCache/assets/site.css")
        waitFor("the asset in the cache") { fetched.exists() }
        assertEquals("body {}", fetched.readText())
        assertEquals("text/css", client.shouldInterceptRequest(webView, webRequest(url))!!.mimeType)
    }
}
