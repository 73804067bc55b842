/*
 * Builds the icon-and-text tip bar by inflating a fixed layout into a TSnackbar, then filling in
 * its message and icon.
 */
package com.talnevio.utils.Tip

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.talnevio.R
import com.wu.augus.tipbar.TSnackbar

class TipUtils: ITipUtils {
    override fun creatStyleTip(
        context: Context,
        topView: View,
        iconResId: Int,
        msg: String,
        duration: Int,
        mShowAndHideTime: Long
    ): TSnackbar? {
        return TSnackbar.Snackbar.a.make(
            topView,
            duration,
            R.layout.tip_style_icon_and_text,
            mShowAndHideTime
        ).apply {
            // The layout must contain tvMsg and ivVcsnfAvatar, and the assertion throws if the bar
            // was built without a view.
            val showLayout = view!!
            showLayout.findViewById<TextView>(R.id.tvMsg).text = msg
            showLayout.findViewById<AppCompatImageView>(R.id.ivVcsnfAvatar).setImageResource(iconResId)
        }
    }
}
