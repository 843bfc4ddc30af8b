package co.lanritra.resell.extensions

import android.content.Context
import android.widget.Toast

fun Context.showShortToast(message: CharSequence) {
    // This uses the receiver context and shows the toast immediately.
    Toast.makeText(
        this,
        message,
        Toast.LENGTH_SHORT
    ).show()
}

fun Context.showLongToast(message: CharSequence) {
    Toast.makeText(
        this,
        message,
        Toast.LENGTH_LONG
    ).show()
}
