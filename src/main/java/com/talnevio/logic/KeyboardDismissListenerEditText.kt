/*
 * An AppCompatEditText that tells an optional OnKeyboardDismissListener when Back is pressed
 * before the input method handles it, and swallows exceptions thrown during long-click handling.
 */
package com.talnevio.logic

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

import com.talnevio.listener.OnKeyboardDismissListener

class KeyboardDismissListenerEditText : androidx.appcompat.widget.AppCompatEditText {

    private var keyboardDismissListener: OnKeyboardDismissListener? = null

    constructor(context: Context) : super(context)

    /**
     * Fires only on ACTION_UP of BACK, so once per press, and still defers to super, so the normal
     * dismissal proceeds.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // 按返回键时才触发OnKeyboardDismissListener接口
        if (KeyEvent.KEYCODE_BACK == keyCode && event.action == KeyEvent.ACTION_UP) {
            keyboardDismissListener?.onKeyboardDismiss()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Any exception from the default long-click handling is caught and reported as handled (true).
     */
    override fun performLongClick(): Boolean {
        return try {
            super.performLongClick()
        } catch (e: Exception) {
            true
        }
    }

    fun setOnKeycodeBackListener(listener: OnKeyboardDismissListener?) {
        keyboardDismissListener = listener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

}
