/*
 * Serializes a switchChatRoomSticky request carrying a conversation and its sticky flag, plus the
 * timestamp, through SendBean and Gson.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.SwitchChatRoomStickyBean

class SwitchChatRoomStickyMessageProduct(private val conversation: String?,
                                         private val sticky: Boolean = false) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val profile = SendBean(SwitchChatRoomStickyBean(conversation, sticky), "switchChatRoomSticky", timestamp)
        return Gson().toJson(profile)
    }
}
