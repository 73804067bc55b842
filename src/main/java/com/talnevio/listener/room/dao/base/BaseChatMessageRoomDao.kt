/*
 * Room queries on chat_list, each filtered by owner, which defaults to
 * UserManager.instance.memberId, and mostly by conversation. Status 0 marks a message counted as
 * unread; udpateChatRoomMessageIsRead moves those rows to 1, so calling it before
 * getChatRoomNotReadChatMessageCount makes that count 0.
 */
package com.talnevio.listener.room.dao.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.logic.UserManager

@Dao
interface BaseChatMessageRoomDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertChatMessageRoomAbort(item:ChatMessageRoomBean):Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatMessageRoomReplace(item:ChatMessageRoomBean):Long

    @Update
    fun updateChatMessageRoom(item :ChatMessageRoomBean):Int

    @Delete
    fun deleteChatMessageRoom(item: ChatMessageRoomBean):Int


    @Query("SELECT COUNT(*) FROM chat_list WHERE owner == :id AND conversation_id == :conversation_id")
    fun count(conversation_id:String,id: Long = UserManager.instance.memberId): Long

    @Query("SELECT * FROM chat_list WHERE owner == :id AND message_id == :messageId")
    fun getChatMessage(messageId:String,id: Long = UserManager.instance.memberId): ChatMessageRoomBean

    @Query("SELECT * FROM chat_list WHERE owner == :id AND message_id == :messageId")
    fun getChatMessageWithInfo(messageId: String, id: Long = UserManager.instance.memberId): ChatMessageWithAddressBookBean

    /**
     * Returns at most one row, the one with the largest send_time, as a list that is empty when
     * the conversation has no messages; when send_time ties, which row comes back is not fixed.
     */
    @Query("SELECT * FROM chat_list WHERE owner == :id AND conversation_id == :conversation_id ORDER BY send_time DESC LIMIT 1")
    fun getNewChatMessage(conversation_id:String,id: Long = UserManager.instance.memberId): List<ChatMessageRoomBean>

    @Query("SELECT * FROM chat_list WHERE owner == :id AND conversation_id == :conversation_id ORDER BY send_time ASC" )
    fun getChatMessageRoomList(conversation_id:String,id: Long = UserManager.instance.memberId):List<ChatMessageRoomBean>

    /**
     * Returns the number of rows changed: with three status-0 messages it returns 3, and a repeat
     * call returns 0 because none remain at 0.
     */
    @Query("UPDATE chat_list SET status = 1 WHERE owner == :id AND conversation_id == :conversation_id AND status == 0")
    fun udpateChatRoomMessageIsRead(conversation_id: String,id: Long = UserManager.instance.memberId):Int

    @Query("SELECT COUNT(*) FROM chat_list WHERE owner == :id AND conversation_id == :conversation_id AND status == 0")
    fun getChatRoomNotReadChatMessageCount(conversation_id: String,id: Long = UserManager.instance.memberId):Int

}
