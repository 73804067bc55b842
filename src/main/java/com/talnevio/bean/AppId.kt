/*
 * Gson-mapped pair of a string value and a boolean modify flag.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class AppId(
    @SerializedName("modify")
    val modify: Boolean,
    @SerializedName("value")
    val value: String
)
