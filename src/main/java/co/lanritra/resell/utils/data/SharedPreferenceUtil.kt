/*
 * Stores two settings, a URL to load and a screenshot-protection flag, in one private preferences
 * file; each getter falls back to a default when the key was never written.
 */
package co.lanritra.resell.utils.data

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceUtil {

    companion object {
        private const val SHARED_PREF_FILE = "ResellSharedPref"
        private const val KEY_WEB_URL_TO_LOAD = "WEB_URL_TO_LOAD"
        private const val KEY_SCREENSHOT_PROTECTION = "SCREENSHOT_PROTECTION"

        private fun getAppSharedPref(context: Context): SharedPreferences {
            return context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE)
        }

        fun setWebUrlToLoad(context: Context, url: String) {
            // commit() writes synchronously, so the URL is on disk before this returns.
            getAppSharedPref(context).edit().putString(KEY_WEB_URL_TO_LOAD, url).commit()
        }

        fun getWebUrlToLoad(context: Context): String? {
            // Returns an empty string, not null, when no URL was saved.
            return getAppSharedPref(context).getString(KEY_WEB_URL_TO_LOAD, "")
        }

        fun setScreenshotProtection(context: Context, screenshotProtect: Boolean) {
            // apply() writes in the background, but reads through the same preferences see the new
            // value at once.
            getAppSharedPref(context).edit().putBoolean(KEY_SCREENSHOT_PROTECTION, screenshotProtect).apply()
        }

        fun getScreenShotProtection(context: Context): Boolean {
            // Defaults to false, so protection stays off until set to true.
            return getAppSharedPref(context).getBoolean(KEY_SCREENSHOT_PROTECTION, false)
        }
    }
}
