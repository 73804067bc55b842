/*
 * Builds the logout request from only the event name, an empty data object and the timestamp. It
 * takes no input from the caller and does no logging.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class LogOutMessageProduct:SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val jsonObject=JSONObject()
        jsonObject.put("event","logout")
        jsonObject.put("data", JSONObject())
        jsonObject.put("timestamp",timestamp)
        return jsonObject
    }
}
