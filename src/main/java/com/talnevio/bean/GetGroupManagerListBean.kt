package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//群管理员 bean
data class GetGroupManagerListBean(@SerializedName("conversation") val conversation: String? = "")
