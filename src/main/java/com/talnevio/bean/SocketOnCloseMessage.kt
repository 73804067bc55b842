/*
 * Holds an event code, a status code and an Int timestamp, with no Gson annotations.
 */
package com.talnevio.bean

data class SocketOnCloseMessage(
    val eventCode: String,
    val statusCode: String,
    val timestamp: Int
)
