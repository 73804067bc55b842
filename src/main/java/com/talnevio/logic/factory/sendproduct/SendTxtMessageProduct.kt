/*
 * Wraps a conversation and its text content in a SendBean under the send event, then serializes it
 * to a JSON string with Gson.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.SendTxtBean

class SendTxtMessageProduct(private val conversation: String?, private val content: String) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val profile = SendBean(SendTxtBean(conversation, content), "send", timestamp)
        return Gson().toJson(profile)
    }
}
