/*
 * A pull-to-refresh header that inflates a layout holding a state label and a last-update-time
 * label, and updates them through the WDTPullToRefreshHeadView callbacks. The state label goes
 * from pull-to-refresh in begin, to release-to-refresh once dragProgress nears the full distance,
 * to refreshing in loading. finish then clears it. begin also picks which UserManager update time
 * to show, using updateType.
 */
package com.talnevio.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.textview.MaterialTextView
import com.talnevio.R
import com.talnevio.logic.UserManager
import com.talnevio.utils.DateUtils
import com.talnevio.widget.pull_to_refresh_layout.WDTPullToRefreshConstants.Companion.bounceDistance
import com.talnevio.widget.pull_to_refresh_layout.WDTPullToRefreshHeadView

/**
 *
 * 下拉刷新view
 *
 */
class RefreshHeadView(context: Context, private var updateType: String?) : FrameLayout(context),
    WDTPullToRefreshHeadView {
    private var contentView : View? = null
    private var loadStateView: MaterialTextView? = null
    private var refreshTimeView: MaterialTextView? = null

    init {
        // Inflating with a null parent drops the root's XML layout params, so addView gives
        // contentView default FrameLayout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_default_refeash_head_view, null)
        loadStateView = contentView?.findViewById(R.id.tvVdrhvLoadState)
        refreshTimeView = contentView?.findViewById(R.id.tvVdrhvRefreshTime)
        addView(contentView)
    }

    /**
     * The new type is only read in the next begin; the time text already on screen stays until
     * then.
     */
    fun setUpdateType(updateType: String) {
        this.updateType = updateType
    }

    /**
     * Returns this whole FrameLayout, not contentView, as the view the layout shows.
     */
    override val footView: View
        get() = this

    override fun begin() {
        loadStateView?.text = resources.getString(R.string.down_to_refresh)
        // 需要根据类型设置
        val text = when (updateType) {
            "exchange" ->
                resources.getString(
                    R.string.latest_update,
                    DateUtils.instance.longConvertToString(
                        UserManager.instance.memberExchangeListUpdateTime,
                        "HH：mm"
                    )
                )
            "receive" ->
                resources.getString(
                    R.string.latest_update,
                    DateUtils.instance.longConvertToString(
                        UserManager.instance.memberReceiveRedEnvelopeListUpdateTime,
                        "HH：mm"
                    )
                )
            else ->
                resources.getString(
                    R.string.latest_update,
                    DateUtils.instance.longConvertToString(
                        UserManager.instance.managerSendRedEnvelopeListUpdateTime,
                        "HH：mm"
                    )
                )
        }
        // "exchange" and "receive" pick their own list times. Any other value, including null when
        // no type was set, falls to managerSendRedEnvelopeListUpdateTime. The time is formatted as
        // hours and minutes with a full-width colon.
        refreshTimeView?.text = text
    }

    override fun dragProgress(progress: Float, all: Float) {
        // With all = 100 and bounceDistance = 10, the text switches at progress ≥ 90. Below that
        // nothing is set, so the label does not revert if the user pulls back.
        if (progress >= all - bounceDistance) loadStateView?.text =
            resources.getString(R.string.release_to_refresh_immediately)
    }

    override fun loading() {
        loadStateView?.text = resources.getString(R.string.refreshing_data)
    }

    /**
     * Left empty, so both labels keep their last text while the release animation runs.
     */
    override fun dragFinishing(progress: Float, all: Float) {
    }

    override fun finish() {
        // Only the state label is cleared; the time label keeps what begin wrote.
        loadStateView?.text = ""
    }
}
