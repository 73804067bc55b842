/*
 * A generic envelope that carries a payload of type T with an event name and a Long timestamp,
 * keyed for Gson.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class SendBean<T>(

    @SerializedName("data")
    val data: T,

    @SerializedName("event")
    val event: String,

    @SerializedName("timestamp")
    val timestamp: Long

)
