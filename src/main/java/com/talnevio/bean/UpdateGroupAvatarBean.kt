package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//更新群头像消息Bean
data class UpdateGroupAvatarBean(@SerializedName("conversation") val conversation: String?,
                                 @SerializedName("messageID") val messageID: String?,
                                 @SerializedName("messageType") val messageType: String?,
                                 @SerializedName("executor") val executor: UserShortInfo?,
                                 @SerializedName("executionAt") val executionAt: Long?,
                                 @SerializedName("avatar") val avatar: Avatar?)
