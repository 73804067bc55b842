/*
 * Marks a conversation as read in two places, first its chat-list entry and then its stored
 * messages. It then emits how many messages in that conversation are still counted as unread. A
 * negative result from either update is only logged, and processing continues.
 */
package com.talnevio.logic

import com.talnevio.bean.ReadChatBean
import com.talnevio.database.QPlusRoomDatabase
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class ReadStatusUpdater(private val readChat: ReadChatBean) : FlowableOnSubscribe<Int> {

    override fun subscribe(it: FlowableEmitter<Int>) {
        //1. 更新聊天列表已讀未讀狀態
        val updateListResult = QPlusRoomDatabase.getDatabase()
            .chatListRoomDao().updateChatListIsReadOrNot(readChat.conversation!!, true)
        if (updateListResult < 0) {
            Lcg.d("updateChatListIsRead", "更新列表已讀未讀狀態失敗")
        }
        //2. 更新聊天室訊息已讀狀態
        val result = QPlusRoomDatabase.getDatabase().chatMessageRoomDao().udpateChatRoomMessageIsRead(readChat.conversation)
        if (result < 0) {
            Lcg.d("updateChatListIsRead", "更新聊天室訊息已讀狀態失敗")
        }
        // The count is taken after both updates, so it reflects what is left unread once they have
        // run.
        val notReadChatMessageCount =
            QPlusRoomDatabase.getDatabase().chatMessageRoomDao().getChatRoomNotReadChatMessageCount(readChat.conversation)
        Lcg.d("updateChatListIsRead", "notReadChatMessageCount:$notReadChatMessageCount")
        it.onNext(notReadChatMessageCount)
        it.onComplete()
    }
}
