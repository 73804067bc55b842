package com.talnevio.bean

import com.google.gson.annotations.SerializedName

// 变更的群组数据
data class UpdateGroupManagerReceiveBean(
		@SerializedName("conversation") val conversation: String? = "",  // 变化的群组ID
		@SerializedName("isGroupManager") val isGroupManager: Boolean = false // 是否是管理员
)
