/*
 * Builds the sendDeviceInfo request from the device UUID, language and notification CID. The
 * values are held as private fields and written into the data object on each call.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

class SendDeviceInfoMessageProduct(uuid:String,language:String,notificationCid:String):SendProduct{
    /**
     * Set in init from the constructor arguments, so unlike the other builders these values cannot
     * be read from outside the class.
     */
    private val uuid:String
    private val language:String
    private val notificationCid:String
    init{
        this.uuid=uuid
        this.language=language
        this.notificationCid=notificationCid
    }
    override fun getSendMessage(timestamp:Long):JSONObject{
        val data=JSONObject()
        // The wire keys are UUID in upper case and notificationCID, which differ from the field
        // names uuid and notificationCid.
        data.put("UUID",uuid)
        data.put("language",language)
        data.put("notificationCID",notificationCid)
        val jsonObject = JSONObject()
        jsonObject.put("event", "sendDeviceInfo")
        jsonObject.put("data", data)
        jsonObject.put("timestamp", timestamp)
        return jsonObject
    }
}
