/*
 * Drives the JavaScript bridge of a freshly launched MainActivity and checks what each call leaves
 * behind: window bar colours, queued topic operations, lines logged under the FirebaseAnalytics
 * tag, toasts and started intents. Calls go through onBridgeThread, and results that may land
 * later are polled with waitFor before the asserts.
 */
package co.lanritra.resell

import android.content.Intent
import android.graphics.Color
import co.lanritra.resell.utils.web.AppJavaScriptProxy
import co.lanritra.resell.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The page's bar colours, analytics, messages and links. */
class BridgeTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var bridge: AppJavaScriptProxy

    @Before
    fun start() {
        // setup() takes the activity through create, start and resume, so its bridge exists before
        // any test calls it.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        bridge = activity.bridge
    }

    /**
     * Reads every message logged under the FirebaseAnalytics tag, oldest first, so tests can match
     * exact strings and use takeLast.
     */
    private fun analytics() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @Test
    fun aBarColourFromThePageShowsOnTheWindowAndOtherInputIsIgnored() {
        onBridgeThread {
            bridge.setStatusBarColor("#123456")
            bridge.setNavigationBarColor("#654321")
        }
        waitFor("the bar colours") { activity.window.statusBarColor == Color.parseColor("#123456") }
        assertEquals(Color.parseColor("#654321"), activity.window.navigationBarColor)
        // "red" is not in the #RRGGBB form, and after a waitFor whose condition already holds, the
        // earlier #123456 must remain.
        onBridgeThread { bridge.setStatusBarColor("red") }
        waitFor { true }
        assertEquals(Color.parseColor("#123456"), activity.window.statusBarColor)
    }

    @Test
    fun postLoginSubscribesTheCompanyTopicAndHandsIdentityAndPhoneOn() {
        onBridgeThread { bridge.postLogin("acme", "9876543210") }
        // For company acme, the queue must hold a subscribe entry for the topic
        // ordercom.catalog.to_acme.
        waitFor("the subscription") { queuedTopicOperations(activity).contains("S!ordercom.catalog.to_acme,") }
        assertTrue(analytics().containsAll(listOf("user id acme", "user property phone=9876543210")))
    }

    @Test
    fun analyticsCallsReachFirebaseWithTheSuperProperties() {
        assertTrue(analytics().contains("event start_mainactivity {}"))
        onBridgeThread {
            bridge.setSuperProperty("""{"plan": "gold"}""")
            bridge.setSuperPropertyOnce("""{"plan": "silver", "city": "Pune"}""")
            bridge.sendEvent("share", """{"items": 2}""")
            bridge.setPeopleProperty("""{"name": "Asha"}""")
            bridge.setIdentity("acme-2")
            bridge.logout()
        }
        // Worked case: plan=gold is set first, so setSuperPropertyOnce keeps gold and only adds
        // city=Pune. The share event then carries all three keys in sorted order, and logout sets
        // the user id to null.
        assertEquals(
            listOf("event share {city=Pune, items=2, plan=gold}", "user property name=Asha", "user id acme-2", "user id null"),
            analytics().takeLast(4)
        )
    }

    @Test
    fun aMessageToastsAndALinkOpensOrToastsWithoutABrowser() {
        onBridgeThread { bridge.showMessage("Saved to your list") }
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Saved to your list" }

        onBridgeThread { bridge.openLink("https://shop.example/about") }
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://shop.example/about", view.dataString)

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // second link must take the no-browser toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        onBridgeThread { bridge.openLink("https://shop.example/contact") }
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Please install browser to open the link" }
    }
}
