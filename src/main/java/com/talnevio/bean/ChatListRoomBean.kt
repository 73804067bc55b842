package com.talnevio.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.talnevio.logic.UserManager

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

    // Zero means unset: the first read fills it from the signed-in member's id, as the other
    // tables' rows do, so a row written for a new conversation belongs to that member.
    @ColumnInfo(name = "owner")
    var owner: Long = 0
        get() {
            if (field == 0L) {
                field = UserManager.getInstance().getMemberId()
            }
            return field
        }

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
