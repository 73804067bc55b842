package com.wu.augus.tipbar

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A tip bar that slides in at the top of the screen. [make] inflates the bar's layout; [show] adds it at the top of
 * the nearest CoordinatorLayout above the given view, else the activity's content frame (else the outermost
 * FrameLayout above it), sliding down over showAndHideTime ms; [dismiss] slides it up and removes it.
 */
class TSnackbar private constructor(
    private val parent: ViewGroup,
    /** The inflated bar, for the caller to fill in. */
    val view: View,
    private val duration: Int,
    private val showAndHideTime: Long
) {
    private var shown = false
    private val hide = Runnable { dismiss() }

    /** Adds the bar and slides it in; a positive duration hides it again that many ms after it is in. */
    fun show() {
        if (shown) return
        shown = true
        view.animate().cancel()
        if (view.parent == null) {
            parent.addView(view, topLayoutParams(parent))
        }
        view.visibility = View.INVISIBLE
        // The height is known only after layout.
        view.post {
            if (!shown) return@post
            view.translationY = -view.height.toFloat()
            view.visibility = View.VISIBLE
            view.animate().translationY(0f).setDuration(showAndHideTime).start()
        }
        if (duration > 0) {
            view.postDelayed(hide, showAndHideTime + duration)
        }
    }

    /** Slides the bar out and removes it; nothing happens if it is not shown. */
    fun dismiss() {
        if (!shown) return
        shown = false
        view.removeCallbacks(hide)
        view.animate().cancel()
        view.animate().translationY(-view.height.toFloat()).setDuration(showAndHideTime)
            .withEndAction { parent.removeView(view) }
            .start()
    }

    companion object {
        /**
         * A bar inflated from [layoutRes] for the screen holding [view]. A positive [duration] (ms) hides it
         * automatically; any other value (e.g. -2) keeps it until [dismiss]. [showAndHideTime] (ms) is the length of
         * the slide in and out.
         */
        fun make(view: View, duration: Int, layoutRes: Int, showAndHideTime: Long): TSnackbar {
            val parent = findParent(view)
            val bar = LayoutInflater.from(view.context).inflate(layoutRes, parent, false)
            return TSnackbar(parent, bar, duration, showAndHideTime)
        }

        private fun findParent(view: View): ViewGroup {
            var frame: FrameLayout? = null
            var current: View? = view
            while (current != null) {
                if (current is CoordinatorLayout) return current
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) return current
                    frame = current
                }
                current = current.parent as? View
            }
            return frame ?: throw IllegalArgumentException("no CoordinatorLayout or FrameLayout holds the view")
        }

        private fun topLayoutParams(parent: ViewGroup): ViewGroup.LayoutParams =
            if (parent is CoordinatorLayout) {
                CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { gravity = Gravity.TOP }
            } else {
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP
                )
            }
    }

    /** The call form `TSnackbar.Snackbar.a.make(…)` that TipUtils uses: the same [make]. */
    object Snackbar {
        val a = TSnackbar
    }
}
