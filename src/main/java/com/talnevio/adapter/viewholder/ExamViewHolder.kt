/*
 * A BaseViewHolder whose click and long-click calls each return a new empty list, and whose
 * bindViewData writes nothing, so the row shows its layout as inflated.
 */
package com.talnevio.adapter.viewholder

import android.content.Context
import android.view.View

import com.augus.wu.kotlinmodel.base.BaseViewHolder

class ExamViewHolder(itemView: View) : BaseViewHolder<Any>(itemView){
    override fun getClickViews(): ArrayList<View>? {
        return arrayListOf()
    }

    override fun getLongClickViews(): ArrayList<View>? {
        return arrayListOf()
    }

    override fun bindViewData(context: Context, data: Any, itemPosition: Int) {
    }

}
