package com.talnevio.bean

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation

/**
 * Room fills ChatListRoomBeans with rows sharing conversation_id; Room never persists itemInfo.
 */
data class SingleWithChatListBean(
    @Embedded var addressBookRoomBean: AddressBookRoomBean? = null,
    @Relation(
        entity = ChatListRoomBean::class,
        entityColumn = "conversation_id",
        parentColumn = "conversation_id"
    )
    var ChatListRoomBeans: List<ChatListRoomBean>? = null,
    @Ignore private var itemInfo: ChatListRoomBean? = null
) {

    // Lazily picks the first chat entry owned by the same owner as the address book entry.
    fun getItemInfo(): ChatListRoomBean? {
        // A null result is not cached, so the filter reruns until some entry matches.
        if (itemInfo == null) {
            itemInfo = ChatListRoomBeans?.filter {
                // With no address-book entry, only chat entries with a null owner match.
                it.owner == addressBookRoomBean?.owner
            }?.firstOrNull()
        }

        return itemInfo
    }

}
