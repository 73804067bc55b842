/*
 * Gson-mapped record of a file's url, token and integer sec value.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class FileBean(
    @SerializedName("sec") val sec: Int,
    @SerializedName("token") val token: String,
    @SerializedName("url") val url: String
)
