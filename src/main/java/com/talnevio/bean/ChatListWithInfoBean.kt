package com.talnevio.bean

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A chat list row with the contact, group or official account it belongs to and its messages.
 */
class ChatListWithInfoBean {
    @Embedded
    var chatListRoomBean: ChatListRoomBean? = null

    @Relation(parentColumn = "conversation_id", entityColumn = "conversation_id")
    var addressBooks: List<AddressBookRoomBean> = ArrayList()

    @Relation(parentColumn = "conversation_id", entityColumn = "conversation_id")
    var groups: List<GroupListRoomBean> = ArrayList()

    @Relation(parentColumn = "conversation_id", entityColumn = "conversation_id")
    var officialAccounts: List<OfficialAccountRoomBean> = ArrayList()

    @Relation(parentColumn = "conversation_id", entityColumn = "conversation_id")
    var chatMessages: List<ChatMessageRoomBean> = ArrayList()

    /** The owner's contact, group or official account of this conversation, by its type. */
    val itemInfo: Any?
        get() {
            val owner = chatListRoomBean?.owner
            return when (chatListRoomBean?.conversationType) {
                "single" -> addressBooks.firstOrNull { it.owner == owner }
                "group" -> groups.firstOrNull { it.owner == owner }
                "official" -> officialAccounts.firstOrNull { it.owner == owner }
                else -> null
            }
        }
}
