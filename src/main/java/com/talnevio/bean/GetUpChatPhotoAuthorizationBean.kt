package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//上传聊天图片的授权

data class GetUpChatPhotoAuthorizationBean(
    @SerializedName("conversation")
    val conversation: String? = "",  // 打开的会话的id
    @SerializedName("uploadID")
    val uploadID: String? = ""   // 唯一id
)
