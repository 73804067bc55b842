package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.RedEnvelopeDetailAward
import com.talnevio.logic.Lcg
import com.talnevio.utils.DateUtils
import java.util.ArrayList

/**
 * Binds one row of a red envelope's award list, showing the nickname, the points and the award
 * time formatted by DateUtils. Data arrives as Any through BaseViewHolder. Only the content layout
 * is returned as a click view, and the long-click list is empty.
 */
class ReceiveListItemViewHolder (itemView: View) : BaseViewHolder<Any>(itemView) {
    private val receiveNameView = itemView.findViewById<MaterialTextView>(R.id.tvVrliReceiveName)
    private val pointsView = itemView.findViewById<MaterialTextView>(R.id.tvVrliPoint)
    private val dateView = itemView.findViewById<MaterialTextView>(R.id.tvVrliDate)
    private val contentLayout = itemView.findViewById<ConstraintLayout>(R.id.clVrliContent)

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        // The as? cast gives null for any other type, and the early return leaves the row showing
        // whatever the previous bind set.
        val item = data as? RedEnvelopeDetailAward ?: return
        Lcg.d(context.packageName, "data: $item")
        dateView.text = DateUtils.getInstance().longConvertToString(item.awardAt, null)
        pointsView.text = item.points.toString()
        receiveNameView.text = item.nickname
    }

    /**
     * Click views offered to BaseViewHolder. Here only the whole content layout is offered, so a
     * tap anywhere on the row counts.
     */
    override fun getClickViews(): ArrayList<View>? {
        return arrayListOf(contentLayout)
    }

    override fun getLongClickViews(): ArrayList<View>? {
        return arrayListOf()
    }
}
