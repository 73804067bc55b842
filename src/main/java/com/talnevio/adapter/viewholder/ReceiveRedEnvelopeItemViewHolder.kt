/*
 * Binds one row of the user's received red envelope records, showing the record's content as its
 * name, the points and the award time. Unlike the award list rows, this row returns empty lists
 * for both click and long-click views, so no touch targets are exposed.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.RedEnvelopeRecord
import com.talnevio.logic.Lcg
import com.talnevio.utils.DateUtils
import java.util.ArrayList

class ReceiveRedEnvelopeItemViewHolder (itemView: View) : BaseViewHolder<Any>(itemView) {
    private val redEnvelopeNameView = itemView.findViewById<MaterialTextView>(R.id.tvVrreiRedEnvelopeName)
    private val pointsView = itemView.findViewById<MaterialTextView>(R.id.tvVrreiPoint)
    private val dateView = itemView.findViewById<MaterialTextView>(R.id.tvVrreiDate)
    private val contentLayout = itemView.findViewById<ConstraintLayout>(R.id.clVrreiContent)

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        // Items that are not a RedEnvelopeRecord are skipped, and the views keep the values from
        // the previous bind.
        val item = data as? RedEnvelopeRecord ?: return
        Lcg.d(context.packageName, "data: $item")
        dateView.text = DateUtils.getInstance().longConvertToString(item.awardAt, null)
        pointsView.text = item.points.toString()
        // The content field, not a nickname, fills the name view.
        redEnvelopeNameView.text = item.content
    }

    override fun getClickViews(): ArrayList<View>? {
        return arrayListOf()
    }

    override fun getLongClickViews(): ArrayList<View>? {
        return arrayListOf()
    }
}
