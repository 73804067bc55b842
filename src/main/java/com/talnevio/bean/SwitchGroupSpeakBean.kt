/*
 * Gson payload that pairs a group conversation with forbidSpeak. Renaming a property is harmless
 * only while its SerializedName key stays the same.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class SwitchGroupSpeakBean(
    /**
     * 群组会话对象
     */
    @SerializedName("conversation")
    val conversation: String? = "",
    /**
     * true 禁言，false 取消禁言
     */
    @SerializedName("forbidSpeak")
    val forbidSpeak: Boolean
)
