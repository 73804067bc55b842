/*
 * Single callback asking the host to update the chat tab badge.
 */
package com.talnevio.listener

interface OnChatListFragmentListener {
    fun onchangeChatTabBadge()
}
