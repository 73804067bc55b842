/*
 * Builds the getUpGroupAvatarAuthorization request for one group conversation by hand with
 * org.json instead of through a bean, and returns its text.
 */
package com.talnevio.logic.factory.sendproduct

import com.talnevio.logic.Lcg
import org.json.JSONObject

class GetUpGroupAvatarAuthorizationMessageProduct(val conversationId:String):SendProfileProduct{
    override fun getMessage(timestamp:Long):String{
        val data = JSONObject()
        // The wire key is spelled conversationID, not the property's conversationId.
        data.put("conversationID",conversationId)
        val jsonObject = JSONObject()
        jsonObject.put("event","getUpGroupAvatarAuthorization")
        jsonObject.put("data",data)
        jsonObject.put("timestamp",timestamp)
        // The logged text is exactly the string returned, labelled with the event name.
        Lcg.api("getUpGroupAvatarAuthorization",jsonObject.toString())
        return jsonObject.toString()
    }
}
