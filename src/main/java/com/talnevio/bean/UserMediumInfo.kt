/*
 * Holds a user's id, nickname, avatar, role and group-manager flag, each bound by Gson to the JSON
 * key of the same name.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class UserMediumInfo(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("avatar")
    val avatar: Avatar?,
    @SerializedName("role")
    val role: String?,
    @SerializedName("isGroupManager")
    val isGroupManager: Boolean = false
)
