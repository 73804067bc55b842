package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * 查询红包详情
 */
data class GetRedEnvelopeDetailBean (
    @SerializedName("id")
    val id: Int //红包id
)
