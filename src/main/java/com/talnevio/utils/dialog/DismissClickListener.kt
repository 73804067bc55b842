/*
 * Alert button listener that only closes the dialog, with no callback.
 */
package com.talnevio.utils.dialog

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
