package com.talnevio.bean

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One row of the chat list: a conversation of the owner account, with its flags and latest
 * message.
 */
@Entity(tableName = "chat_room_list", primaryKeys = ["conversation_id", "owner"])
class ChatListRoomBean {
    @ColumnInfo(name = "conversation_id")
    var conversationId: String = ""

    @ColumnInfo(name = "conversation_type")
    var conversationType: String? = null

    @ColumnInfo(name = "sticky")
    var sticky: Boolean? = null

    @ColumnInfo(name = "is_read")
    var isRead: Boolean? = null

    @ColumnInfo(name = "last_message_id")
    var lastMessageId: String? = null

    @ColumnInfo(name = "last_send_time")
    var lastSendTime: String? = null

    @ColumnInfo(name = "owner")
    var owner: Long = 0

    @set:JvmName("assignRead")
    var read: Boolean?
        get() = isRead
        set(value) {
            isRead = value
        }

    @set:JvmName("assignSticky")
    var isSticky: Boolean?
        get() = sticky
        set(value) {
            sticky = value
        }
}
