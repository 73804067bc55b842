/*
 * Builds the acceptContact request text: the id goes into AcceptContactDataBean, SendBean wraps it
 * with the caller's timestamp, and a new Gson serializes the result.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.AcceptContactDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class AcceptContactMessageProduct(private val id: Int) : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(AcceptContactDataBean(id), "acceptContact", timestamp)
        return Gson().toJson(message)
    }
}
