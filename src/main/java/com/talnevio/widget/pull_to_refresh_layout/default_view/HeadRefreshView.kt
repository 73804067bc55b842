/*
 * Acts as a pull-to-refresh header that inflates a layout with a state line and a last-update line
 * and adds it to itself. The refresh host drives it through the head-view callbacks. begin() sets
 * the pull prompt and a time chosen by updateType, dragProgress swaps in the release prompt near
 * the limit, loading() shows the refreshing text, and finish() clears the state line. Only the
 * state text changes between calls, and the time line keeps its value until the next begin().
 */
package com.talnevio.widget.pull_to_refresh_layout.default_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.logic.UserManager
import com.talnevio.utils.DateUtils
import com.talnevio.widget.pull_to_refresh_layout.WDTPullToRefreshHeadView
import com.talnevio.widget.pull_to_refresh_layout.WDTPullToRefreshConstants.Companion.bounceDistance

class HeadRefreshView : FrameLayout, WDTPullToRefreshHeadView {
    //头部
    private var headView: View? = LayoutInflater.from(context).inflate(R.layout.view_default_refeash_head_view, null)

    /**
     * 刷新状态文本
     */
    private var loadStateText: MaterialTextView? = null

    /**
     * 刷新时间文本
     */
    private var refreshTimeText: MaterialTextView? = null

    /**
     * 刷新类型
     */
    var updateType = ""

    /**
     * Hands the host this FrameLayout, not the inflated child, so the host moves the whole header.
     */
    override val footView: View?
        get() = this

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    /**
     * Runs after the headView initializer, so the layout is already inflated when its text views
     * are looked up. Because it was inflated without a parent, the root layout params from the XML
     * are not applied.
     */
    init {
        loadStateText = headView?.findViewById(R.id.tvVdrhvLoadState)
        refreshTimeText = headView?.findViewById(R.id.tvVdrhvRefreshTime)
        addView(headView)
    }

    /**
     * 开始刷新
     */
    override fun begin() {
        loadStateText?.text = resources.getString(R.string.down_to_refresh)
        // Only "send", "receive" and "exchange" pick their own stored time. Any other value,
        // including the default empty string, falls back to the send-list time, formatted as hour
        // and minute.
        val time = when (updateType) {
            "send" -> resources.getString(R.string.latest_update, DateUtils.getInstance().longConvertToString(UserManager.getInstance().managerSendRedEnvelopeListUpdateTime, "HH：mm"))
            "receive" -> resources.getString(R.string.latest_update, DateUtils.getInstance().longConvertToString(UserManager.getInstance().memberReceiveRedEnvelopeListUpdateTime, "HH：mm"))
            "exchange" -> resources.getString(R.string.latest_update, DateUtils.getInstance().longConvertToString(UserManager.getInstance().memberExchangeListUpdateTime, "HH：mm"))
            else -> resources.getString(R.string.latest_update, DateUtils.getInstance().longConvertToString(UserManager.getInstance().managerSendRedEnvelopeListUpdateTime, "HH：mm"))
        }
        refreshTimeText?.text = time
    }

    override fun dragProgress(progress: Float, all: Float) {
        // Switches to the release prompt once within bounceDistance of all, e.g. from 190 when all
        // is 200; only begin() restores the pull prompt.
        if (progress >= all - bounceDistance) {
            loadStateText?.text = resources.getString(R.string.release_to_refresh_immediately)
        }
    }

    /**
     * Does nothing, so whichever prompt dragProgress set last stays visible.
     */
    override fun dragFinishing(progress: Float, all: Float) {
    }

    /**
     * 结束刷新
     */
    override fun finish() {
        // Clears only the state text; the time line keeps its last value.
        loadStateText?.text = ""
    }

    override fun loading() {
        // Replaces whichever prompt is showing with the refreshing text until finish() clears it.
        loadStateText?.text = resources.getString(R.string.refreshing_data)
    }
}
