/*
 * Gson-mapped payload holding a single conversation string, empty by default.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class LeaveGroupBean(
    @SerializedName("conversation")
    val conversation: String? = ""
)
