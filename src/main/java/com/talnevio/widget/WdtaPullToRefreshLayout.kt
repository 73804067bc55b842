/*
 * A pull-to-refresh layout preset with RefreshHeadView as its header and load-more turned off. The
 * header's type comes from the refresh_type XML attribute and can be changed later with
 * setRefreshUpdateType.
 */
package com.talnevio.widget

import android.content.Context
import android.util.AttributeSet
import com.talnevio.R
import com.talnevio.widget.pull_to_refresh_layout.WDTPullToRefreshLayout

/**
 *
 * 下拉刷新layout
 *
 */
class WdtaPullToRefreshLayout(context: Context, attrs: AttributeSet?) :
    WDTPullToRefreshLayout(context, attrs) {
    var headView : RefreshHeadView?=null
    init {
        var typeArray = context.obtainStyledAttributes(attrs, R.styleable.WdtaPullToRefreshLayout)
        // getString returns null when the attribute is absent, and the header then shows its
        // default time.
        var refreshType = typeArray.getString(R.styleable.WdtaPullToRefreshLayout_refresh_type)
        // The typed array is recycled right after the read, so it must not be touched again.
        typeArray.recycle()
        // 初始化header
        headView = RefreshHeadView(context, refreshType)
        setHeaderView(headView)
        // 设置不可加载更多
        setCanLoadMore(false)
    }

    fun setRefreshUpdateType(type: String) {
        headView?.setUpdateType(type)
    }
}
