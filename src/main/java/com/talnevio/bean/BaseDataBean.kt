/*
 * Generic Gson wrapper reading one payload from addressBook or any of three alternate keys.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class BaseDataBean<T>(
    @SerializedName(value = "addressBook", alternate = ["newFriendList", "groupList", "officialAccountList"])
    val baseData: T
)
