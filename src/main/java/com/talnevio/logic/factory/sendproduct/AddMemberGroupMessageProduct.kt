/*
 * Produces the addMemberGroup request string: the nullable conversation and the member id list go
 * into AddMemberGroupBean, which SendBean wraps with the timestamp before Gson serializes it.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.AddMemberGroupBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class AddMemberGroupMessageProduct(private val conversation: String?, private val memberList: List<Int>) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(AddMemberGroupBean(conversation, memberList), "addMemberGroup", timestamp)
        return Gson().toJson(message)
    }
}
