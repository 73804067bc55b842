/*
 * Declares Room queries over the address_book table, most of them scoped to one owner whose id
 * parameter defaults to UserManager.instance.memberId, read afresh on each call. Inserts replace
 * rows on key conflict, while count and deleteTable act on every owner's rows and
 * updateAnnouncement matches on id alone.
 */
package com.talnevio.listener.room.dao.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.SingleWithChatListBean
import com.talnevio.logic.UserManager

@Dao
interface BaseAddressBookRoomDao {

    /**
     * REPLACE deletes any row that clashes on a key before inserting, so the returned row id
     * belongs to the new row and columns not set on item are not kept from the old one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertObject(item: AddressBookRoomBean): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(addressBookBeanList: List<AddressBookRoomBean>): List<Long>

    @Update
    fun update(item: AddressBookRoomBean): Int

    @Delete
    fun delete(item: AddressBookRoomBean): Int

    @Query("SELECT COUNT(*) FROM address_book")
    fun count(): Long

    /**
     * Returns null when this owner has no row for the member id; the overload below takes a list,
     * and an empty list matches nothing.
     */
    @Query("SELECT * FROM address_book WHERE owner == :id AND id == :memberId LIMIT 1")
    fun getAddressBook(
        memberId: String,
        id: Long = UserManager.instance.memberId
    ): AddressBookRoomBean?

    @Query("SELECT * FROM address_book WHERE owner == :id AND id IN (:memberIds)")
    fun getAddressBook(
        memberIds: List<String>,
        id: Long = UserManager.instance.memberId
    ): List<AddressBookRoomBean>

    /**
     * Filters on id with no owner condition, so by default it updates the row whose id equals the
     * current member id.
     */
    @Query("UPDATE address_book SET nickname = :nickname ,avatar_url = :avatarUrl ,avatar_token = :avatarToken WHERE id =:id")
    fun updateAnnouncement(nickname: String,avatarUrl: String,avatarToken: String,
        id: Long = UserManager.instance.memberId
    ):Int


    @Query("SELECT * FROM address_book WHERE owner == :id AND conversation_id == :conversationId LIMIT 1")
    fun getAddressBookSetting(
            conversationId: String,
            id: Long = UserManager.instance.memberId
    ): SingleWithChatListBean

    @Query("UPDATE address_book SET notice = :notice  WHERE owner == :id AND conversation_id == :conversationId")
    fun updateAddressBookNotice(
            conversationId: String,
            notice: Boolean,
            id: Long = UserManager.instance.memberId
    ): Int


    @Query("DELETE FROM address_book WHERE owner == :id AND id == :memberId")
    fun deleteAddressBookWithId(memberId: String, id: Long = UserManager.instance.memberId): Int

    @Query("DELETE FROM address_book")
    fun deleteTable()

}
