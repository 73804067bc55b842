/*
 * Builds the sendLoginSms request with country and phone in data. It pairs with the SMS-code login
 * builder, which sends the same fields plus smsCode.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class SendLoginSmsMessageProduct(val country:String,val phone:String):SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        data.put("country",country)
        data.put("phone",phone)
        val jsonObject=JSONObject()
        jsonObject.put("event","sendLoginSms")
        jsonObject.put("data",data)
        jsonObject.put("timestamp",timestamp)
        return jsonObject
    }
}
