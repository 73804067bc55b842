/*
 * Turns a getUpChatPhotoAuthorization request into a JSON string. The conversation and upload ID
 * go into a GetUpChatPhotoAuthorizationBean, which SendBean wraps with the event name and
 * timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.GetUpChatPhotoAuthorizationBean
import com.talnevio.bean.SendBean

class GetUpChatPhotoAuthorizationMessageProduct(val conversation:String?,val uploadID:String?):SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        // A fresh Gson is created on each call, so nothing carries over between messages.
        return Gson().toJson(
            SendBean(
                GetUpChatPhotoAuthorizationBean(
                    conversation,uploadID
                ),"getUpChatPhotoAuthorization", timestamp
            )
        )
    }
}
