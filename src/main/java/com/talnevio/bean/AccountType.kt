/*
 * Gson maps the JSON keys "type" and "inviteCode" onto these two String properties.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class AccountType(
    @SerializedName("type")
    val type: String,
    @SerializedName("inviteCode")
    val inviteCode: String
)
