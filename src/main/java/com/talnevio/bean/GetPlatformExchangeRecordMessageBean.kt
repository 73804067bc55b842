package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//获取兑换记录
data class GetPlatformExchangeRecordMessageBean(@SerializedName("lastindexof") val lastIndexOf: Int,
                                                @SerializedName("record") val record: MutableList<PlatformExchangeRecord>)
