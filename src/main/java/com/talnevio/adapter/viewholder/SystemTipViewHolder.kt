/*
 * Binds a system tip to a list row, setting its text and its font size from the SystemTip data.
 * Data of any other type leaves the row untouched. The content layout is offered as the single
 * click view.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.viewholderbean.SystemTip
import com.talnevio.logic.Lcg

class SystemTipViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    var contentLayout: ConstraintLayout = itemView.findViewById(R.id.clVstContent)
    var tipText: MaterialTextView = itemView.findViewById(R.id.tvVstTip)

    override fun getClickViews(): ArrayList<View> {
        val lists = ArrayList<View>()
        lists.add(contentLayout)
        return lists
    }

    override fun getLongClickViews(): ArrayList<View> {
        return ArrayList()
    }

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        if (data is SystemTip) {
            Lcg.d(context.packageName, "data: $data")
            tipText.text = data.tip
            // textSize is read as scale-independent pixels, so a value of 14 gives 14 sp, which
            // also follows the user's font scale setting.
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize)
        }
    }
}
