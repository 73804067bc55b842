package com.talnevio.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

//查询自己派发红包列表返回值

data class GetRedEnvelopeListMessageBean(
    @SerializedName("lastindexof")
    val lastIndexOf: Int,
    @SerializedName("list")
    val list: ArrayList<RedEnvelopeList>,
)
