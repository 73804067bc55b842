/*
 * Room access to new_friend: inserts that replace rows on key conflict, key-matched updates and
 * deletes, and a count and wipe that cover the whole table with no owner filter.
 */
package com.talnevio.listener.room.dao.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnevio.bean.NewFriendRoomBean

@Dao
interface BaseNewFriendRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(newFriendRoomBean: List<NewFriendRoomBean>): List<Long>

    /**
     * Returns nothing, so callers cannot tell how many of the list's rows matched a stored key.
     */
    @Update
    fun updateList(newFriendRoomBean: List<NewFriendRoomBean>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertObject(item: NewFriendRoomBean): Long

    @Update
    fun update(item: NewFriendRoomBean): Int

    @Delete
    fun delete(item: NewFriendRoomBean): Int

    @Query("SELECT COUNT(*) FROM new_friend")
    fun count(): Long



    @Query("DELETE FROM new_friend")
    fun deleteTable()

}
