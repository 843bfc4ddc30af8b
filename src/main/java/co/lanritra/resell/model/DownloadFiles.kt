package co.lanritra.resell.model

/**
 * pictureUrls is non-null and mutable, while productId and productTitle may be null.
 */
data class DownloadFiles(
    val pictureUrls: ArrayList<String>,
    val productId: String?,
    val productTitle: String?
)
