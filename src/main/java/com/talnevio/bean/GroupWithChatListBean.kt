/*
 * Wraps a Room group row with the chat rows that share its conversation_id, which Room loads
 * through the relation, and picks out one matching chat row on demand.
 */
package com.talnevio.bean

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation

data class GroupWithChatListBean(
    @Embedded
    var groupListRoomBean: GroupListRoomBean? = null,

    @Relation(parentColumn = "conversation_id", entityColumn = "conversation_id", entity = ChatListRoomBean::class)
    var ChatListRoomBeans: List<ChatListRoomBean>? = null,

    @Ignore
    private var itemInfo: ChatListRoomBean? = null
) {
    // Lazily picks the first chat entry owned by the same owner as the group
    fun getItemInfo(): ChatListRoomBean? {
        // Only a non-null result is cached, so when no chat row matches or the group is null, the
        // filter runs again on every call.
        if (itemInfo == null) {
            val group = groupListRoomBean
            itemInfo = ChatListRoomBeans?.filter {
                group != null && it.owner == group.owner
            }?.firstOrNull()
        }
        return itemInfo
    }
}
