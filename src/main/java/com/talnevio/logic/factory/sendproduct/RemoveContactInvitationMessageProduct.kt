/*
 * Serializes a request that removes one contact invitation by its integer ID.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.RemoveContactInvitationDataBean
import com.talnevio.bean.SendBean

class RemoveContactInvitationMessageProduct(val id:Int) :SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                RemoveContactInvitationDataBean(
                    id),
                "removeContactInvition", timestamp)
        )
    }
}
