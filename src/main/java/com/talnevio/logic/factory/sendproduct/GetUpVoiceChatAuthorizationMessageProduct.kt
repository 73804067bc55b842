/*
 * Serializes a getUpVoiceChatAuthorization request to a JSON string. The conversation and upload
 * ID are wrapped in a GetUpVoiceChatAuthorizationBean, then placed in a SendBean with the event
 * name and timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.GetUpVoiceChatAuthorizationBean
import com.talnevio.bean.SendBean

class GetUpVoiceChatAuthorizationMessageProduct(val conversation:String?,val uploadID:String?):SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                GetUpVoiceChatAuthorizationBean(
                    conversation,uploadID
                ),"getUpVoiceChatAuthorization", timestamp
            )
        )
    }
}
