package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * 抢红包请求bean
 */
data class DrawRedEnvelopeBean(
    @SerializedName("conversation")
    val conversation: String? = "",
    @SerializedName("redEnvelopeID")
    val redEnvelopeID: Int
)
