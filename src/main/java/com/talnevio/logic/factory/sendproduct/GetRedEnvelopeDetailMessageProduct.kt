/*
 * Serializes a getRedEnvelopeDetail request for the given id, through GetRedEnvelopeDetailBean and
 * SendBean with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetRedEnvelopeDetailBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetRedEnvelopeDetailMessageProduct(private val id :Int) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetRedEnvelopeDetailBean(id), "getRedEnvelopeDetail", timestamp)
        return Gson().toJson(message)
    }
}
