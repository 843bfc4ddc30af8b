package co.lanritra.resell

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import com.sun.net.httpserver.HttpServer
import apiserver.ResellApiServer
import co.lanritra.resell.utils.web.AppJavaScriptProxy
import co.lanritra.resell.view.MainActivity
import com.google.firebase.FirebaseApp
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/**
 * Each test gets a new application from the host; the library singletons bound to the last one
 * are dropped after each test so that the next application sets them up again.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun dropLibrarySingletons() {
        FirebaseApp.clearInstancesForTest()
        Timber.uprootAll()
        for ((type, method) in listOf("FirebaseMessaging" to "clearStoreForTest", "TopicsStore" to "clearCaches")) {
            Class.forName("com.google.firebase.messaging.$type").getDeclaredMethod(method).apply { isAccessible = true }.invoke(null)
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }
}

/** The replacement API server on the port that the resell.host setting names. */
fun startServer(
    links: File = File("stubs/apiserver/catalogue-links.json"),
    files: File = File("target")
): ResellApiServer {
    val port = System.getProperty("resell.host")!!.substringAfter(':').toInt()
    return ResellApiServer(port, links, files).start()
}

/** Runs the block while the API on the resell.host port answers every request with a server error. */
fun <T> withFailingServer(block: () -> T): T {
    val (host, port) = System.getProperty("resell.host")!!.split(':')
    val server = HttpServer.create(InetSocketAddress(host, port.toInt()), 0)
    server.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
    server.start()
    try {
        return block()
    } finally {
        server.stop(0)
    }
}

/** MainActivity as the launcher starts it, once the catalogue URL that the server gives is loaded. */
fun launchCatalogue(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitFor("the catalogue URL") { shadowOf(activity.webView).lastLoadedUrl != null }
    shadowOf(activity).clearNextStartedActivities() // the notification permission request
    return activity
}

val MainActivity.webView: WebView get() = findViewById(R.id.qsWebView)

/** The `Android` object that the page calls. */
val MainActivity.bridge get() = shadowOf(webView).getJavascriptInterface("Android") as AppJavaScriptProxy

/** The topic subscriptions that Firebase keeps queued until Google's servers answer (never, here). */
fun queuedTopicOperations(context: Context): String =
    context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "")!!

/** Runs the main looper until the condition holds, while background threads do their work. */
fun waitFor(what: String = "condition", timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/**
 * The host's media store, which Robolectric lacks: each inserted row is a file at its relative path
 * under external storage, as MediaStore lays it out on a device.
 */
class TestMediaStore : ContentProvider() {
    private val files = mutableListOf<File>()

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val dir = File(Environment.getExternalStorageDirectory(), values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        dir.mkdirs()
        files += File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        return ContentUris.withAppendedId(uri, files.size - 1L)
    }

    @Synchronized
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt()], ParcelFileDescriptor.parseMode(mode))

    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** A GET of the URL, as the WebView hands it to its client. */
fun webRequest(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** Runs a bridge call the way the WebView does, on a thread of its own, and waits for it. */
fun onBridgeThread(call: () -> Unit) {
    var failure: Throwable? = null
    val thread = Thread({ try { call() } catch (e: Throwable) { failure = e } }, "JavaBridge")
    thread.start()
    thread.join(10_000)
    failure?.let { throw it }
}
