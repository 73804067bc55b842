/*
 * Gson-mapped response with nullable display and option flags plus a notificationCID string.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class NotificationResult(
    @SerializedName("display")
    val display: Boolean?,
    @SerializedName("option")
    val option: Boolean?,
    @SerializedName("notificationCID")
    val notificationCID: String?
)
