/*
 * Builds the refreshSecureCode request with an empty data object and the timestamp. No caller
 * input is needed, and nothing is logged.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class RefreshSecureCodeMessageProduct:SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        val jsonObject = JSONObject()
        jsonObject.put("event", "refreshSecureCode")
        jsonObject.put("data", data)
        jsonObject.put("timestamp", timestamp)
        return jsonObject
    }
}
