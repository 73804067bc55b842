/*
 * Room access to red_envelope_record, with reads limited to one owner, defaulting to
 * UserManager.instance.memberId, and single-row inserts offered in failing and replacing forms.
 */
package com.talnevio.listener.room.dao.base

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnevio.bean.RedEnvelopeRecordRoomBean
import com.talnevio.logic.UserManager

/**
 * 红包记录
 */
@Dao
interface BaseRedEnvelopeRecordRoomDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertRedEnvelopeRecordRoomAbort(item: RedEnvelopeRecordRoomBean):Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRedEnvelopeRecordRoomReplace(item: RedEnvelopeRecordRoomBean):Long

    @Update
    fun updateRedEnvelopeRecordRoom(item :RedEnvelopeRecordRoomBean):Int

    @Delete
    fun deleteRedEnvelopeRecordRoom(item: RedEnvelopeRecordRoomBean):Int

    @Query("SELECT * FROM red_envelope_record WHERE owner == :id" )
    fun getRedEnvelopeRecordRoomList(id: Long = UserManager.instance.memberId):List<RedEnvelopeRecordRoomBean>

    /**
     * Returns a list rather than one object: empty when the owner has no record with this id, and
     * holding every matching row otherwise.
     */
    @Query("SELECT * FROM red_envelope_record WHERE owner == :id AND id == :redEnvelopeId")
    fun getRedEnvelopeRecord(redEnvelopeId: String, id: Long = UserManager.instance.memberId):List<RedEnvelopeRecordRoomBean>

}
