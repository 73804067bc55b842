/*
 * Gson model holding an authorization string and upload ID, either possibly null.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class AuthorizationMessageBean(
    @SerializedName("authorization")
    val authorization: String?,
    @SerializedName("uploadID")
    val uploadID: String?
)
