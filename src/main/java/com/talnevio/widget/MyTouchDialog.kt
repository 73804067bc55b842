/*
 * A Dialog that hides the soft keyboard on a touch-down that no view inside the dialog consumed,
 * since only such touches reach Dialog.onTouchEvent.
 */
package com.talnevio.widget

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.talnevio.logic.Lcg
import com.talnevio.utils.KeyBoardUtils

/**
 *
 * 监听Dialog点击事件
 *
 */
class MyTouchDialog(context: Context, @StyleRes val themeResId: Int) : Dialog(context, themeResId) {
    override fun addContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.addContentView(view, params)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Lcg.d("MyTouchDialog","onTouchEventv event action: ${event.action}")

        if (event.action == MotionEvent.ACTION_DOWN){
            // Only ACTION_DOWN triggers the hide, so a single tap hides the keyboard once, not on
            // every move event.
            KeyBoardUtils().hideSoftKeyBoard(context,this.window?.decorView!!)
        }
        // super.onTouchEvent is never called, so Dialog's own handling of touches outside is
        // skipped, and false reports the event as not consumed.
        return false
    }
}
