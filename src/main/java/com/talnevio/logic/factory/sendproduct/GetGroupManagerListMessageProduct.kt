/*
 * Serializes a getGroupManagerList request for the conversation, which may be null, through
 * GetGroupManagerListBean and SendBean with the timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetGroupManagerListBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetGroupManagerListMessageProduct(private val conversation: String?) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetGroupManagerListBean(conversation), "getGroupManagerList", timestamp)
        return Gson().toJson(message)
    }
}
