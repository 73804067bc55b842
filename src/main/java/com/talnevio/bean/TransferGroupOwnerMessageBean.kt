package com.talnevio.bean

import com.google.gson.annotations.SerializedName

/**
 *   管理员转让化群主请求Bean
 */
data class TransferGroupOwnerMessageBean(
    @SerializedName("conversation")
    val conversation: String? = "",
    @SerializedName("transferredTime")
    val transferredTime: Long = 0,
    //转让时间
    @SerializedName("designator")
    val designator: Long = 0,
    //管理员ID
    @SerializedName("transferor")
    val transferor: Long = 0 //原本群主id
)
