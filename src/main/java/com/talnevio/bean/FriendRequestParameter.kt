/*
 * Immutable friend request record: profile fields, createAt text and a read flag.
 */
package com.talnevio.bean

data class FriendRequestParameter(
    val avatar: Avatar,
    val createAt: String,
    val gender: String,
    val id: Long,
    val introduction: String,
    val isRead: Boolean,
    val nickname: String
)
