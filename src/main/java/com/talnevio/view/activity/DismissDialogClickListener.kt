/*
 * Stateless shared button listener that dismisses whichever dialog was clicked.
 */
package com.talnevio.view.activity

import android.content.DialogInterface

object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
