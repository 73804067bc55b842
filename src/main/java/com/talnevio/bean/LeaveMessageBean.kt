/*
 * Gson-mapped pair of an option flag and content text, both declared non-null.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class LeaveMessageBean(
    @SerializedName("option")
    val leaveMessageOption: Boolean,
    @SerializedName("content")
    val leaveMessageContent: String
)
