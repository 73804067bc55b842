package com.talnevio.bean

import com.google.gson.annotations.SerializedName

//撤回文字消息Bean
data class UnSendBean(@SerializedName("conversation") val conversation: String?,
                      @SerializedName("messageID") val messageID: String?)
