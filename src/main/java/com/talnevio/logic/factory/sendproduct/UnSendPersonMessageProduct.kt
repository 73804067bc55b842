/*
 * Builds the same UnSendBean payload as the unsend request, but sends it under the unsendPerson
 * event name with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.UnSendBean

class UnSendPersonMessageProduct(private val conversation: String?,
                                 private val messageID: String?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val profile = SendBean(UnSendBean(conversation, messageID), "unsendPerson", timestamp)
        return Gson().toJson(profile)
    }
}
