/*
 * Button listener for error dialogs; it closes the dialog and does nothing else.
 */
package com.talnevio.utils.dialog

import android.content.DialogInterface

object ErrorDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) = dialogInterface.dismiss()
}
