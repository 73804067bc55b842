/*
 * Gson payload that pairs a conversation with a sticky flag. Only conversation has a default, so
 * Kotlin callers must always pass sticky.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class SwitchChatRoomStickyBean(
    /**
     * 操作的会话对象
     */
    @SerializedName("conversation")
    val conversation: String? = "",
    /**
     * 置顶/取消置顶
     */
    @SerializedName("sticky")
    val sticky: Boolean
)
