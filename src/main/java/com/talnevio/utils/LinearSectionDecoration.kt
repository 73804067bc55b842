package com.talnevio.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row dividers and section headers for a vertical list.
 *
 * - orientationAble: RecyclerView.VERTICAL (1) turns the row dividers on; any other value, e.g. 0,
 *   leaves the rows undivided.
 * - distanceForEachItem: color of the 1 px divider between two rows of the same section.
 * - innerContentHeight: start inset of that divider in dp; the inset part is painted
 *   innerContentColor (the rows' background), so the line seems to begin after the row's leading
 *   content. 0 gives a full-width line.
 * - innerTextSize: header text size in px. Headers are drawn only when it and callback are given.
 * - innerTextColor: header background color (none when null); textFontColor: header text color.
 * - textLeftOffset / textRightOffset: space in dp left of the header text, and at the right edge
 *   where the text is cut off.
 * - callback: gives each row's section title. A header is drawn above a row whose title differs
 *   from the row before it (or above the first row); the title "-99" (NO_SECTION) means the row has
 *   no section and gets no header.
 */
class LinearSectionDecoration(
    context: Context,
    private val orientationAble: Int,
    private val distanceForEachItem: Int,
    innerContentHeight: Int,
    private val innerContentColor: Int,
    private val innerTextSize: Int? = null,
    private val innerTextColor: Int? = null,
    textFontColor: Int? = null,
    textLeftOffset: Float? = null,
    textRightOffset: Int = 0,
    private val callback: LinearSectionCallback? = null
) : RecyclerView.ItemDecoration() {

    /**
     * The banner list's form (DialogUtils): gridCount is the divider inset in dp, backgroundColor
     * paints the dividers, type is taken as orientationAble; it has no header, so headerTitle
     * (null there) is not drawn.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context, gridCount: Int, backgroundColor: Int, type: Int, headerTitle: String?) :
        this(context, type, backgroundColor, gridCount, backgroundColor)

    /**
     * Plain full-width row dividers: sectionHeight is the divider color (the callers pass a color,
     * the same one given as distanceForEachItem elsewhere) and sectionBackground the rows'
     * background color.
     */
    constructor(context: Context, sectionHeight: Int, sectionBackground: Int) : this(
        context,
        RecyclerView.VERTICAL,
        sectionHeight,
        0,
        sectionBackground
    )

    interface LinearSectionCallback {
        fun getItemSectionStr(position: Int): String
    }

    companion object {
        /**
         * The title a callback returns for a row that belongs to no section.
         */
        const val NO_SECTION = "-99"

        private fun Float.toPx(context: Context): Float = this * context.resources.displayMetrics.density
    }

    private val dividerHeight = 1
    private val dividerInset = innerContentHeight.toFloat().toPx(context).toInt()
    private val textLeft = (textLeftOffset ?: 0f).toPx(context)
    private val textRight = textRightOffset.toFloat().toPx(context)

    /**
     * Twice the text size, so the title sits in the middle with half a text height above and below.
     */
    private val headerHeight = (innerTextSize ?: 0) * 2

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textFontColor ?: Color.GRAY
        textSize = (innerTextSize ?: 0).toFloat()
    }

    private fun sectionOf(position: Int): String? = callback?.getItemSectionStr(position)

    private fun hasHeader(position: Int): Boolean {
        if (callback == null || innerTextSize == null) return false
        val section = sectionOf(position) ?: return false
        if (section == NO_SECTION) return false
        return position == 0 || section != sectionOf(position - 1)
    }

    private fun hasDivider(position: Int): Boolean =
        orientationAble == RecyclerView.VERTICAL && position > 0

    private fun validPosition(parent: RecyclerView, view: View): Int {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return if (position in 0 until count) position else RecyclerView.NO_POSITION
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = validPosition(parent, view)
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0)
            return
        }
        outRect.top = when {
            hasHeader(position) -> headerHeight
            hasDivider(position) -> dividerHeight
            else -> 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = validPosition(parent, child)
            if (position == RecyclerView.NO_POSITION) continue
            val bottom = child.top + child.translationY
            if (hasHeader(position)) {
                val top = bottom - headerHeight
                innerTextColor?.let {
                    paint.color = it
                    canvas.drawRect(left, top, right, bottom, paint)
                }
                val baseline = top + (headerHeight - textPaint.descent() - textPaint.ascent()) / 2
                canvas.save()
                canvas.clipRect(left, top, right - textRight, bottom)
                canvas.drawText(sectionOf(position) ?: "", left + textLeft, baseline, textPaint)
                canvas.restore()
            } else if (hasDivider(position)) {
                val top = bottom - dividerHeight
                paint.color = innerContentColor
                canvas.drawRect(left, top, left + dividerInset, bottom, paint)
                paint.color = distanceForEachItem
                canvas.drawRect(left + dividerInset, top, right, bottom, paint)
            }
        }
    }
}
