/*
 * Builds the sendRegisterSms request as an org.json object tagged with the caller's timestamp.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class SendRegisterSmsMessageProduct : SendProduct {
    override fun getSendMessage(timestamp: Long): JSONObject {
        val obj = JSONObject()
        val message = JSONObject()
        message.put("event", "sendRegisterSms")
        // The data field is always an empty object, never left out.
        message.put("data", obj)
        message.put("timestamp", timestamp)
        return message
    }
}
