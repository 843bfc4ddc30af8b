/*
 * Sends each JavaScript console message from a WebView to the Android debug log under the WebView
 * tag.
 */
package co.lanritra.resell.view

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class ConsoleLogWebChromeClient: WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            Log.d("WebView", consoleMessage.message())
        return true
    }
}
