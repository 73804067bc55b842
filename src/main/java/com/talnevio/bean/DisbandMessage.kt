/*
 * Gson-mapped message reference holding an ID and a type, both nullable and defaulting to empty.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class DisbandMessage(
    @SerializedName("messageID")
    val messageID: String? = "",
    @SerializedName("messageType")
    val messageType: String? = ""
)
