/*
 * Maps a conversation and an Int member list to the JSON keys named in its Gson annotations.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class RemoveMemberGroupBean(
    @SerializedName("conversation")
    val conversation: String? = "",
    @SerializedName("memberList")
    val memberList: List<Int>
) {
    override fun toString(): String = "RemoveMemberGroupBean(conversation=${conversation}, memberList=${memberList})"
}
