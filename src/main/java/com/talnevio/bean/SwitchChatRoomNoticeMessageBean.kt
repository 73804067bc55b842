package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * 操作群组、P2P 消息免打扰成功 ACK 消息
 */
data class SwitchChatRoomNoticeMessageBean(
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
     * 是否被设置为群组、P2P 消息免打扰
     */
    @SerializedName("notice")
    val notice: Boolean
) {
}
