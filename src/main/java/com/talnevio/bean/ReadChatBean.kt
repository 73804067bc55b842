/*
 * Gson-mapped pair of a conversation string and a readTime that defaults to zero.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class ReadChatBean(
    @SerializedName("conversation")
    val conversation: String?,
    @SerializedName("readTime")
    val readTime: Long = 0
)
