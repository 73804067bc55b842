/*
 * Builds the getCountryCode request as a JSONObject with an empty data object, passes its text to
 * Lcg.api, and then returns that same object.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.logic.Lcg

import org.json.JSONObject

class GetCountryCodeMessageProduct : SendProduct {
    override fun getSendMessage(timestamp: Long): JSONObject {
        val socketData = JSONObject()

        val json = JSONObject().apply {
            put("event", "getCountryCode"); put("data", socketData); put("timestamp", timestamp)
        }

        Lcg.api("Socket送出訊息字串", json.toString())
        return json
    }
}
