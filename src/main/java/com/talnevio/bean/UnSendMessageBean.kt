package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//撤回文字信息
data class UnSendMessageBean(@SerializedName("conversation") val conversation: String?,
                             @SerializedName("messageID") val messageID: String?,
                             @SerializedName("unsendUser") val unsendUser: UserShortInfo?)
