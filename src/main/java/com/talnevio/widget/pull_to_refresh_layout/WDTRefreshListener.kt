package com.talnevio.widget.pull_to_refresh_layout

/**
 * Told by WDTPullToRefreshLayout when a pull is released far enough: refresh after a pull down at
 * the top, loadMore after a pull up at the bottom (only when loading more is on). The layout stays
 * open until finishRefresh or finishLoadMore is called.
 */
interface WDTRefreshListener {
    fun refresh()
    fun loadMore()
}
