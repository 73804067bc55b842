/*
 * Check-box and radio-button callbacks by position; radio ones add a visibility value.
 */
package com.talnevio.listener

interface OnChatCreateClickListener {
    fun onCheckBoxCheck(position: Int)
    fun onRadioButtonCheck(position: Int, visibility: Int)
}
