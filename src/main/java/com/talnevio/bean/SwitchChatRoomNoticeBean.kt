/*
 * Gson payload that pairs a conversation with a notice switch. Notice has no default, so building
 * one in Kotlin needs an explicit value.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class SwitchChatRoomNoticeBean(
    /**
     * 操作的会话对象
     */
    @SerializedName("conversation")
    val conversation: String? = "",
    /**
     * 会话消息提醒开关
     */
    @SerializedName("notice")
    val notice: Boolean
)
