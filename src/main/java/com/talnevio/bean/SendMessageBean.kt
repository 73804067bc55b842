/*
 * Holds one chat message as Gson-mapped JSON fields: routing, content, attachments, red envelope,
 * sender and send time.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * Strings default to empty and sendTime to 0; file, redEnvelope and sender have no defaults, so
 * callers must pass them explicitly.
 */
data class SendMessageBean(
    @SerializedName("messageID") val messageID: String? = "",
    @SerializedName("conversation") val conversation: String? = "",
    @SerializedName("conversationType") val conversationType: String? = "",

    @SerializedName("messageType") val messageType: String? = "",
    @SerializedName("content") val content: String? = "",
    @SerializedName("file") val file: FileBean?,
    @SerializedName("uploadID") val uploadID: String? = "",
    @SerializedName("redEnvelope") val redEnvelope: RedEnvelopeBean?,

    @SerializedName("sender") val sender: UserMediumInfo?,
    @SerializedName("sendTime") val sendTime: Long = 0
)
