/*
 * Holds two fixed strings: the API base URL and a picture directory name.
 */
package co.lanritra.resell.utils

class Constants {
    companion object {
        const val API_BASE_URL: String = "https://api.shopapp.example/"
        const val APP_PICTURE_DIRECTORY: String = "Resell Products"
    }
}
