/*
 * Serializes a createGroup request whose payload is a CreateGroupBean built from the ids list,
 * wrapped in SendBean with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.CreateGroupBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class CreateGroupMessageProduct(private val ids: List<Int>) : SendProfileProduct {
    override fun getMessage(timestamp: Long): String {
        val message = SendBean(CreateGroupBean(ids), "createGroup", timestamp)
        return Gson().toJson(message)
    }
}
