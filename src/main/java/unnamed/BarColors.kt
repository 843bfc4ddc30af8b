package unnamed

import android.app.Activity
import android.graphics.Color

/**
 * Colours given as "#RRGGBB"; Color.parseColor throws for anything else.
 */
fun Activity.setStatusBarColor(color: String) {
    window.statusBarColor = Color.parseColor(color)
}

fun Activity.setNavigationBarColor(color: String) {
    window.navigationBarColor = Color.parseColor(color)
}
