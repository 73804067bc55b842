package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * 群主禁言/解禁群组 ACK 消息
 */
data class SwitchGroupSpeakMessageBean(
    /**
     * 群组会话对象
     */
    @SerializedName("conversation")
    val conversation: String? = "",
    /**
     * true 禁言，false 解开禁言
     */
    @SerializedName("forbidSpeak")
    val forbidSpeak: Boolean = false,
    /**
     * 执行此操作的工号
     */
    @SerializedName("executor")
    val executor: Long? = 0,
)
