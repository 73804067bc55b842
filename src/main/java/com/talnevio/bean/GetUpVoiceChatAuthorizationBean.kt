/*
 * Gson-mapped pair of conversation and uploadID strings, each nullable and defaulting to empty.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class GetUpVoiceChatAuthorizationBean(
    @SerializedName("conversation") val conversation: String? = "",
    @SerializedName("uploadID") val uploadID: String? = ""
)
