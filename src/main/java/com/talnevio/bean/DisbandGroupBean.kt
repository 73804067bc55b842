/*
 * Gson-mapped holder of a single "conversation" field, defaulting to empty.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class DisbandGroupBean(
    @SerializedName("conversation")
    val conversation: String? = ""
)
