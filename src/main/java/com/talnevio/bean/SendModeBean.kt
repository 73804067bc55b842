/*
 * Pairs a mode string with a message string for Gson.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class SendModeBean(
    @SerializedName("mode") val mode: String?,
    @SerializedName("message") val message: String?
)
