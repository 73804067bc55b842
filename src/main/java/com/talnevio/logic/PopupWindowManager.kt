/*
 * Wraps a PopupWindow whose content is inflated from a layout resource, configured through the
 * chained setters of the nested Init builder. Init.build passes the builder to the constructor,
 * whose init block inflates the layout and creates the window only when a layout and a context
 * were set. dismiss and showAtLocation repeat that same check and do nothing otherwise, because
 * the lateinit view and window stay unset when it fails.
 */
package com.talnevio.logic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

class PopupWindowManager(init: Init) {
    /**
     * Declared above the init block so it is assigned before that block reads it; property
     * initializers and init blocks run in declaration order.
     */
    private val init: Init = init
    private lateinit var popupWindowView: View
    private lateinit var popupWindow: PopupWindow

    companion object {
        /**
         * Default layout value meaning none was set; the manager then builds no window.
         */
        const val NO_LAYOUT = -1
    }

    fun dismiss() {
        if (NO_LAYOUT != init.getLayout() && null != init.getContext()) {
            popupWindow.dismiss()
        }
    }

    /**
     * Has no layout check: if no layout or context was set, popupWindowView was never assigned and
     * this throws.
     */
    fun findViewById(view: Int): View? {
        return popupWindowView.findViewById(view)
    }

    init {
        if (NO_LAYOUT != init.getLayout() && null != init.getContext()) {
            // With a null root, the layout's own root layout_width and layout_height are not
            // applied; the window size comes from Init's width and height instead.
            popupWindowView = LayoutInflater.from(init.getContext()).inflate(init.getLayout(), null)
            // Measures the content with no size limit before the window is created.
            popupWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            popupWindow = PopupWindow(popupWindowView, init.getWidth(), init.getHeight())
            popupWindow.isOutsideTouchable = init.isOutsideTouchable
            popupWindow.softInputMode = init.getSoftInputMode()
        }
    }

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        if (NO_LAYOUT != init.getLayout() && null != init.getContext()) {
            popupWindow.showAtLocation(parent, gravity, x, y)
        }
    }

    class Init {
        constructor() {}

        fun build(): PopupWindowManager {
            return PopupWindowManager(this)
        }

        fun getWidth(): Int {
            return width
        }

        fun setWidth(popupWindowWidth: Int): Init {
            width = popupWindowWidth
            return this
        }

        fun getHeight(): Int {
            return height
        }

        fun setHeight(popupWindowHeight: Int): Init {
            height = popupWindowHeight
            return this
        }

        fun getLayout(): Int {
            return layout
        }

        fun setLayout(popupWindowLayout: Int): Init {
            layout = popupWindowLayout
            return this
        }

        /**
         * Sets the flag and returns this for chaining, as all setters here do; the property of the
         * same name can only be read from outside.
         */
        fun isOutsideTouchable(outsideTouchable: Boolean): Init {
            this.isOutsideTouchable = outsideTouchable
            return this
        }

        fun getContext(): Context? {
            return context
        }

        fun setContext(context: Context): Init {
            this.context = context
            return this
        }

        fun getSoftInputMode(): Int {
            return softInputMode
        }

        fun setSoftInputMode(mainKeys: Int): Init {
            softInputMode = mainKeys
            return this
        }

        private var layout: Int = NO_LAYOUT
        /**
         * Defaults give a full-width window as tall as its content, closed by outside touches,
         * resizing for the soft keyboard.
         */
        private var width = ViewGroup.LayoutParams.MATCH_PARENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        public var isOutsideTouchable: Boolean = true
            private set

        private var context: Context? = null

        private var softInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }
}
