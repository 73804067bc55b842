/*
 * Dismisses the failure-reason dialog when its submit view is clicked; clicks from any other view
 * are ignored.
 */
package com.talnevio.utils.dialog

import android.view.View
import com.talnevio.R
import com.talnevio.widget.MyTouchDialog

class ReasonsDialogClickListener(private val dialog: MyTouchDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        when (view.id) {
            R.id.vVrfafSubmit -> dialog.dismiss()
        }
    }
}
