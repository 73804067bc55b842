package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * 群聊群头像上传
 */
data class GetUpGroupAvatarAuthorizationBean(
    @SerializedName("conversationID")
    val conversationID: String? = ""  // 群聊会话ID
)
