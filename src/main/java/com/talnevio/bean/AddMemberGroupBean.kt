/*
 * A data class with a nullable conversation String that defaults to empty and a memberList of
 * Ints, both keyed for Gson.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class AddMemberGroupBean(
    @SerializedName("conversation")
    val conversation: String? = "",
    @SerializedName("memberList")
    val memberList: List<Int>
)
