/*
 * Chat-room callbacks for picture and red-envelope taps, and for long presses with message
 * details.
 */
package com.talnevio.listener

import android.view.View

interface OnChatRoomClickListener {
    fun onChatRoomPictureClick(position: Int)
    fun onChatRoomLongClick(position: Int, type: String, isMyMessage: Boolean, view: View, text: String)
    fun onChatRoomRedEnvelopeClick(position: Int, isMyMessage: Boolean)

}
