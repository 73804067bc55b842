/*
 * Singleton dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.talnevio.view.activity

import android.content.DialogInterface

internal object ChatRoomDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
