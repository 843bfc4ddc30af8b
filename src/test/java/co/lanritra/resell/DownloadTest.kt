/*
 * Asks the bridge to download two pictures served by the replacement server and checks the result
 * in the shared Pictures/Resell Products album. DeviceEnvironment stops public directories from
 * being created on request, and TestMediaStore is registered as the media provider before the
 * catalogue is launched. One test grants the media permission through the request flow and checks
 * saving and the success dialog. The other removes the network and expects a toast.
 */
package co.lanritra.resell

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import apiserver.ResellApiServer
import co.lanritra.resell.utils.web.AppJavaScriptProxy
import co.lanritra.resell.view.MainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Pictures downloaded to the gallery from the page's bridge. */
@Config(shadows = [DeviceEnvironment::class])
class DownloadTest : AppTest() {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: ResellApiServer
    private lateinit var activity: MainActivity
    private lateinit var bridge: AppJavaScriptProxy
    /**
     * A getter, so the path follows the external storage directory of the current test run.
     */
    private val album get() = File(Environment.getExternalStorageDirectory(), "Pictures/Resell Products")

    @Before
    fun start() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // The drawable path below is relative to the working directory, so these tests must run
        // from the module root. The same image is copied to both p/1.jpg and p/2.jpg.
        File(tmp.root, "p").mkdirs()
        (1..2).forEach { File("src/main/res/drawable/ic_w4b.png").copyTo(File(tmp.root, "p/$it.jpg")) }
        server = startServer(files = tmp.root)
        activity = launchCatalogue()
        bridge = activity.bridge
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private val json = (1..2).joinToString(prefix = """[{"productId": "7", "productTitle": "Shirt", "pictureUrls": [""", postfix = "]}]") {
        "\"http://${System.getProperty("resell.host")}/files/p/$it.jpg\""
    }

    @Test
    fun picturesAreSavedOnceToTheAlbumAndSuccessShowsAfterTheLast() {
        // A file already named 2.jpg must survive untouched and not be saved a second time, as the
        // last three asserts check.
        album.mkdirs()
        File(album, "2.jpg").writeText("saved before")
        onBridgeThread { bridge.downloadFiles(json) }
        waitFor("the permission request") { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in asked.requestedPermissions)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // A zero-filled array means every requested permission was granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        waitFor("the success dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Download successful", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertTrue(File(album, "1.jpg").length() > 0)
        assertEquals("saved before", File(album, "2.jpg").readText())
        assertEquals(listOf("1.jpg", "2.jpg"), album.list()!!.sorted())
    }

    @Test
    fun noConnectionGivesAToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
        )
        // Permissions are granted up front and the active network is removed, so the toast can
        // only come from the connection check.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        onBridgeThread { bridge.downloadFiles(json) }
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "No internet connection" }
    }
}
