/*
 * Wraps one socket event: a numeric code, string event and status codes, an event name, and a
 * payload of type T read from the JSON key "data".
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class SocketMessageBean<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("eventCode") val eventCode: String,
    @SerializedName("statusCode") val statusCode: String,
    @SerializedName("data") val messageData: T,
    @SerializedName("event") val event: String
)
