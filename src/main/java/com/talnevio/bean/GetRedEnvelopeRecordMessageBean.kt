package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//查询红包领取历史/记录返回值

data class GetRedEnvelopeRecordMessageBean(
    @SerializedName("lastindexof")
    val lastindexof: Int,
    @SerializedName("record")
    val redEnvelopeRecord: List<RedEnvelopeRecord>,
)
