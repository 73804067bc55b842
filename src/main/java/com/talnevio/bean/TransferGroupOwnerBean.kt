/*
 * Gson payload that names a group conversation and a designator number. Designator defaults to 0L
 * when a Kotlin caller leaves it out.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class TransferGroupOwnerBean(
    /**
     * 群组会话对象
     */
    @SerializedName("conversation")
    val conversation: String? = "",
    /**
     * 被移交成员工号
     */
    @SerializedName("designator")
    val designator: Long = 0L
)
