/*
 * Serves local files to a WebView as resource responses carrying a wildcard CORS header, and keeps
 * a lazily created single instance holding the file extensions eligible for local serving.
 */
package co.lanritra.resell.utils.web

import android.webkit.WebResourceResponse
import java.io.File
import java.io.FileInputStream

class WebviewResourceMappingHelper private constructor() {

    companion object {

        private var instance: WebviewResourceMappingHelper? = null

        fun getInstance(): WebviewResourceMappingHelper? {
            if (instance == null) {
                instance =
                    WebviewResourceMappingHelper()
            }
            return instance
        }

        fun getWebResourceResponseFromFile(
            filePath: String, mimeType: String?, encoding: String?
        ): WebResourceResponse {
            val file = File(filePath)
            // Throws FileNotFoundException when the path is missing; the open stream is handed to
            // the response for the WebView to read.
            val inputStream = FileInputStream(file)
            val headers = HashMap<String, String>()
            headers["Access-Control-Allow-Origin"] = "*"
            return WebResourceResponse(mimeType, encoding, 200, "OK", headers, inputStream)
        }
    }


    /**
     * Extensions are stored without a leading dot.
     */
    val overridableExtensions = mutableListOf("js", "css", "png", "jpg", "woff","ttf","eot","ico","json","svg")

}
