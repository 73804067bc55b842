/*
 * Serializes an updateGroup request with a conversation, name and announcement, any of which may
 * be null, stamped with the caller's timestamp through SendBean and Gson.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.UpdateGroupBean

class UpdateGroupMessageProduct(private val conversation: String?,
                                private val name: String?,
                                private val announcement: String?) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val profile = SendBean(UpdateGroupBean(conversation, name, announcement), "updateGroup", timestamp)
        return Gson().toJson(profile)
    }
}
