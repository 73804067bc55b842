package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description 转发类
 *
 */
data class ForwardBean(
    @SerializedName("conversationList") val memberList: List<String>?,
    @SerializedName("messageType") val messageType: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("file") val file: FileBean?,
    @SerializedName("leaveMessage") val leaveMessage: LeaveMessageBean?
)
