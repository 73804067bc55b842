/*
 * Singleton click listener that dismisses its dialog, whichever button was pressed.
 */
package com.talnevio.view.activity

import android.content.DialogInterface

object ChatSettingFourthDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
