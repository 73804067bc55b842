package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//查询自己派发红包列表

data class GetRedEnvelopeListBean(
    @SerializedName("mode")
    val mode: String?,
    @SerializedName("lastindexof")
    val lastIndexOf: Int = -1
)
