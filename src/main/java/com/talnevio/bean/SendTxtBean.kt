/*
 * Carries text content for one conversation; both default to empty.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class SendTxtBean(
    @SerializedName("conversation") val conversation: String? = "",
    @SerializedName("content") val content: String? = ""
)
