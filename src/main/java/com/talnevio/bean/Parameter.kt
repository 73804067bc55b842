/*
 * Immutable value grouping identifiers, profile fields and an integer member list.
 */
package com.talnevio.bean

data class Parameter(
    val appID: String?,
    val avatar: Avatar?,
    val conversationID: String?,
    val gender: String?,
    val id: Long,
    val nickname: String?,
    val removeNewFriend: Boolean,
    val memberList: List<Int>
)
