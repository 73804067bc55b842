/*
 * Queries and edits message rows in chat_list, restricting each statement to one owner, which
 * defaults to the current member id. Reads are Flowables that Room re-emits on table changes.
 * Writes run synchronously and return the number of rows they affected.
 */
package com.talnevio.listener.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.listener.room.dao.base.BaseChatMessageRoomDao
import com.talnevio.logic.UserManager

import io.reactivex.Flowable

/**
 * getRxChatMessageList has no ORDER BY, so rows arrive in whatever order SQLite returns them. The
 * status 0 count covers all of the owner's conversations, not a single one.
 * updateChatMessageStatus sets status to 4 on every row with a matching index_id and returns 0
 * when none match.
 */
@Dao
interface ChatMessageRoomDao : BaseChatMessageRoomDao {
    //    通过id和会话id获取聊天消息列表(响应式)
    @Query("SELECT * FROM chat_list WHERE owner == :id AND conversation_id == :conversation_id")
    fun getRxChatMessageList(
            conversation_id: String,
            id: Long = UserManager.getInstance().memberId
    ): Flowable<MutableList<ChatMessageWithAddressBookBean>>

    /**
     * 获取未读消息个数
     */
    @Query("SELECT COUNT(*) FROM chat_list WHERE owner == :id AND status == 0")
    fun getRxNotReadChatMessageCount(id: Long = UserManager.getInstance().memberId): Flowable<Int>

    //    通过id和消息id删除
    @Query("DELETE FROM chat_list WHERE owner == :id AND message_id == :messageId")
    fun deleteChatMessage(messageId: String,id: Long = UserManager.getInstance().memberId): Int

    //    通过id和会话id删除
    @Query("DELETE FROM chat_list WHERE owner == :id AND conversation_id == :conversation_id")
    fun deleteChatMessageList(conversation_id: String,id: Long = UserManager.getInstance().memberId):Int

    //    收到红包，更改这条消息状态
    @Query("UPDATE chat_list SET status = 4 WHERE owner == :id AND index_id == :redEnvelopeIndexId")
    fun updateChatMessageStatus(redEnvelopeIndexId: String,id: Long = UserManager.getInstance().memberId): Int
}
