/*
 * Reads and edits conversation rows in chat_room_list for one owner, keyed by conversation_id and
 * mapped to ChatListWithInfoBean. Methods with plain return types run synchronously on the calling
 * thread. Flowable results re-emit on table changes, and the Single update runs only when
 * subscribed.
 */
package com.talnevio.listener.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.talnevio.bean.ChatListWithInfoBean
import com.talnevio.listener.room.dao.base.BaseChatListRoomDao
import com.talnevio.logic.UserManager

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The synchronous getChatList sorts ascending while getRxChatList sorts descending. Because
 * Boolean sticky is stored as 1 or 0, descending order puts a sticky row before unsticky ones,
 * then a last_send_time of 200 before 100. getRxChatRoom emits nothing while no row matches. The
 * update and delete methods return the number of affected rows, or 0 when the conversation is
 * absent.
 */
@Dao
interface ChatListRoomDao : BaseChatListRoomDao {

//    通过id获取会话列表
    @Query("SELECT * FROM chat_room_list WHERE owner == :id  ORDER BY sticky ASC , last_send_time ASC")
    fun getChatList(id: Long = UserManager.getInstance().memberId):MutableList<ChatListWithInfoBean>

//    通过id和会话id获取会话
    @Query("SELECT * FROM chat_room_list WHERE owner == :id AND conversation_id == :conversation_id LIMIT 1")
    fun getRxChatRoom(conversation_id: String,id: Long = UserManager.getInstance().memberId):Flowable<ChatListWithInfoBean>

//    通过id和会话id删除直接删除消息列表
    @Query("DELETE FROM chat_room_list WHERE owner == :id AND conversation_id == :conversation_id")
    fun deleteChatList(conversation_id: String,id: Long = UserManager.getInstance().memberId): Int

    //    通过id和会话id更改消息列表的已读状态
    @Query("UPDATE chat_room_list SET is_read = :isRead  WHERE owner == :id AND conversation_id == :conversation_id")
    fun updateChatListIsReadOrNot(conversation_id: String,isRead: Boolean,id: Long = UserManager.getInstance().memberId): Int

    // 通过id获取会话列表(响应式)
    @Query("SELECT * FROM chat_room_list WHERE owner == :id  ORDER BY sticky DESC , last_send_time DESC")
    fun getRxChatList(id: Long = UserManager.getInstance().memberId): Flowable<MutableList<ChatListWithInfoBean>>

    //    通过id和会话id更改消息列表的置顶状态
    @Query("UPDATE chat_room_list SET sticky = :sticky  WHERE owner == :id AND conversation_id == :conversation_id")
    fun updateRxChatListStickyOrNot(conversation_id: String,sticky: Boolean,id: Long = UserManager.getInstance().memberId): Single<Int>
}
