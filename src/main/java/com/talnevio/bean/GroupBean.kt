/*
 * Immutable group record bundling conversation ID, name, role, avatar, announcement and the
 * display, notice, forbidSpeak and sticky flags.
 */
package com.talnevio.bean

data class GroupBean constructor(
        val announcementInfoBean: AnnouncementInfoBean,
        val avatar: Avatar,
        val conversationID: String,
        val display: Boolean,
        val forbidSpeak: Boolean,
        val name: String,
        val notice: Boolean,
        val role: String,
        val sticky: Boolean )
