/*
 * Gson fills managerList from that JSON key; a missing key leaves null.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class GetGroupManagerListMessageBean(@SerializedName("managerList") val managerList: MutableList<UserMediumInfo>? )
