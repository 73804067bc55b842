/*
 * Serializes a getRedEnvelopeList request: the nullable mode and lastIndexOf pass unchanged into
 * GetRedEnvelopeListBean, which SendBean wraps with the timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.GetRedEnvelopeListBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class GetRedEnvelopeListMessageProduct(private val mode :String?,private val lastIndexOf :Int) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(GetRedEnvelopeListBean(mode, lastIndexOf), "getRedEnvelopeList", timestamp)
        return Gson().toJson(message)
    }
}
