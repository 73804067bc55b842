/*
 * Gson-mapped payload holding the string under the JSON key version.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class CheckVersionMessageDataBean(
        @SerializedName("version")
        val version: String
)
