/*
 * Serializes a leaveGroup request for one conversation: a LeaveGroupBean inside a SendBean with
 * the event name and timestamp, turned into text by Gson.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.LeaveGroupBean
import com.talnevio.bean.SendBean

class LeaveGroupMessageProduct(val conversation:String?) :SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                LeaveGroupBean(
                    conversation
                ),"leaveGroup", timestamp
            )
        )
    }
}
