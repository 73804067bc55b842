package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * 创建红包请求bean
 */
data class CreateRedEnvelopeBean(
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("conversation")
    var conversation: String? = "", // conversationId
    @SerializedName("points")
    var points: Double = 0.0, // 积分值
    @SerializedName("quantity")
    var quantity: Int = 0, // 红包个数
    @SerializedName("time")
    var time: Int = 0,
    @SerializedName("type")
    var type: String? = "",
)
