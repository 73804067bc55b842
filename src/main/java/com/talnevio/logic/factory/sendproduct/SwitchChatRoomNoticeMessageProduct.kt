/*
 * Serializes a switchChatRoomNotice request carrying a conversation and its notice flag, plus the
 * timestamp, through SendBean and Gson.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.SwitchChatRoomNoticeBean

class SwitchChatRoomNoticeMessageProduct(private val conversation: String?,
                                         private val notice: Boolean = false) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val profile = SendBean(SwitchChatRoomNoticeBean(conversation, notice), "switchChatRoomNotice", timestamp)
        return Gson().toJson(profile)
    }
}
