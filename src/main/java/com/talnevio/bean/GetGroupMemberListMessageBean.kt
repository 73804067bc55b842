/*
 * Gson fills memberList from that JSON key; if absent it stays null.
 */
package com.talnevio.bean

import com.google.gson.annotations.SerializedName

data class GetGroupMemberListMessageBean(@SerializedName("memberList") val memberList: MutableList<UserMediumInfo>? )
