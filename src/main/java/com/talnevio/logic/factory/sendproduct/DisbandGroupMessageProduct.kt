/*
 * Serializes a disbandGroup request that names the conversation, which may be null, inside
 * DisbandGroupBean and SendBean along with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.DisbandGroupBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class DisbandGroupMessageProduct(private val conversation: String?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(DisbandGroupBean(conversation), "disbandGroup", timestamp)
        return Gson().toJson(message)
    }
}
