/*
 * Gson envelope pairing a payload of type T with a mode string.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class SocketOnMessageBean<T>(
    @SerializedName("message")
    val message: T,
    @SerializedName("mode")
    val mode: String = ""
)
