/*
 * Reads and edits group_list rows, using display as a visibility flag: every list query except
 * groupListFirstData keeps only display = 1 rows and sorts them by name. Reads return Flowables
 * that Room re-emits on table changes. The three updates run synchronously, and each sets one
 * column on the row matching owner and conversation_id.
 */
package com.talnevio.listener.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.talnevio.bean.GroupListRoomBean
import com.talnevio.listener.room.dao.base.BaseGroupListRoomDao
import com.talnevio.logic.UserManager

import io.reactivex.Flowable

/**
 * Boolean arguments are stored as 1 or 0, so updateGroupDisplay(id, false) drops that group from
 * every display = 1 query, and the open Flowables re-emit without it. groupListList,
 * groupListFirstData and getSearchList ignore owner and cover the groups of every owner. Each
 * update returns the changed row count, or 0 when nothing matches.
 */
@Dao
interface GroupListRoomDao : BaseGroupListRoomDao {

    //    获取全部列表
    @Query("SELECT * FROM group_list WHERE display = 1  ORDER BY name ASC")
    fun groupListList(): Flowable<MutableList<GroupListRoomBean>>

    //获取全部列表的第一条数据
    @Query("SELECT * FROM group_list LIMIT 1")
    fun groupListFirstData(): Flowable<MutableList<GroupListRoomBean>>

    //    通过id获取和用户有关的展示中的群聊列表
    @Query("SELECT * FROM group_list WHERE owner == :id AND display = 1  ORDER BY name ASC")
    fun getGroupListOwnerDisplayList(id: Long = UserManager.getInstance().memberId): Flowable<MutableList<GroupListRoomBean>>

    //    搜索和用户有关的群聊列表
    @Query("SELECT * FROM group_list WHERE owner == :id AND display = 1 AND name LIKE '%' ||:text || '%' ORDER BY name ASC")
    fun getGroupListSearchOwnerDisplayList(text: String,id: Long = UserManager.getInstance().memberId): Flowable<MutableList<GroupListRoomBean>>

    //    通过搜索匹配 群聊
    @Query("SELECT * FROM group_list WHERE  display = 1 AND name LIKE '%' ||:text || '%'")
    fun getSearchList(text: String): Flowable<MutableList<GroupListRoomBean>>

    //    更改群聊是否展示
    @Query("UPDATE group_list SET display = :display  WHERE owner == :id AND conversation_id == :conversationId")
    fun updateGroupDisplay(conversationId: String,display: Boolean,id : Long = UserManager.getInstance().memberId): Int

    //    更改群聊是否禁言
    @Query("UPDATE group_list SET forbid_speak = :forbidSpeak  WHERE owner == :id AND conversation_id == :conversationId")
    fun updateGroupForbidSpeak(conversationId: String,forbidSpeak: Boolean,id : Long = UserManager.getInstance().memberId): Int

    //    更改群聊的状态
    @Query("UPDATE group_list SET status = :status  WHERE owner == :id AND conversation_id == :conversationId")
    fun updateGroupStatus(conversationId: String,status: Boolean,id : Long = UserManager.getInstance().memberId): Int

}
