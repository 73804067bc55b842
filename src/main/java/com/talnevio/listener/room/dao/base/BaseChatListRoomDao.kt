/*
 * Room access to chat_room_list, where reads are filtered by owner, defaulting to
 * UserManager.instance.memberId. The two single-row inserts differ only in conflict handling, so
 * callers choose between failing and overwriting.
 */
package com.talnevio.listener.room.dao.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.logic.UserManager

@Dao
interface BaseChatListRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(chatListRoomBeanList: List<ChatListRoomBean>): List<Long>

    /**
     * ABORT makes a key clash throw SQLiteConstraintException and leaves the existing row
     * untouched.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertChatListRoomAbort(item: ChatListRoomBean):Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatListRoomReplace(item: ChatListRoomBean):Long

    /**
     * Matches by primary key and returns the number of rows changed, 0 when none match.
     */
    @Update
    fun updateChatListRoom(item :ChatListRoomBean):Int

    @Delete
    fun deleteChatListRoom(item: ChatListRoomBean):Int

    @Query("SELECT COUNT(*) FROM chat_room_list WHERE owner == :id")
    fun count(id: Long = UserManager.instance.memberId): Long

    @Query("SELECT * FROM chat_room_list WHERE owner == :id ")
    fun getChatRoomList(id: Long = UserManager.instance.memberId): List<ChatListRoomBean>

    @Query("SELECT * FROM chat_room_list WHERE owner == :id AND conversation_id == :conversation_id LIMIT 1")
    fun getChatRoom(conversation_id: String,id: Long = UserManager.instance.memberId):ChatListRoomBean

}
