/*
 * Gson payload naming the changed group's conversation ID and its new integer manager list.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class UpdateGroupManagerListBean(
		@SerializedName("conversation") val conversation: String? = "",  // 变化的群组ID
		@SerializedName("managerList") val managerList: List<Int>
)
