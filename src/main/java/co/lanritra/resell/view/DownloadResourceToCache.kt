/*
 * Asks the view model to download a resource into the activity's cache directory, with the local
 * file name and storage path both derived from the URL.
 */
package co.lanritra.resell.view

import co.lanritra.resell.utils.ui.Utility

fun MainActivity.downloadResourceToCache(resourceUrl: String) {
    viewModel.downloadFile(
        url = resourceUrl,
        fileStoragePath = Utility.getFileStoragePath(
            resourceUrl,
            cacheDirName
        ),
        localFileName = Utility.getLocalFileNameForUrl(resourceUrl)
    )
}
