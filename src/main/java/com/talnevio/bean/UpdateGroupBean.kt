package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//更新群信（名字，公告）Bean
data class UpdateGroupBean(@SerializedName("conversation") val conversation: String?,
                           @SerializedName("name") val name: String?,
                           @SerializedName("announcement") val announcement: String?)
