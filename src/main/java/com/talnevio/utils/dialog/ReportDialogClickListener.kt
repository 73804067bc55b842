/*
 * Confirm and cancel handler for the report dialog. It reads the shared Ref boxes only at click
 * time, so confirm passes the latest choice, or -1 and an empty message when none is checked,
 * before dismissing; cancel just dismisses.
 */
package com.talnevio.utils.dialog

import android.app.Dialog
import android.view.View
import com.talnevio.R
import kotlin.jvm.internal.Ref

class ReportDialogClickListener(
    private val listener: IDialogUtils.ReportDialogListener,
    private val selectedIndex: Ref.IntRef,
    private val message: Ref.ObjectRef<String>,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvVrcdCancel -> {
                dialog.dismiss()
            }
            R.id.tvVrcdConfirm -> {
                listener.confirm(selectedIndex.element, message.element)
                dialog.dismiss()
            }
        }
    }
}
