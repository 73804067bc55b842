/*
 * Implements EitherReasonDialogListener, whose confirm callback receives the reason message as a
 * string.
 */
package com.talnevio.view.activity

import com.talnevio.utils.dialog.IDialogUtils

internal class ChatSettingReportGroupConfirmListener : IDialogUtils.EitherReasonDialogListener {
    override fun confirm(reasonMessage: String) {

    }
}
