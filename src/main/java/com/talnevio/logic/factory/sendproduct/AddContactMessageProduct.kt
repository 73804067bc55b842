/*
 * Serializes an addContact request: appId, introduction and mode pass unchanged into
 * AddContactDataBean, which SendBean wraps with the timestamp before Gson returns the string.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.AddContactDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class AddContactMessageProduct(private val appId: String, private val introduction: String, private val mode: Int) : SendProfileProduct{

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(AddContactDataBean(appId,introduction,mode),"addContact", timestamp)
        return Gson().toJson(message)
    }
}
