package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//获取banner 数据
data class GetPlatformBannerMessageBean(@SerializedName("list") val list: MutableList<PlatformBannerInfo>)
