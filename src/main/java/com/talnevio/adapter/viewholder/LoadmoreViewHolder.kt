/*
 * Shows the load-more footer row: when the bound item is a LoadMoreBean, its status text goes into
 * the single text view, and items of other types are ignored. Both click lists are empty, so the
 * row offers no views for click or long-click handling.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.augus.wu.kotlinmodel.base.BaseViewHolder
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.bean.viewholderbean.LoadMoreBean
import com.talnevio.logic.Lcg

class LoadmoreViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    var contentLayout: ConstraintLayout = itemView.findViewById(R.id.clVdlmfContent)
    var loadStateView: MaterialTextView = itemView.findViewById(R.id.tvVdlmfLoadState)

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
        if (data !is LoadMoreBean) return
        Lcg.d(context.packageName, "data: $data")

        loadStateView.text = data.status
    }

    override fun getClickViews(): ArrayList<View>? {
        return ArrayList<View>()
    }

    override fun getLongClickViews(): ArrayList<View>? {
        return ArrayList<View>()
    }
}
