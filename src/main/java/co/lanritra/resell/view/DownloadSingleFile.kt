/*
 * Gets one file ready for sharing: a cached file is only recorded as downloaded in the view model,
 * and any other file is downloaded into the cache directory when the connection is up. Toasts are
 * shown on the main thread. A failed download, or an exception, shows a toast, dismisses the share
 * dialog and cancels every pending download, so one bad file ends the whole share.
 */
package co.lanritra.resell.view

import android.accounts.NetworkErrorException

import co.lanritra.resell.R
import co.lanritra.resell.extensions.showShortToast
import co.lanritra.resell.utils.ui.Utility

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

suspend fun MainActivity.downloadSingleFile(url: String) {
    // A file that is already in the cache only needs to be marked as downloaded
    if(Utility.getLocalFilePath(url, this, cacheDirName).isNotEmpty()) {
        Timber.i("MainActivity Already` Downloaded File")
        viewModel.addToImageDownloaded(url)
    } else {
        try {
            // If the connection value has never been set, this throws a NullPointerException,
            // which the general catch below turns into the generic error and the end of the share.
            if (connectionLiveData.value!!) {
                viewModel.downloadFileToShare(
                    url = url,
                    fileStoragePath = Utility.getFileStoragePath(
                        url,
                        cacheDirName
                    ),
                    localFileName = Utility.getLocalFileNameForUrl(url)
                ) {
                    // A picture that fails to download ends the share, as the failures below do
                    showShortToast(this, getString(R.string.something_went_wrong))
                    dismissFileShareDialog()
                    viewModel.cancelAllDownloads()
                }
            } else {
                // Being offline only shows a toast. The share dialog and the other downloads are
                // left as they are.
                withContext(Dispatchers.Main) {
                    showShortToast(
                        this@downloadSingleFile,
                        getString(R.string.check_your_network_connection)
                    )
                }
            }
        } catch(e: NetworkErrorException) {
            withContext(Dispatchers.Main) {
                showShortToast(
                    this@downloadSingleFile,
                    getString(R.string.check_your_network_connection)
                )
            }
            // Dismissing and cancelling happen after the toast, back in the caller's context.
            dismissFileShareDialog()
            viewModel.cancelAllDownloads()
        } catch(e: Exception) {
            withContext(Dispatchers.Main) {
                showShortToast(this@downloadSingleFile, getString(R.string.something_went_wrong))
            }
            dismissFileShareDialog()
            viewModel.cancelAllDownloads()
        }
    }
}
