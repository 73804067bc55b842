package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//获取兑换记录
data class GetPlatformExchangeRecordBean(@SerializedName("mode") val mode: String?,
                                         @SerializedName("lastindexof") val lastIndexOf: Int = -1)
