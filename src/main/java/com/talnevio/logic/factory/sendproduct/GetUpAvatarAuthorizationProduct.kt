/*
 * Builds the getUpAvatarAuthorization socket request as a JSONObject with an empty data object and
 * the caller's timestamp. It passes the serialized text to Lcg.api under a fixed label before
 * returning the object.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.logic.Lcg
import org.json.JSONObject

class GetUpAvatarAuthorizationProduct: SendProduct{
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data = JSONObject()
        val jsonObject = JSONObject()
        jsonObject.put("event","getUpAvatarAuthorization")
        jsonObject.put("data",data)
        jsonObject.put("timestamp",timestamp)
        Lcg.api("Socket送出訊息字串",jsonObject.toString())
        return jsonObject
    }
}
