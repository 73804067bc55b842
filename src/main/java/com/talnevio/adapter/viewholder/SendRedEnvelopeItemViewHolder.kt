/*
 * Binds one sent red-envelope entry to a list row with its creation date, content text and a
 * status label. Entries of other types are ignored. The content layout is the only click target,
 * and unlike the exchange record row, this row is never disabled during binding.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.RedEnvelopeList
import com.talnevio.logic.Lcg
import com.talnevio.utils.DateUtils

class SendRedEnvelopeItemViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    var contentLayout: ConstraintLayout = itemView.findViewById(R.id.clVsreiContent)
    var dateText: MaterialTextView = itemView.findViewById(R.id.tvVsreiDate)
    var redEnvelopeNameText: MaterialTextView = itemView.findViewById(R.id.tvVsreiRedEnvelopeName)
    var statusText: MaterialTextView = itemView.findViewById(R.id.tvVsreiStatus)



    override fun getClickViews(): ArrayList<View> {
        val lists = ArrayList<View>()
        lists.add(contentLayout)
        return lists
    }

    override fun getLongClickViews(): ArrayList<View> {
        return ArrayList()
    }

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        if (data is RedEnvelopeList) {
            Lcg.d(context.packageName, "data: $data")
            dateText.text = DateUtils.getInstance().longConvertToString(data.createAt, null)
            // The row's name slot shows the envelope's content field.
            redEnvelopeNameText.text = data.content
            // status is a Boolean, so true shows the processing string and false shows the end
            // string, with no third state to cover.
            val statusTextStr = if (data.status) {
                context.resources.getString(R.string.processing)
            } else {
                context.resources.getString(R.string.end)
            }
            statusText.text = statusTextStr
        }
    }
}
