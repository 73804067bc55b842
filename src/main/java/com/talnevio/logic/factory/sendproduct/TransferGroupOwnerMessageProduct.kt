/*
 * Serializes a transferGroupOwner request naming the conversation and a Long designator value,
 * stamped with the caller's timestamp through SendBean and Gson.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.TransferGroupOwnerBean

class TransferGroupOwnerMessageProduct(private val conversation: String?, private val designator: Long) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(TransferGroupOwnerBean(conversation, designator), "transferGroupOwner", timestamp)
        return Gson().toJson(message)
    }
}
