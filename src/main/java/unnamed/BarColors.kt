package unnamed

import android.app.Activity
import android.graphics.Color

/**
 * Colours given as "#RRGGBB"; Color.parseColor throws for anything else. The window changes on the
 * main thread, as the page's bridge calls these from a thread of its own.
 */
fun Activity.setStatusBarColor(color: String) {
    val parsed = Color.parseColor(color)
    runOnUiThread { window.statusBarColor = parsed }
}

fun Activity.setNavigationBarColor(color: String) {
    val parsed = Color.parseColor(color)
    runOnUiThread { window.navigationBarColor = parsed }
}
