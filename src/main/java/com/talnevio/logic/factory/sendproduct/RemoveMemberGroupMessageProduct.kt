/*
 * Serializes a removeMemberGroup request. It pairs a conversation with the list of member IDs to
 * remove, in a RemoveMemberGroupBean inside a SendBean.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.RemoveMemberGroupBean
import com.talnevio.bean.SendBean

class RemoveMemberGroupMessageProduct(val conversation:String?,val memberList:List<Int>):SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                RemoveMemberGroupBean(
                    conversation,
                    memberList
                ),"removeMemberGroup", timestamp
            )
        )
    }
}
