/*
 * Gson-mapped pair of an integer platformID and an integer point count.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class CreatePlatformExchangeBean(
    @SerializedName("platformID")
    val platformID: Int,
    @SerializedName("point")
    val point: Int)
