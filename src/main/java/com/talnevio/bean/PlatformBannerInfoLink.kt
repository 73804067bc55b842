/*
 * Gson-mapped banner link: a boolean option and a nullable link string.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class PlatformBannerInfoLink(
    @SerializedName("option")
    val option: Boolean,
    @SerializedName("link")
    val link: String?
)
