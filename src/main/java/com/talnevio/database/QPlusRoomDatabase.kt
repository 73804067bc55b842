/*
 * Declares the app's Room database over seven entity tables and keeps one shared instance in its
 * companion. Reading database or getDatabase() builds the instance on first use and returns the
 * cached one afterwards. setInstanceNull drops that reference, so the next read builds a new one.
 */
package com.talnevio.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.ChatListRoomBean
import com.talnevio.bean.ChatMessageRoomBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.bean.OfficialAccountRoomBean
import com.talnevio.bean.RedEnvelopeRecordRoomBean
import com.talnevio.listener.room.dao.AddressBookRoomDao
import com.talnevio.listener.room.dao.ChatListRoomDao
import com.talnevio.listener.room.dao.ChatMessageRoomDao
import com.talnevio.listener.room.dao.GroupListRoomDao
import com.talnevio.listener.room.dao.NewFriendRoomDao
import com.talnevio.listener.room.dao.OfficialAccountRoomDao
import com.talnevio.listener.room.dao.ReceiveRoomDao
import com.talnevio.listener.room.dao.RedEnvelopeRecordRoomDao

@Database(
    entities = [
        AddressBookRoomBean::class,
        NewFriendRoomBean::class,
        GroupListRoomBean::class,
        ChatListRoomBean::class,
        ChatMessageRoomBean::class,
        OfficialAccountRoomBean::class,
        RedEnvelopeRecordRoomBean::class
   ],
    version = 1
)
abstract class QPlusRoomDatabase : RoomDatabase() {
    /**
     * Room generates these DAO accessors; callers reach them through the shared instance.
     */
    abstract fun addressBookDao(): AddressBookRoomDao
    abstract fun newFriendDao(): NewFriendRoomDao
    abstract fun groupListRoomDao(): GroupListRoomDao
    abstract fun chatListRoomDao(): ChatListRoomDao
    abstract fun chatMessageRoomDao(): ChatMessageRoomDao
    abstract fun officialAccountRoomDao(): OfficialAccountRoomDao
    abstract fun redEnvelopeRecordRoomDao(): RedEnvelopeRecordRoomDao
    abstract fun receiveRoomDao(): ReceiveRoomDao

    companion object {
        @Volatile
        private var instance: QPlusRoomDatabase? = null

        private var MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

        /**
         * Renames the Java getter so it does not clash with the getDatabase() function declared
         * below.
         */
        @get:JvmName("databaseInstance")
        val database: QPlusRoomDatabase get() = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                BaseApplication.context(),
                QPlusRoomDatabase::class.java,
                "room_q_plus_messenger")
                .addMigrations(MIGRATION_1_2) // 中間升級步驟
                .build().also { instance = it }
        }

        fun getDatabase() = database

        fun setInstanceNull() {
            instance = null
        }
    }
}
