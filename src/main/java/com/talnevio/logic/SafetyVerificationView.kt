/*
 * Draws a verification code as four tilted characters in one random colour, centred in the view.
 * setSafetyVerification stores the text and raises needsRandomize. The next onDraw then picks the
 * colour through paintText, rolls the angles, derives the positions from the text bounds and
 * clears the flag. Later draws replay the stored values, so the picture stays fixed until new text
 * arrives.
 */
package com.talnevio.logic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import java.util.Random

class SafetyVerificationView : View {
    /**
     * rotation1 and pivot1 go with char0, rotation2 and pivot2 with char1, and so on; all are set
     * only on a randomizing draw and reused afterwards.
     */
    private var rotation1 = 0f
    private var pivot1X = 0f
    private var pivot1Y = 0f
    private var char0X = 0f
    private var char0Y = 0f
    private var rotation2 = 0f
    private var pivot2X = 0f
    private var pivot2Y = 0f
    private var char1X = 0f
    private var char1Y = 0f
    private var rotation3 = 0f
    private var pivot3X = 0f
    private var pivot3Y = 0f
    private var char2X = 0f
    private var char2Y = 0f
    private var rotation4 = 0f
    private var pivot4X = 0f
    private var pivot4Y = 0f
    private var char3X = 0f
    private var char3Y = 0f
    private var needsRandomize = true
    private var verificationText = ""
    private var textColor = 0

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Builds a new Paint on each read. While needsRandomize is set it rolls textColor:
     * nextInt(0x00ffffff) yields an RGB value from 0 to 0xfffffe, and the OR with 0xff000000 makes
     * it fully opaque. Otherwise it reuses the stored textColor.
     */
    private val paintText: Paint
        get() {
            val textPaint = Paint()
            textPaint.textSize = 55f
            textPaint.setTextAlign(Paint.Align.LEFT)
            textPaint.setAntiAlias(true)
            if (needsRandomize) {
                textColor = (0xff000000 or (Random().nextInt(0x00ffffff).toLong())).toInt()
                textPaint.color = textColor
            } else {
                textPaint.setColor(textColor)
            }
            return textPaint
        }

    /**
     * Gives the left x that centres the given width, using integer halves: a measured width of 400
     * and a text width of 150 give 200 - 75 = 125.
     */
    private fun getTextMeasuredWidth(rectWidth: Int): Float =
        ((measuredWidth / 2) - (rectWidth / 2)).toFloat()

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Characters 0 to 3 are indexed below, so non-empty text must hold at least four
        // characters; any beyond the fourth are not drawn.
        if (verificationText.isEmpty()) return
        val textPaint = paintText
        val textBounds = Rect()
        textPaint.getTextBounds(verificationText, 0, verificationText.length, textBounds)
        val fontMetrics = textPaint.getFontMetricsInt()
        // Centres the font box vertically. With height 100, top -50 and bottom 13, (100 - 13 - 50)
        // / 2 = 18 in integer division, and subtracting top adds 50, so the baseline is 68.
        val baseline: Float =
            ((measuredHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top).toFloat()
        if (needsRandomize) {
            needsRandomize = false

            rotation1 = (3..7).random().toFloat()
            pivot1X = getTextMeasuredWidth(textBounds.width())
            pivot1Y = baseline
            char0X = getTextMeasuredWidth(textBounds.width()) - 40.0f
            char0Y = baseline

            rotation2 = (-27..-23).random().toFloat()
            pivot2X = getTextMeasuredWidth(textBounds.width())
            pivot2Y = baseline
            char1X = getTextMeasuredWidth(textBounds.width()) + 20.0f
            char1Y = baseline


            rotation3 = (38..42).random().toFloat()
            pivot3X = getTextMeasuredWidth(textBounds.width()) + 40.0f
            pivot3Y = baseline
            char2X = getTextMeasuredWidth(textBounds.width()) + 80.0f
            char2Y = baseline

            rotation4 = -60f
            pivot4X = getTextMeasuredWidth(textBounds.width()) + 130.0f
            pivot4Y = baseline
            char3X = getTextMeasuredWidth(textBounds.width()) + 170.0f
            char3Y = baseline

            // Rotations are never saved or restored, so they compound. The second character turns
            // by rotation1 plus rotation2, and each later pivot is taken in the already rotated
            // coordinates.
            canvas?.rotate(rotation1, pivot1X, pivot1Y)
            canvas?.drawText(verificationText[0].toString(), char0X, char0Y, textPaint)


            canvas?.rotate(rotation2, pivot2X, pivot2Y)
            canvas?.drawText(verificationText[1].toString(), char1X, char1Y, textPaint)


            canvas?.rotate(rotation3, pivot3X, pivot3Y)
            canvas?.drawText(verificationText[2].toString(), char2X, char2Y, textPaint)


            canvas?.rotate(rotation4, pivot4X, pivot4Y)
            canvas?.drawText(verificationText[3].toString(), char3X, char3Y, textPaint)
        } else {
            canvas?.rotate(rotation1, pivot1X, pivot1Y)
            canvas?.drawText(verificationText[0].toString(), char0X, char0Y, textPaint)


            canvas?.rotate(rotation2, pivot2X, pivot2Y)
            canvas?.drawText(verificationText[1].toString(), char1X, char1Y, textPaint)


            canvas?.rotate(rotation3, pivot3X, pivot3Y)
            canvas?.drawText(verificationText[2].toString(), char2X, char2Y, textPaint)


            canvas?.rotate(rotation4, pivot4X, pivot4Y)
            canvas?.drawText(verificationText[3].toString(), char3X, char3Y, textPaint)
        }
    }


    /**
     * Does not redraw by itself; the new text, colour and layout appear on the next onDraw.
     */
    fun setSafetyVerification(verification: String) {
        verificationText = verification
        needsRandomize = true
    }
}
