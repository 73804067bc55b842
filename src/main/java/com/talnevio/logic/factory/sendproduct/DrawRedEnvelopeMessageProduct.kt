/*
 * Produces the drawRedEnvelope request: the nullable conversation and redEnvelopeID go into
 * DrawRedEnvelopeBean, which SendBean wraps with the timestamp before Gson serializes it.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.DrawRedEnvelopeBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class DrawRedEnvelopeMessageProduct(private val conversation: String?, private val redEnvelopeID: Int) : SendProfileProduct{

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(DrawRedEnvelopeBean(conversation, redEnvelopeID), "drawRedEnvelope", timestamp)
        return Gson().toJson(message)
    }
}
