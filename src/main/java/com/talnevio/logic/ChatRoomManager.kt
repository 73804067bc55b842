package com.talnevio.logic

import android.view.LayoutInflater
import android.view.View

/**
 * Places the long-press menu of a chat message. The menu layout is inflated and measured the same
 * way PopupWindowManager does it, so the sizes match the window that is shown. All values are
 * screen coordinates for PopupWindow.showAtLocation with Gravity.NO_GRAVITY.
 */
class ChatRoomManager private constructor() {

    companion object {
        @JvmField
        val instance = ChatRoomManager()

        fun getInstance() = instance
    }

    /**
     * Above the message when the menu fits between the screen top and the message; otherwise just
     * below the message. E.g. a message at y 500 and a 120 px menu gives 380; a message at y 60
     * gives 60 + the message height.
     */
    fun getMenuLocationY(view: View, layoutRes: Int): Int {
        val location = getLocationOnScreen(view)
        val menuHeight = measureMenu(view, layoutRes).measuredHeight
        val above = location[1] - menuHeight
        return if (above >= 0) above else location[1] + view.height
    }

    /**
     * A friend's message sits on the left, so the menu starts at the message's left edge.
     */
    fun getFriendMenuLocationX(view: View): Int {
        return getLocationOnScreen(view)[0]
    }

    /**
     * My message sits on the right, so the menu ends at the message's right edge (never left of the
     * screen).
     */
    fun getMyMenuLocationX(view: View, layoutRes: Int): Int {
        val location = getLocationOnScreen(view)
        val menuWidth = measureMenu(view, layoutRes).measuredWidth
        return maxOf(0, location[0] + view.width - menuWidth)
    }

    private fun getLocationOnScreen(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    private fun measureMenu(view: View, layoutRes: Int): View {
        val menuView = LayoutInflater.from(view.context).inflate(layoutRes, null)
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return menuView
    }
}
