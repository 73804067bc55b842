/*
 * Builds the securePass request, sending the caller's secure code as the only data field.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class SecurePassMessageProduct(val secureCode:String):SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        data.put("secureCode",secureCode)
        val jsonObject=JSONObject()
        jsonObject.put("event","securePass")
        jsonObject.put("data",data)
        jsonObject.put("timestamp", timestamp)
        return jsonObject
    }
}
