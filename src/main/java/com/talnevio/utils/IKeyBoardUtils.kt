/*
 * Declares operations that show or hide the soft keyboard for a view.
 */
package com.talnevio.utils

import android.content.Context
import android.view.View

interface IKeyBoardUtils {
    fun hideSoftKeyBoard(context: Context, view: View)
    fun showSoftKeyBoard(context: Context, view: View)
}
