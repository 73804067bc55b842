/*
 * Serializes an unsend request for one messageID in a conversation, wrapping an UnSendBean in a
 * SendBean with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.UnSendBean

class UnSendMessageProduct(private val conversation: String?,
                           private val messageID: String?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val profile = SendBean(UnSendBean(conversation, messageID), "unsend", timestamp)
        return Gson().toJson(profile)
    }
}
