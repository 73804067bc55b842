/*
 * Read, sticky and delete actions for a chat row, by position and conversation id.
 */
package com.talnevio.listener

interface OnChatListMenuListener {
    fun onClickRead(read: Boolean, position: Int, conversationId: String)
    fun onClickSticky(sticky: Boolean, position: Int, conversationId: String)
    fun onDelete(position: Int, conversationId: String)
}
