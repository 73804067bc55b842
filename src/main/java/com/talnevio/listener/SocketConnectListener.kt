/*
 * Socket callbacks for connect start and success, an AES message, and an application version
 * update.
 */
package com.talnevio.listener

import org.json.JSONException

interface SocketConnectListener {
    fun onConnectSuccess(isFirstConnect: Boolean)
    fun onConnectStart(isFirstConnect: Boolean)
    @Throws(JSONException::class)
    fun onAesMessage(message: String)
    fun onUpdateApplication(version: String)
}
