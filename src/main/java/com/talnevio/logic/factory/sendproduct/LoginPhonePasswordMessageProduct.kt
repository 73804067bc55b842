/*
 * Builds a login request for phone-and-password sign-in. The country, phone, password and
 * notification CID go into data along with the mode and a fixed Android OS tag.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class LoginPhonePasswordMessageProduct(val country:String,val phone:String,val password:String,val notificationCID:String):SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        // Mode A marks this variant. Mode B sends the same country and phone fields, but with
        // smsCode where the password would be.
        data.put("mode","A")
        data.put("deviceOS","Android")
        data.put("country",country)
        data.put("phone",phone)
        data.put("password",password)
        data.put("notificationCID",notificationCID)
        val jsonObject=JSONObject()
        jsonObject.put("event","login")
        jsonObject.put("data",data)
        jsonObject.put("timestamp",timestamp)
        return jsonObject
    }
}
