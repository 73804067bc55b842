/*
 * Serializes a getRedEnvelopeRecord request: the nullable mode and lastindexof pass unchanged into
 * GetRedEnvelopeRecordBean, which SendBean wraps with the timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetRedEnvelopeRecordBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetRedEnvelopeRecordMessageProduct(private val mode: String?, private val lastindexof :Int) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetRedEnvelopeRecordBean(mode, lastindexof), "getRedEnvelopeRecord", timestamp)
        return Gson().toJson(message)
    }
}
