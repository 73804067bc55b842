/*
 * Room operations on group_list keyed by owner and conversation_id, with the owner defaulting to
 * UserManager.instance.memberId except in count, whose id has no default. getGroup and
 * getGroupSetting run the same query but map the row to different result types.
 */
package com.talnevio.listener.room.dao.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.GroupWithChatListBean
import com.talnevio.logic.UserManager

@Dao
interface BaseGroupListRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(newFriendRoomBean: List<GroupListRoomBean>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertObject(item: GroupListRoomBean): Long


    @Update
    fun update(item: GroupListRoomBean): Int
    @Delete
    fun delete(item: GroupListRoomBean): Int

    @Query("SELECT COUNT(*) FROM group_list WHERE owner == :id")
    fun count(id:Long): Long

    @Query("SELECT * FROM group_list WHERE owner == :id AND conversation_id == :conversationId LIMIT 1")
    fun getGroup(conversationId: String,
            id: Long = UserManager.instance.memberId
    ): GroupListRoomBean

    /**
     * Room binds each list element as its own parameter; an empty list matches no rows.
     */
    @Query("SELECT * FROM group_list WHERE owner == :id AND conversation_id IN (:conversationIds)")
    fun getGroups(
            conversationIds: List<String>,
            id: Long = UserManager.instance.memberId
    ): List<GroupListRoomBean>

    @Query("SELECT * FROM group_list WHERE owner == :id AND conversation_id == :conversationId LIMIT 1")
    fun getGroupSetting(
            conversationId: String,
            id: Long = UserManager.instance.memberId
    ): GroupWithChatListBean

    /**
     * Room stores the Boolean as 0 or 1; the result is how many rows were updated, 0 if the
     * conversation has no row for this owner.
     */
    @Query("UPDATE group_list SET notice = :notice  WHERE owner == :id AND conversation_id == :conversationId")
    fun updateGroupNotice(
            conversationId: String,
            notice: Boolean,
            id: Long = UserManager.instance.memberId
    ): Int

    @Query("DELETE FROM group_list WHERE owner == :id AND conversation_id == :conversation_id")
    fun deleteGroup(conversation_id: String, id: Long = UserManager.instance.memberId): Int

    /**
     * Deletes the rows of every owner, unlike deleteGroup.
     */
    @Query("DELETE FROM group_list")
    fun deleteTable()

}
