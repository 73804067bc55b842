/*
 * Builds a login request as a JSONObject for account-and-password sign-in. The data object carries
 * the mode, a fixed Android device OS, the credentials and the notification CID.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class LoginAppIdPasswordMessageProduct(val account:String,val password:String,val notificationCID:String):SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        // Mode C goes with account plus password. The phone-based builders send A (password) and B
        // (SMS code) under the same login event.
        data.put("mode","C")
        data.put("deviceOS","Android")
        data.put("account",account)
        data.put("password",password)
        data.put("notificationCID",notificationCID)
        val jsonObject=JSONObject()
        jsonObject.put("event","login")
        jsonObject.put("data",data)
        jsonObject.put("timestamp",timestamp)
        return jsonObject
    }
}
