/*
 * Serializes a createPlatformExchange request: platformID and point go into
 * CreatePlatformExchangeBean, which SendBean wraps with the event name and timestamp before Gson
 * converts it.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.CreatePlatformExchangeBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class CreatePlatformExchangeProduct(private val platformID :Int,private val point :Int) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(CreatePlatformExchangeBean(platformID,point), "createPlatformExchange", timestamp)
        return Gson().toJson(message)
    }
}
