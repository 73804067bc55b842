/*
 * Gson-mapped disband record of conversation, time, message and disbander; disbandMessage and
 * disbander have no defaults, so Kotlin callers must pass them.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class DisbandGroupMessageBean(
    @SerializedName("conversation")
    val conversation: String? = "",
    @SerializedName("disbandTime")
    val disbandTime: Long? = 0,
    @SerializedName("disbandMessage")
    val disbandMessage: DisbandMessage?,
    @SerializedName("disbander")
    val disbander: UserShortInfo?
)
