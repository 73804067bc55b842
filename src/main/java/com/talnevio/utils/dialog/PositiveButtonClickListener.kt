/*
 * Adapts a PositiveButtonListener to an alert button: it calls positiveCall, then dismisses the
 * dialog.
 */
package com.talnevio.utils.dialog

import android.content.DialogInterface

class PositiveButtonClickListener(private val listener: IDialogUtils.PositiveButtonListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        listener.positiveCall()
        dialogInterface.dismiss()
    }

}
