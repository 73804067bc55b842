/*
 * Gson payload that pairs a conversation with a display flag. Kotlin callers must pass display,
 * and conversation may still arrive null.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class StorageGroupBean(
    /**
     * 操作的会话对象
     */
    @SerializedName("conversation")
    val conversation: String? = "",
    /**
     * 是否放入收藏
     */
    @SerializedName("display")
    val display: Boolean
)
