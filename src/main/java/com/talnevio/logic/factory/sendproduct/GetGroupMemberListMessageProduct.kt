/*
 * Serializes a getGroupMemberList request for the conversation, which may be null, through
 * GetGroupMemberListBean and SendBean with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetGroupMemberListBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetGroupMemberListMessageProduct(private val conversation: String?) : SendProfileProduct{

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetGroupMemberListBean(conversation), "getGroupMemberList", timestamp)
        return Gson().toJson(message)
    }
}
