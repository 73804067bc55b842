/*
 * Single callback signalling that the keyboard was dismissed.
 */
package com.talnevio.listener

interface OnKeyboardDismissListener {
    fun onKeyboardDismiss()
}
