/*
 * Holds account, gender, language and nickname, each nullable and bound by Gson to its annotated
 * JSON key.
 */
package com.talnevio.bean.profile

import com.google.gson.annotations.SerializedName

data class SendProfileData(
    @SerializedName("account")
    val account: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("nickname")
    val nickname: String?
)
