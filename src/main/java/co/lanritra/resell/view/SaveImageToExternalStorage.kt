/*
 * Downloads an image from a URL and saves it as a JPEG in Pictures/Resell Products. On Android 10
 * and later it goes through a MediaStore entry, and on older versions it is written to a file in
 * the public directory. After a save, the downloaded-image count in the view model goes up by one
 * on the UI thread. The URL is read with a blocking connection, so this has to run off the main
 * thread. Any exception is logged and dismisses the share dialog.
 */
package co.lanritra.resell.view

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import co.lanritra.resell.utils.ui.Utility

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URL

import timber.log.Timber

fun MainActivity.saveImageToExternalStorage(inputUrl: String) {
    try {
        val bitmap =
            URL(inputUrl).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) } as Bitmap
        var fos: OutputStream? = null
        // Android 10+ writes through MediaStore, older versions write to the public Pictures directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            contentResolver.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(
                        MediaStore.MediaColumns.DISPLAY_NAME,
                        Utility.getLocalFileNameForUrl(inputUrl)
                    )
                    put(
                        MediaStore.MediaColumns.MIME_TYPE,
                        "image/jpg"
                    )
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + "Resell Products"
                    )
                }
                val imageUri: Uri? =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // insert can return null, for example when the entry cannot be created; the !!
                // then throws into the catch.
                fos = resolver.openOutputStream(imageUri!!)
            }
        } else {
            val imageDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + File.separator + "Resell Products"
            )
            if (!imageDirectory.exists()) {
                // mkdirs is not checked here; if the directory is still missing, FileOutputStream
                // throws FileNotFoundException, which is caught below.
                imageDirectory.mkdirs()
            }
            val image = File(
                imageDirectory,
                Utility.getLocalFileNameForUrl(inputUrl)
            )
            fos = FileOutputStream(image)
        }
        // Quality 100 is the highest JPEG setting. The image is always written as JPEG, whatever
        // extension the URL-derived name has.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos!!)

        fos?.close()
        // Counts the written image on the main thread, where the store value is set.
        runOnUiThread { viewModel.setDownloadedImageToStore(downloadedImageToStore.value!! + 1) }
    } catch (e: Exception) {
        // Only the exception message is logged, not the stack trace.
        Timber.e("downloading IOException " + e.message)
        dismissFileShareDialog()
    }
}
