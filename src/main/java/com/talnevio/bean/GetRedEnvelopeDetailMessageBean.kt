package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * 查询红包详情返回值
 */
data class GetRedEnvelopeDetailMessageBean (
    @SerializedName("awardList")
    val awardList: List<RedEnvelopeDetailAward>? = null, //红包
    @SerializedName("content")
    val content: String? = "",
    @SerializedName("createAt")
    val createAt: Long = 0L,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("points")
    val points: Double = 0.0,
    @SerializedName("quantity")
    val quantity: Int = 0,
    @SerializedName("remainPoints")
    val remainPoints: Double = 0.0,
    @SerializedName("remainQuantity")
    val remainQuantity: Int = 0,
    @SerializedName("status")
    val status: Boolean = true
)
