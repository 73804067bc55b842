/*
 * Builds the registerValidate request from nickname, password, invite, country, phone and
 * notification CID. Each value goes into the data object unchanged under a key matching its
 * property name. The request is returned as a JSONObject for the caller to send.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class RegisterValidateMessageProduct(val nickname:String,val password:String,val invite:String
                                     ,val country:String,val phone:String,val notificationCID:String):SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        data.put("nickname",nickname)
        data.put("password",password)
        data.put("invite",invite)
        data.put("country",country)
        data.put("phone",phone)
        data.put("notificationCID",notificationCID)
        val jsonObject = JSONObject()
        jsonObject.put("event", "registerValidate")
        jsonObject.put("data", data)
        jsonObject.put("timestamp", timestamp)
        return jsonObject
    }
}
