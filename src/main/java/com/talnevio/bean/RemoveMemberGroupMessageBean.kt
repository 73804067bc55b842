/*
 * Gson-mapped record of a removal in a conversation, with its time, a Long member list, the
 * remover and a head count.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class RemoveMemberGroupMessageBean(
    @SerializedName("conversation")
    val conversation: String? = "",
    @SerializedName("removedTime")
    val removedTime: Long = 0,
    @SerializedName("memberList")
    val memberList: List<Long>,
    @SerializedName("remover")
    val remover: Long = 0,
    @SerializedName("numberOfPeople")
    val numberOfPeople: Int = 0
) {
    override fun toString(): String = "RemoveMemberGroupMessageBean(conversation=${conversation}, removedTime=${removedTime}, memberList=${memberList}, remover=${remover}, numberOfPeople=${numberOfPeople})"
}
