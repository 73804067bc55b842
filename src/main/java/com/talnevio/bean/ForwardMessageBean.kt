package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description 转发错误类
 *
 */
data class ForwardMessageBean(
    @SerializedName("groupForbidSpeak") val groupForbidSpeak: List<String>?,
    @SerializedName("notFriend") val notFriend: List<String>?,
    @SerializedName("notGroupMember") val notGroupMember: List<String>?
)
