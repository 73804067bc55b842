/*
 * Pins or unpins a conversation in the chat list and emits whether the write was accepted. A
 * missing chat-list row is created as read, with the requested sticky flag, through the Abort
 * insert. An existing row only has its sticky value changed.
 */
package com.talnevio.logic

import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.SwitchChatRoomStickyMessageBean
import com.talnevio.database.QPlusRoomDatabase

import app.util.CommonUtils.emitBoolean

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class StickyRoomSubscriber(private val stickyMessage: SwitchChatRoomStickyMessageBean) : FlowableOnSubscribe<Boolean> {

    override fun subscribe(it: FlowableEmitter<Boolean>) {
        var success = false

        val chatListRoomData = QPlusRoomDatabase.getDatabase()!!.chatListRoomDao().getChatRoom(stickyMessage.conversation!!)
        if (chatListRoomData == null) {
            val newChatRoom = ChatListRoomBean()
            newChatRoom.conversationId = stickyMessage.conversation
            newChatRoom.conversationType = stickyMessage.conversationType
            newChatRoom.sticky = stickyMessage.sticky
            newChatRoom.read = true

            val listSize = QPlusRoomDatabase.getDatabase()!!.chatListRoomDao().insertChatListRoomAbort(newChatRoom)
            // Only a negative result counts as failure, so a returned 0 still gives success true.
            if (listSize < 0) {
                Lcg.d("updateChatListIsRead", "新增聊天室失敗")
            } else {
                success = true
            }
        } else {
            chatListRoomData.sticky = stickyMessage.sticky
            val listSize = QPlusRoomDatabase.getDatabase()!!.chatListRoomDao().updateChatListRoom(chatListRoomData)
            // The same rule applies here: an update that touches 0 rows still reports success.
            if (listSize < 0) {
                Lcg.d("updateChatListIsRead", "更新聊天室失敗")
            } else {
                success = true
            }
        }

        emitBoolean(success, it)
    }
}
