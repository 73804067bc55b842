/*
 * Contract for builders that turn a timestamp into a JSONObject message.
 */
package com.talnevio.logic.factory.sendproduct

import org.json.JSONObject

interface SendProduct {
    fun getSendMessage(timestamp: Long): JSONObject
}
