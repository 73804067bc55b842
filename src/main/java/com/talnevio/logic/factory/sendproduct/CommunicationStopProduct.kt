/*
 * Returns the communicationStop request as JSON text; the payload bean takes no arguments, so the
 * timestamp is the only caller input.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.bean.CommunicationStopDataBean
import com.talnevio.bean.SendBean

import com.google.gson.Gson

class CommunicationStopProduct : SendProfileProduct {

    override fun getMessage(timestamp: Long): String {
        val message = SendBean(CommunicationStopDataBean(), "communicationStop", timestamp)
        return Gson().toJson(message)
    }
}
