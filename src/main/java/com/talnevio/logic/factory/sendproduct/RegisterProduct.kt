/*
 * Builds the register request, carrying only the SMS code in data. The full serialized text is
 * passed to Lcg.api under a fixed label before the object is returned.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.logic.Lcg
import org.json.JSONObject

class RegisterProduct(val smsCode:String):SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        data.put("smsCode",smsCode)
        val jsonObject = JSONObject()
        jsonObject.put("event", "register")
        jsonObject.put("data", data)
        jsonObject.put("timestamp", timestamp)
        Lcg.api("Socket送出訊息字串",jsonObject.toString())
        return jsonObject
    }
}
