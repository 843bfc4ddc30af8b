package co.lanritra.resell.extensions

import android.content.Context
import android.widget.Toast

fun showShortToast(context: Context, message: CharSequence) {
    // This uses the given context and shows the toast immediately.
    Toast.makeText(
        context,
        message,
        Toast.LENGTH_SHORT
    ).show()
}

fun showLongToast(context: Context, message: CharSequence) {
    Toast.makeText(
        context,
        message,
        Toast.LENGTH_LONG
    ).show()
}
