/*
 * Maps a red envelope's content, end time and id from JSON by Gson field names.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class RedEnvelopeBean(
    @SerializedName("content")
    val content: String,
    @SerializedName("endTime")
    val endTime: Long,
    @SerializedName("id")
    val id: Int,
)
