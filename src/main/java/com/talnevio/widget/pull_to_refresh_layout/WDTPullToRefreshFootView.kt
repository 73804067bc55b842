package com.talnevio.widget.pull_to_refresh_layout

import android.view.View

/**
 *
 * 底部
 *
 */
interface WDTPullToRefreshFootView {
    // 获取底部view布局
    val headView: View?
    // 将要开始加载
    fun begin()
    // 松开开始刷新/顶部上拉关闭弹窗
    fun dragProgress(progress: Float, all: Float)
    // 上拉到正在加载中
    fun loading()
    // 下拉或上拉关闭弹窗，手指放开执行动画阶段
    fun dragFinishing(progress: Float, all: Float)
    // 关闭弹窗
    fun finish()
}
