package co.lanritra.resell.extensions

import android.app.Activity
import android.graphics.Color

/** Sets the bar to the colour that Color.parseColor reads from the string, on the main thread. */
fun Activity.setStatusBarColor(color: String) {
    val parsed = Color.parseColor(color)
    runOnUiThread { window.statusBarColor = parsed }
}

fun Activity.setNavigationBarColor(color: String) {
    val parsed = Color.parseColor(color)
    runOnUiThread { window.navigationBarColor = parsed }
}
