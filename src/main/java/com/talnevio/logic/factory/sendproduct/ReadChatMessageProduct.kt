/*
 * Serializes a readChat request that marks a conversation as read up to readTime. The values are
 * wrapped in ReadChatBean and SendBean.
 */
package com.talnevio.logic.factory.sendproduct

import com.google.gson.Gson
import com.talnevio.bean.ReadChatBean
import com.talnevio.bean.SendBean

/**
 * readTime defaults to 0, so ReadChatMessageProduct(c) still sends readTime 0 rather than leaving
 * it out.
 */
class ReadChatMessageProduct(val conversation:String?,val readTime:Long=0):SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        return Gson().toJson(
            SendBean(
                ReadChatBean(
                    conversation,readTime
                ),"readChat", timestamp
            )
        )
    }
}
