package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//查询红包领取历史/记录

data class GetRedEnvelopeRecordBean(
    @SerializedName("mode")
    val mode: String?,
    @SerializedName("lastindexof")
    val lastindexof: Int = -1
)
