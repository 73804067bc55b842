/*
 * Shared numeric settings for the pull-to-refresh widgets. RefreshHeadView uses bounceDistance as
 * the margin before its release-to-refresh threshold.
 */
package com.talnevio.widget.pull_to_refresh_layout

class WDTPullToRefreshConstants {
    companion object {
        // 处理下的动画持续时间
        const val animationDuration = 250
        // 默认头部高度
        const val headHeight = 60
        // 默认底部高度
        const val footHeight = 60
        // 反弹高度
        const val bounceDistance = 10
        // 开始刷新距离
        const val releaseOffset = 11
    }
}
