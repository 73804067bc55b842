/*
 * Returns the communicationStart request as JSON text; the payload bean takes no arguments, so the
 * timestamp is the only caller input.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.CommunicationStartDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class CommunicationStartProduct : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(CommunicationStartDataBean(), "communicationStart", timestamp)
        return Gson().toJson(message)
    }
}
