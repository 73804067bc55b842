/*
 * Registers BaseOfficialAccountRoomDao as a Room DAO, adding no queries of its own.
 */
package com.talnevio.listener.room.dao

import androidx.room.Dao

import com.talnevio.listener.room.dao.base.BaseOfficialAccountRoomDao

@Dao
interface OfficialAccountRoomDao:BaseOfficialAccountRoomDao{

}
