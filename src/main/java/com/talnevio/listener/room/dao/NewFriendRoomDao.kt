/*
 * Reads new_friend rows, treating is_read = 0 as the unread set. Some lists are scoped to an
 * owner, and the sorted lists use first_nickname ascending. Flowable methods re-emit on table
 * changes, while the count and the id lookup return once, synchronously.
 */
package com.talnevio.listener.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.listener.room.dao.base.BaseNewFriendRoomDao
import com.talnevio.logic.UserManager

import io.reactivex.Flowable

/**
 * getIdSearchList returns an empty list when the member has no row for this owner, so callers test
 * emptiness to check existence. getNewFriendList, getNewFriendListFirstData and getSearchList
 * ignore owner and read the rows of every owner. The unread count comes from COUNT(*), so it is 0
 * rather than null when nothing is unread.
 */
@Dao
interface NewFriendRoomDao : BaseNewFriendRoomDao {
//    获取新的好友的全部未读列表
    @Query("SELECT * FROM new_friend WHERE is_read = 0 ORDER BY first_nickname ASC")
    fun getNewFriendList(): Flowable<MutableList<NewFriendRoomBean>>

//    获取全部列表的第一条数据
    @Query("SELECT * FROM new_friend LIMIT 1")
    fun getNewFriendListFirstData(): Flowable<MutableList<NewFriendRoomBean>>

//    获取和用户有关的列表
    @Query("SELECT * FROM new_friend WHERE owner == :id ORDER BY first_nickname ASC")
    fun getNewFriendOwnerList(id: Long = UserManager.getInstance().memberId): Flowable<MutableList<NewFriendRoomBean>>

//    获取和用户有关的列表未读数量
    @Query("SELECT COUNT(*) FROM new_friend WHERE owner == :id AND is_read == 0")
    fun getNewFriendOwnerNotReadCount(id: Long = UserManager.getInstance().memberId): Int

//    通过id获取和用户有关的未读列表
    @Query("SELECT * FROM new_friend WHERE owner == :id AND is_read == 0 ORDER BY first_nickname ASC")
    fun getNewFriendOwnerNotReadList(id: Long = UserManager.getInstance().memberId): Flowable<MutableList<NewFriendRoomBean>>


//    通过用户id查询好友信息 是否存在
    @Query("SELECT * FROM new_friend WHERE id == :memberId AND owner == :id")
    fun getIdSearchList(memberId :Long,id: Long = UserManager.getInstance().memberId): MutableList<NewFriendRoomBean>

    //    通过搜索匹配 用户
    @Query("SELECT * FROM new_friend WHERE nickname LIKE '%' ||:text || '%'")
    fun getSearchList(text: String): Flowable<MutableList<NewFriendRoomBean>>
}
