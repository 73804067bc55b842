/*
 * Room access to official_account rows scoped by owner, which defaults to
 * UserManager.instance.memberId. Inserts come as a replacing list form and as single-row ABORT or
 * REPLACE forms.
 */
package com.talnevio.listener.room.dao.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnevio.bean.OfficialAccountRoomBean
import com.talnevio.logic.UserManager

@Dao
interface BaseOfficialAccountRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(officialAccountRoomBeans: List<OfficialAccountRoomBean>): List<Long>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertOfficialAccountRoomAbort(item: OfficialAccountRoomBean):Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOfficialAccountRoomReplace(item: OfficialAccountRoomBean):Long

    @Update
    fun updateOfficialAccountRoom(item :OfficialAccountRoomBean):Int

    @Delete
    fun deleteOfficialAccountRoom(item: OfficialAccountRoomBean):Int

    /**
     * Sorts by name with SQLite's default BINARY collation, so uppercase names come before
     * lowercase ones.
     */
    @Query("SELECT * FROM official_account WHERE owner == :id ORDER BY name ASC" )
    fun getOfficialAccountRoomList(id: Long = UserManager.instance.memberId):List<OfficialAccountRoomBean>

    /**
     * LIMIT 1 yields one match for the official account id within this owner.
     */
    @Query("SELECT * FROM official_account WHERE owner == :id AND id == :officialAccountId LIMIT 1")
    fun getOfficialAccount(officialAccountId: String,id: Long = UserManager.instance.memberId):OfficialAccountRoomBean

}
