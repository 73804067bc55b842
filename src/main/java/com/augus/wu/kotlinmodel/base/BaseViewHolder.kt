package com.augus.wu.kotlinmodel.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's list rows. A holder binds one item of type T and names the views that take clicks and long
 * clicks, for the adapter that owns it.
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The views whose clicks the adapter listens to; null or empty for none. */
    abstract fun getClickViews(): ArrayList<View>?

    /** The views whose long clicks the adapter listens to; null or empty for none. */
    abstract fun getLongClickViews(): ArrayList<View>?

    /** Shows [data], the item at [itemPosition], in this row. */
    abstract fun bindViewData(context: Context, data: T, itemPosition: Int)

    /** An extra bind step for the final item of a list; does nothing unless overridden. */
    open fun bindFinalItem(context: Context, data: T, itemPosition: Int) {
    }
}
