package com.talnevio.widget.pull_to_refresh_layout

import android.view.View

/**
 *
 * view接口
 *
 */
interface WDTPullToRefreshHeadView {
    // 获取头部view布局
    val footView: View?
    // 将要开始加载
    fun begin()
    // 下拉到松开间执行
    fun dragProgress(progress: Float, all: Float)
    // 加载中
    fun loading()
    // 松手到回弹阶段执行
    fun dragFinishing(progress: Float, all: Float)
    // 加载完毕
    fun finish()
}
