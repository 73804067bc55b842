/*
 * Groups synchronous reads and writes over new_friend and address_book in one DAO with no base
 * interface. Every method blocks its calling thread.
 */
package com.talnevio.listener.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.logic.UserManager

@Dao
interface ReceiveRoomDao {

    /**
     * REPLACE deletes any conflicting row first, and the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAddressBookObject(item: AddressBookRoomBean) : Long

    /**
     * Returns the same rows as the reactive unread list, but once, as a plain List.
     */
    @Query("SELECT * FROM new_friend WHERE owner == :id AND is_read == 0 ORDER BY first_nickname ASC")
    fun getNotReadInviteList(id: Long = UserManager.getInstance().memberId): List<NewFriendRoomBean>

    /**
     * On a conflict, the existing new_friend row is deleted and replaced by this bean.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewFriendObject(item: NewFriendRoomBean) : Long

    //    删除一条新的好友数据
    @Query("DELETE FROM new_friend WHERE id == :id")
    fun deleteInvite(id: Long)

    //    删除一条新的好友数据
    @Query("DELETE FROM new_friend WHERE id == :id")
    fun deleteNewFriend(id: Long)

    //    删除一条通讯录数据
    @Query("DELETE FROM address_book WHERE id == :id")
    fun deleteAddressFriend(id: Long)



    /**
     * Matches rows by primary key, and beans with no stored row are skipped.
     */
    @Update
    fun updateAll(newFriendRoomBean: List<NewFriendRoomBean>)
}
