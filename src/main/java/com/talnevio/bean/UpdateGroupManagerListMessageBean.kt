/*
 * Gson payload holding the group's managers as UserMediumInfo entries, possibly null.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class UpdateGroupManagerListMessageBean(
		@SerializedName("managerList") val managerList: List<UserMediumInfo>?
)
