/*
 * Serializes an updateGroupManagerList request with a conversation and a list of Int members,
 * stamped with the timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.SendBean
import com.talnevio.bean.UpdateGroupManagerListBean
import com.talnevio.logic.Lcg

class UpdateGroupManagerListMessageProduct(private val conversation: String?, private val memberList: List<Int>) :
    SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val profile = SendBean(UpdateGroupManagerListBean(conversation, memberList),
            "updateGroupManagerList", timestamp)
        // Gson runs twice on the same profile, once for Lcg.d and once for the returned string.
        Lcg.d(Gson().toJson(profile))
        return Gson().toJson(profile)
    }

}
