/*
 * Reserves and paints a day band above each list row that starts a new day. getItemOffsets pushes
 * such a row down by sectionHeightPx, and onDraw paints beneath the rows into that same gap, so
 * both depend on isSectionStart. A row starts a day when it is the first row or its callback
 * string differs from the previous row's, so the callback must return the same string for every
 * row of one day.
 */
package com.talnevio.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Date bands of the chat room: above the first message of each day (callback gives each message's
 * day) a band of sectionHeight dp in sectionColor is drawn with the day centered in it, in
 * textColor at textSize sp, moved down by textOffset dp. Only an orientation of
 * RecyclerView.VERTICAL (1) draws bands.
 */
class ChatRoomSectionDecoration(
    context: Context,
    private val orientation: Int,
    sectionHeight: Int,
    sectionColor: Int,
    textColor: Int,
    textSize: Float,
    textOffset: Int,
    private val callback: LinearSectionCallback
) : RecyclerView.ItemDecoration() {

    interface LinearSectionCallback {
        fun getItemSectionStr(position: Int): String
    }

    private val density = context.resources.displayMetrics.density
    /**
     * dp are converted to px and truncated: with density 2.75 and sectionHeight 30, 82.5 becomes
     * 82 px.
     */
    private val sectionHeightPx = (sectionHeight * density).toInt()
    private val textOffsetPx = textOffset * density

    private val sectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = sectionColor }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        this.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, textSize, context.resources.displayMetrics
        )
        textAlign = Paint.Align.CENTER
    }

    /**
     * Any adapter position outside 0 until itemCount, NO_POSITION included, becomes NO_POSITION,
     * so the callback is only asked about rows the adapter has.
     */
    private fun validPosition(parent: RecyclerView, view: View): Int {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return if (position in 0 until count) position else RecyclerView.NO_POSITION
    }

    private fun isSectionStart(position: Int): Boolean =
        orientation == RecyclerView.VERTICAL && (position == 0 ||
                callback.getItemSectionStr(position) != callback.getItemSectionStr(position - 1))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = validPosition(parent, view)
        // Cleared so that rows which start no day get no gap.
        outRect.set(0, 0, 0, 0)
        if (position != RecyclerView.NO_POSITION && isSectionStart(position)) {
            outRect.top = sectionHeightPx
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = validPosition(parent, child)
            if (position == RecyclerView.NO_POSITION || !isSectionStart(position)) continue
            // translationY is added so the band moves with its row during item animations.
            val bottom = child.top + child.translationY
            val top = bottom - sectionHeightPx
            canvas.drawRect(left, top, right, bottom, sectionPaint)
            // Centers the text vertically: with a 60 px band, ascent -20 and descent 5, the
            // baseline lies (60 - 5 + 20) / 2 = 37.5 px below the band's top, before textOffsetPx
            // is added.
            val baseline = top + (sectionHeightPx - textPaint.descent() - textPaint.ascent()) / 2 + textOffsetPx
            canvas.drawText(callback.getItemSectionStr(position), (left + right) / 2, baseline, textPaint)
        }
    }
}
