/*
 * Describes a member profile read through Gson: member id, app id, nickname, gender, avatar,
 * wallet amount and account type.
 */
package com.talnevio.bean.profile

import com.google.gson.annotations.SerializedName
import com.talnevio.bean.AccountType
import com.talnevio.bean.AppId
import com.talnevio.bean.Avatar

data class ProfileMessage(
    @SerializedName("memberID")
    val memberID: Int,
    @SerializedName("appID")
    val appId: AppId,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("avatar")
    val avatar: Avatar,
    @SerializedName("wallet")
    val wallet: Float,
    @SerializedName("accountType")
    val accountType : AccountType
)
