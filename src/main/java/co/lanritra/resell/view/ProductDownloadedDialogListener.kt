/*
 * Both dialog buttons just dismiss the dialog; the id and button index are ignored.
 */
package co.lanritra.resell.view

import android.content.DialogInterface
import co.lanritra.resell.utils.ui.Utility

class ProductDownloadedDialogListener : Utility.Companion.OnAlertDialogListener {
    override fun onPositiveClicked(id: String?, dialogInterface: DialogInterface?, which: Int) {
        // Nothing happens when no dialog interface is passed.
        dialogInterface?.dismiss()
    }

    override fun onNegativeClicked(id: String?, dialogInterface: DialogInterface?, which: Int) {
        dialogInterface?.dismiss()
    }
}
