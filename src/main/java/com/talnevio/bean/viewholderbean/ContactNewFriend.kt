package com.talnevio.bean.viewholderbean

import com.google.gson.annotations.SerializedName
import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes
import com.talnevio.bean.Avatar

/**
 * Row model for the "new friends" entry of the contact list: the latest inviter's name, message
 * and avatar, the number of pending invites, and whether there is any invite at all. Without an
 * invite the other fields are null or 0. layoutRes defaults to view_system_contact_new_friend.
 */
data class ContactNewFriend(
    @SerializedName("name")
    val name: String?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("avatar")
    val avatar: Avatar?,

    @SerializedName("inviteCount")
    val inviteCount: Int,

    @SerializedName("hasInvite")
    val hasInvite: Boolean,

    override val layoutRes: Int = R.layout.view_system_contact_new_friend
) : IItemLayoutRes
