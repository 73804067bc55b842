/*
 * Wraps a CreateRedEnvelopeBean that the caller has already built in SendBean under the
 * createRedEnvelope event; this class adds only the event name and timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.CreateRedEnvelopeBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class CreateRedEnvelopeMessageProduct(private val createRedEnvelope: CreateRedEnvelopeBean) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(createRedEnvelope, "createRedEnvelope", timestamp)
        return Gson().toJson(message)
    }
}
