/*
 * Serializes a request naming the contact invitations to mark as read. The list of member IDs goes
 * into a ReadContactInvitationDataBean inside a SendBean.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.ReadContactInvitationDataBean
import com.talnevio.bean.SendBean

class ReadContactInvitationMessageProduct(val memberList:List<Int>) :SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                ReadContactInvitationDataBean(
                    memberList
                ), "readContactInvition", timestamp
            )
        )
    }
}
