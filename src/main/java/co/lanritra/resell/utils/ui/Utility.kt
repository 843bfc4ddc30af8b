/*
 * Static helpers for an Android app: a confirmation dialog that passes button clicks back with a
 * caller-chosen id, mapping of URLs to files under the app's internal files directory, a lookup
 * from file extension to MIME type, and a connectivity check. For a URL, the last path segment
 * with dashes removed becomes the file name and the second-to-last segment becomes the folder.
 * Paths are joined as filesDir + cacheDirName + folder + "/" + name, so cacheDirName needs slashes
 * on both ends. getLocalFilePath returns a path only when that file already exists;
 * getLocalFilePathName returns it either way.
 */
package co.lanritra.resell.utils.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import co.lanritra.resell.R
import co.lanritra.resell.ResellApplication
import java.io.File

class Utility {

    companion object {

        interface OnAlertDialogListener {
            fun onPositiveClicked(id: String?, dialogInterface: DialogInterface?, which: Int)
            fun onNegativeClicked(id: String?, dialogInterface: DialogInterface?, which: Int)
        }

        fun showAlertDialog(activity: Activity?,
                            id: String?,
                            title: String?,
                            message: String?,
                            positiveButton: String?,
                            negativeButton: String?,
                            listener: OnAlertDialogListener) {
            // No dialog is shown for a null or finishing activity, so the listener is not called
            // at all in that case.
            if (activity != null && !activity.isFinishing) {
                AlertDialog.Builder(activity, R.style.DialogTheme).apply {
                    setTitle(title)
                    setMessage(message)
                    setCancelable(true)
                    // The id is passed back unchanged so that one listener can tell several
                    // dialogs apart.
                    setPositiveButton(positiveButton) { dialog, which ->
                        listener.onPositiveClicked(id, dialog, which)
                    }
                    setNegativeButton(negativeButton) { dialog, which ->
                        listener.onNegativeClicked(id, dialog, which)
                    }
                }.show()
            }
        }

        // Second-to-last path segment of the url
        fun getLocalFolderNameForUrl(url: String): String{
            val urlComponents = url.split("/").toTypedArray()
            return if (urlComponents.size > 1) {
                urlComponents[urlComponents.size-2]
            }else{
                ""
            }
        }

        // cacheDirName contains / as prefix and postfix like: /www/
        fun getLocalFilePath(url: String, context: Context, cacheDirName: String): String {
            val fileName = getLocalFileNameForUrl(url)
            val fileFolder = getLocalFolderNameForUrl(url)
            // A URL that ends in "/" has an empty last segment, so the method returns "" without
            // checking the disk.
            return if (!TextUtils.isEmpty(fileName) && fileExists(fileName, context, fileFolder, cacheDirName)) {
                getFileFullPath(fileName, fileFolder, cacheDirName)
            } else ""
        }

        fun getLocalFilePathName(url: String, cacheDirName: String): String {
            val fileName = getLocalFileNameForUrl(url)
            val fileFolder = getLocalFolderNameForUrl(url)
            return if (!TextUtils.isEmpty(fileName)) {
                getFileFullPath(fileName, fileFolder, cacheDirName)
            } else ""
        }

        fun getLocalFileNameForUrl(url: String): String {
            val urlComponents = url.split("/").toTypedArray()
            val url_file_name = if (urlComponents.isNotEmpty()) {
                urlComponents[urlComponents.size - 1]
            } else {
                ""
            }
            // Example: "my-app.js" becomes "myapp.js". Both path builders apply the same
            // stripping, so the name checked on disk matches the name they build.
            if (url_file_name.contains("-")) {
                return url_file_name.replace("-", "")
            }
            return url_file_name
        }

        fun fileExists(fileName: String, context: Context, folderName: String, cacheDirName: String): Boolean {
            // Uses the same layout as getFileFullPath, but takes filesDir from the given context
            // rather than the application instance.
            val fullPath = (context.filesDir.toString() + cacheDirName
                    + folderName + "/" + fileName)
            return File(fullPath).exists()
        }

        private fun getFileFullPath(relativePath: String, folderName: String, cacheDirName: String): String {
            return ResellApplication.instance?.filesDir
                    .toString() + cacheDirName + folderName + "/" + relativePath
        }

        fun getFileStoragePath(url: String, cacheDirName: String): String {
            val filesDir = ResellApplication.instance?.filesDir
            val foldername = getLocalFolderNameForUrl(url)
            return (filesDir
                    .toString() + cacheDirName + foldername
                    + "/")
        }

        fun getFileExt(fileName: String): String {
            // Example: "app.min.js" gives "js". With no dot, lastIndexOf returns -1, so the whole
            // name comes back.
            return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length)
        }

        fun getMimeType(fileExtension: String?): String {
            var mime = ""
            // A null or unlisted extension leaves mime as "".
            when (fileExtension) {
                "jpg" -> mime = "image/jpeg"
                "png" -> mime = "image/png"
                "js" -> mime = "text/javascript"
                "css" -> mime = "text/css"
                "woff", "eot", "ttf" -> mime = "application/x-font-opentype"
                "ico" -> mime = "image/x-icon"
            }
            return mime
        }

        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // This tells only whether the active network reports a connection. It does not check
            // that the internet can be reached.
            val activeNetwork = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }

    }
}
