package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//群成员 bean
data class GetGroupMemberListBean(@SerializedName("conversation") val conversation: String? = "")
