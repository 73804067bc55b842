/*
 * Contract for building a styled top tip bar that shows an icon and a message.
 */
package com.talnevio.utils.Tip

import android.content.Context
import android.view.View

import com.wu.augus.tipbar.TSnackbar

interface ITipUtils {
    fun creatStyleTip(
        context: Context,
        topView: View,
        iconResId: Int,
        msg: String,
        duration: Int,
        mShowAndHideTime: Long
    ): TSnackbar?
}
