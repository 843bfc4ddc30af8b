/*
 * Starts the replacement server, launches MainActivity as setup() does, waits for the WebView URL
 * and then prints the URL, the visible view tree and the toast count. The server is stopped in
 * finally, so it is released even if launching fails.
 */
package co.lanritra.resell

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import co.lanritra.resell.view.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The README's start command: the app as the launcher starts it, against the replacement server,
 * with what its screen then holds printed. Not part of the test run (see pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun launch() {
        val server = startServer()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val webView = activity.findViewById<WebView>(R.id.qsWebView)
            // A wait that times out is swallowed so the screen is still printed, with the URL
            // shown as null.
            runCatching { waitFor("the catalogue URL") { shadowOf(webView).lastLoadedUrl != null } }
            println("== MainActivity")
            println("WebView URL: " + shadowOf(webView).lastLoadedUrl)
            printViews(activity.window.decorView, "")
            println("Toasts: " + ShadowToast.shownToastCount() + (ShadowToast.getTextOfLatestToast()?.let { ", latest \"$it\"" } ?: ""))
        } finally {
            server.stop()
        }
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Ids not found in resources throw on lookup; runCatching turns that into no id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        // Each level of children is indented two more spaces, and invisible views and their
        // subtrees were already skipped above.
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
