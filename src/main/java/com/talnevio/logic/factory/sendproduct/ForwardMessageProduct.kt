/*
 * Wraps a ForwardBean built by the caller, unchanged, in SendBean under the forward event, and
 * returns Gson's JSON text for it.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.ForwardBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class ForwardMessageProduct(private val forward: ForwardBean) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(forward, "forward", timestamp)
        return Gson().toJson(message)
    }
}
