/*
 * Item click, long-click and scroll callbacks, keyed by view position and, for clicks, also by
 * item position.
 */
package com.talnevio.listener

import android.view.View

interface OnAdapterItemListener {
    fun onItemClick(view: View, viewPosition: Int, itemPositon: Int)
    fun onItemLongClick(view: View, viewPosition: Int, itemPositon: Int)
    fun onItemPositionScroll(viewPosition: Int)
}
