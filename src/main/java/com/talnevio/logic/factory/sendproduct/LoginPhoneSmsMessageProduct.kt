/*
 * Builds a login request for phone-and-SMS-code sign-in. The data object holds the mode, Android
 * OS tag, country, phone, SMS code and notification CID.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class LoginPhoneSmsMessageProduct(val country:String,val phone:String,val smsCode:String,val notificationCID:String):SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        // Mode B distinguishes this from the password logins. The server gets the same login event
        // name for all three modes.
        data.put("mode","B")
        data.put("deviceOS","Android")
        data.put("country",country)
        data.put("phone",phone)
        data.put("smsCode",smsCode)
        data.put("notificationCID",notificationCID)
        val jsonObject=JSONObject()
        jsonObject.put("event","login")
        jsonObject.put("data",data)
        jsonObject.put("timestamp",timestamp)
        return jsonObject
    }
}
