/*
 * Gson-mapped record of a conversation, leave time, leaver id and people count, with numeric
 * fields defaulting to 0.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class LeaveGroupMessageBean(
    @SerializedName("conversation")
    val conversation: String? = "",
    @SerializedName("leaveTime")
    val leaveTime: Long? = 0L,
    @SerializedName("leaver")
    val leaver: Long ?= 0L,
    @SerializedName("numberOfPeople")
    val numberOfPeople: Int = 0
)
