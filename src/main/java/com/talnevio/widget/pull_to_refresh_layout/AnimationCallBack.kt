/*
 * Callback interface with a single method, called when the pull-down animation succeeds.
 */
package com.talnevio.widget.pull_to_refresh_layout

/**
 *
 * 下拉动画回调
 *
 */
interface AnimationCallBack {
    fun onSuccess()
}
