package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * 设立置顶会话 ACK 消息
 */
data class SwitchChatRoomStickyMessageBean(
    /**
     * 操作的会话对象
     */
    @SerializedName("conversation")
    val conversation: String? = "",
    /**
     * 会话类型
     */
    @SerializedName("conversationType")
    val conversationType: String? = "",
    /**
     * 是否被置顶
     */
    @SerializedName("sticky")
    val sticky: Boolean
) {
}
