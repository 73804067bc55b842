/*
 * Defines the Room database that backs seven per-owner SQLite tables (address book, new friends,
 * groups, chat rooms, chat messages, official accounts, red envelope records) and hands out the
 * DAO objects that read and write them. createOpenHelper wraps a schema delegate in a
 * RoomOpenHelper, which calls that delegate to create, drop, open and validate tables as the
 * file's state requires. createInvalidationTracker names the same seven tables so Room can tell
 * observers when they change. clearAllTables empties every table in one transaction. Each DAO
 * accessor builds its DAO lazily, at most once, and shares it across threads.
 */
package com.talnevio.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talnevio.listener.room.dao.AddressBookRoomDao;
import com.talnevio.listener.room.dao.AddressBookRoomDao_Impl;
import com.talnevio.listener.room.dao.ChatListRoomDao;
import com.talnevio.listener.room.dao.ChatListRoomDao_Impl;
import com.talnevio.listener.room.dao.ChatMessageRoomDao;
import com.talnevio.listener.room.dao.ChatMessageRoomDao_Impl;
import com.talnevio.listener.room.dao.GroupListRoomDao;
import com.talnevio.listener.room.dao.GroupListRoomDao_Impl;
import com.talnevio.listener.room.dao.NewFriendRoomDao;
import com.talnevio.listener.room.dao.NewFriendRoomDao_Impl;
import com.talnevio.listener.room.dao.OfficialAccountRoomDao;
import com.talnevio.listener.room.dao.OfficialAccountRoomDao_Impl;
import com.talnevio.listener.room.dao.ReceiveRoomDao;
import com.talnevio.listener.room.dao.ReceiveRoomDao_Impl;
import com.talnevio.listener.room.dao.RedEnvelopeRecordRoomDao;
import com.talnevio.listener.room.dao.RedEnvelopeRecordRoomDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database whose DAO getters, schema callbacks and table-clearing logic all rely on the
 * table names and column layouts spelled out in createOpenHelper; changing a table here means
 * changing its CREATE statement, its validation map and the lists in createInvalidationTracker and
 * clearAllTables together.
 */
public final class QPlusRoomDatabase_Impl extends QPlusRoomDatabase {
  /**
   * Each DAO field is volatile so that an instance written inside the synchronized block of its
   * getter is fully visible to a later unsynchronized null check on another thread.
   */
  public volatile AddressBookRoomDao addressBookDao;

  public volatile NewFriendRoomDao newFriendDao;

  public volatile GroupListRoomDao groupListDao;

  public volatile OfficialAccountRoomDao officialAccountDao;

  public volatile ChatListRoomDao chatListDao;

  public volatile ChatMessageRoomDao chatMessageDao;

  public volatile RedEnvelopeRecordRoomDao redEnvelopeDao;

  public volatile ReceiveRoomDao receiveDao;

  /**
   * Builds the open helper the base class uses for every connection; the callback below decides
   * what happens when the file is new, reopened, or has a different schema.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is declared for schema version 1. The first hash string after it must equal the
    // one stored by createAllTables, because RoomOpenHelper compares the stored row against it on
    // open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only for a fresh database file, or after dropAllTables during a destructive
      // migration, so every statement uses IF NOT EXISTS and the bookkeeping row is written last.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table keys on a pair that includes owner, so the same id can exist once per owner.
        // For example, id 7 can be stored for owner 1 and again for owner 2 without a conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `address_book` (`id` INTEGER NOT NULL, `conversation_id` TEXT, `nickname` TEXT, `first_nickname` TEXT, `app_id` TEXT, `gender` TEXT, `relation` INTEGER NOT NULL, `notice` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `avatar_url` TEXT, `avatar_token` TEXT, PRIMARY KEY(`id`, `owner`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `new_friend` (`id` INTEGER NOT NULL, `nickname` TEXT, `first_nickname` TEXT, `introduction` TEXT, `is_read` INTEGER, `gender` TEXT, `owner` INTEGER NOT NULL, `avatar_url` TEXT, `avatar_token` TEXT, PRIMARY KEY(`id`, `owner`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_list` (`conversation_id` TEXT NOT NULL, `name` TEXT, `display` INTEGER, `notice` INTEGER, `forbid_speak` INTEGER, `role` TEXT, `status` INTEGER, `number_of_people` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `avatar_url` TEXT, `avatar_token` TEXT, `is_announcement` INTEGER, `announcement` TEXT, `announce_at` INTEGER, `announcerId` INTEGER, `announcerNickname` TEXT, `announcerAvatarUrl` TEXT, `announcerAvatarToken` TEXT, PRIMARY KEY(`owner`, `conversation_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_room_list` (`conversation_id` TEXT NOT NULL, `conversation_type` TEXT, `sticky` INTEGER, `is_read` INTEGER, `last_message_id` TEXT, `last_send_time` TEXT, `owner` INTEGER NOT NULL, PRIMARY KEY(`conversation_id`, `owner`))");
        // chat_list holds individual messages keyed by message_id and owner; conversation_id is
        // nullable and not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_list` (`message_id` TEXT NOT NULL, `conversation_id` TEXT, `message_type` TEXT, `sender_id` INTEGER NOT NULL, `sender_name` TEXT, `content` TEXT, `file_url` TEXT, `file_token` TEXT, `sound_sec` INTEGER NOT NULL, `index_id` INTEGER NOT NULL, `send_time` TEXT, `status` INTEGER NOT NULL, `unsend_id` INTEGER NOT NULL, `showtime` INTEGER NOT NULL, `owner` INTEGER NOT NULL, PRIMARY KEY(`message_id`, `owner`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `official_account` (`id` INTEGER NOT NULL, `conversation_id` TEXT, `name` TEXT, `owner` INTEGER NOT NULL, `avatar_url` TEXT, `avatar_token` TEXT, PRIMARY KEY(`id`, `owner`))");
        // points is REAL and nullable, while is_win is NOT NULL, so a record always carries an
        // is_win value even when points is absent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `red_envelope_record` (`id` INTEGER NOT NULL, `is_win` INTEGER NOT NULL, `points` REAL, `owner` INTEGER NOT NULL, PRIMARY KEY(`id`, `owner`))");
        // Room's own bookkeeping table; it is not one of the seven entity tables and so is not
        // dropped, cleared or tracked elsewhere in this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so re-running table creation
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f644b77733e5c1bfd266abac5599aa3')");
      }

      // Called when RoomOpenHelper falls back to rebuilding the schema. It removes the seven
      // entity tables but leaves room_master_table, which createAllTables then overwrites.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // DROP order does not matter here because no table declares a foreign key.
        _db.execSQL("DROP TABLE IF EXISTS `address_book`");
        _db.execSQL("DROP TABLE IF EXISTS `new_friend`");
        _db.execSQL("DROP TABLE IF EXISTS `group_list`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_room_list`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_list`");
        _db.execSQL("DROP TABLE IF EXISTS `official_account`");
        _db.execSQL("DROP TABLE IF EXISTS `red_envelope_record`");
        // Registered callbacks are told about the destructive migration only after all tables are
        // gone, so they see the emptied schema; a null list simply skips notification.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and forwards that event to every registered
      // callback in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time a connection opens successfully, after any creation, migration and
      // validation have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the tracker is initialised, because the tracker setup
        // uses the open database.
        mDatabase = _db;
        // Tracker setup comes before the user callbacks so that any query or observer a callback
        // starts already has change tracking in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears full-text-search sync triggers before migrations run so that table changes are not
      // blocked by them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no full-text-search tables are declared here, so there are no triggers
      // to restore after migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table's real structure with the structure this code expects and stops at the
      // first mismatch. A false result makes the open fail with the returned message, which names
      // the table and entity class and prints both the expected and the found layouts.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity matches the column count, 11 for address_book, so the map never needs
        // to resize.
        final HashMap<String, TableInfo.Column> _columnsAddressBook = new HashMap<String, TableInfo.Column>(11);
        // Arguments are column name, SQL type, NOT NULL flag, position in the primary key (0 when
        // not part of it), default value and origin. Here id is part 1 of PRIMARY KEY(id, owner).
        _columnsAddressBook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("first_nickname", new TableInfo.Column("first_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("relation", new TableInfo.Column("relation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("notice", new TableInfo.Column("notice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // owner is position 2, matching its second place in PRIMARY KEY(id, owner); swapping the
        // positions would fail validation even though the columns are the same.
        _columnsAddressBook.put("owner", new TableInfo.Column("owner", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressBook.put("avatar_token", new TableInfo.Column("avatar_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets state that the table has no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressBook = new HashSet<TableInfo.Index>(0);
        // Expected layout assembled from the maps above; it must agree with the CREATE statement
        // in createAllTables column for column.
        final TableInfo _infoAddressBook = new TableInfo("address_book", _columnsAddressBook, _foreignKeysAddressBook, _indicesAddressBook);
        // Reads the live layout from the database file; a missing table reads back with no columns
        // and so fails the comparison.
        final TableInfo _existingAddressBook = TableInfo.read(_db, "address_book");
        // Any difference in a column's name, type, nullability or key position counts as a
        // mismatch.
        if (! _infoAddressBook.equals(_existingAddressBook)) {
          return new RoomOpenHelper.ValidationResult(false, "address_book(com.talnevio.bean.AddressBookRoomBean).\n"
                  + " Expected:\n" + _infoAddressBook + "\n"
                  + " Found:\n" + _existingAddressBook);
        }
        final HashMap<String, TableInfo.Column> _columnsNewFriend = new HashMap<String, TableInfo.Column>(9);
        _columnsNewFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriend.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriend.put("first_nickname", new TableInfo.Column("first_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriend.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriend.put("is_read", new TableInfo.Column("is_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriend.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriend.put("owner", new TableInfo.Column("owner", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriend.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewFriend.put("avatar_token", new TableInfo.Column("avatar_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewFriend = new TableInfo("new_friend", _columnsNewFriend, _foreignKeysNewFriend, _indicesNewFriend);
        final TableInfo _existingNewFriend = TableInfo.read(_db, "new_friend");
        if (! _infoNewFriend.equals(_existingNewFriend)) {
          return new RoomOpenHelper.ValidationResult(false, "new_friend(com.talnevio.bean.NewFriendRoomBean).\n"
                  + " Expected:\n" + _infoNewFriend + "\n"
                  + " Found:\n" + _existingNewFriend);
        }
        // group_list declares its key as PRIMARY KEY(owner, conversation_id), the reverse of the
        // other tables, so the positions below are inverted.
        final HashMap<String, TableInfo.Column> _columnsGroupList = new HashMap<String, TableInfo.Column>(18);
        // conversation_id is position 2 here because it comes second in the group_list primary
        // key.
        _columnsGroupList.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("display", new TableInfo.Column("display", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("notice", new TableInfo.Column("notice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("forbid_speak", new TableInfo.Column("forbid_speak", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("number_of_people", new TableInfo.Column("number_of_people", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // owner is position 1 in group_list, unlike every other table where it is position 2.
        _columnsGroupList.put("owner", new TableInfo.Column("owner", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("avatar_token", new TableInfo.Column("avatar_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("is_announcement", new TableInfo.Column("is_announcement", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("announcement", new TableInfo.Column("announcement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("announce_at", new TableInfo.Column("announce_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("announcerId", new TableInfo.Column("announcerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("announcerNickname", new TableInfo.Column("announcerNickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("announcerAvatarUrl", new TableInfo.Column("announcerAvatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupList.put("announcerAvatarToken", new TableInfo.Column("announcerAvatarToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupList = new TableInfo("group_list", _columnsGroupList, _foreignKeysGroupList, _indicesGroupList);
        final TableInfo _existingGroupList = TableInfo.read(_db, "group_list");
        if (! _infoGroupList.equals(_existingGroupList)) {
          return new RoomOpenHelper.ValidationResult(false, "group_list(com.talnevio.bean.GroupListRoomBean).\n"
                  + " Expected:\n" + _infoGroupList + "\n"
                  + " Found:\n" + _existingGroupList);
        }
        // chat_room_list has 7 columns keyed on conversation_id then owner; its mismatch message
        // names ChatListRoomBean.
        final HashMap<String, TableInfo.Column> _columnsChatRoomList = new HashMap<String, TableInfo.Column>(7);
        _columnsChatRoomList.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomList.put("conversation_type", new TableInfo.Column("conversation_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomList.put("sticky", new TableInfo.Column("sticky", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomList.put("is_read", new TableInfo.Column("is_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomList.put("last_message_id", new TableInfo.Column("last_message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomList.put("last_send_time", new TableInfo.Column("last_send_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomList.put("owner", new TableInfo.Column("owner", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatRoomList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatRoomList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatRoomList = new TableInfo("chat_room_list", _columnsChatRoomList, _foreignKeysChatRoomList, _indicesChatRoomList);
        final TableInfo _existingChatRoomList = TableInfo.read(_db, "chat_room_list");
        if (! _infoChatRoomList.equals(_existingChatRoomList)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_room_list(com.talnevio.bean.ChatListRoomBean).\n"
                  + " Expected:\n" + _infoChatRoomList + "\n"
                  + " Found:\n" + _existingChatRoomList);
        }
        // chat_list has 15 columns; its mismatch message names ChatMessageRoomBean.
        final HashMap<String, TableInfo.Column> _columnsChatList = new HashMap<String, TableInfo.Column>(15);
        _columnsChatList.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("sender_id", new TableInfo.Column("sender_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("file_token", new TableInfo.Column("file_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("sound_sec", new TableInfo.Column("sound_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("index_id", new TableInfo.Column("index_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("send_time", new TableInfo.Column("send_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("unsend_id", new TableInfo.Column("unsend_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("showtime", new TableInfo.Column("showtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatList.put("owner", new TableInfo.Column("owner", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatList = new TableInfo("chat_list", _columnsChatList, _foreignKeysChatList, _indicesChatList);
        final TableInfo _existingChatList = TableInfo.read(_db, "chat_list");
        if (! _infoChatList.equals(_existingChatList)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_list(com.talnevio.bean.ChatMessageRoomBean).\n"
                  + " Expected:\n" + _infoChatList + "\n"
                  + " Found:\n" + _existingChatList);
        }
        final HashMap<String, TableInfo.Column> _columnsOfficialAccount = new HashMap<String, TableInfo.Column>(6);
        _columnsOfficialAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficialAccount.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficialAccount.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficialAccount.put("owner", new TableInfo.Column("owner", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficialAccount.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficialAccount.put("avatar_token", new TableInfo.Column("avatar_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfficialAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfficialAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfficialAccount = new TableInfo("official_account", _columnsOfficialAccount, _foreignKeysOfficialAccount, _indicesOfficialAccount);
        final TableInfo _existingOfficialAccount = TableInfo.read(_db, "official_account");
        if (! _infoOfficialAccount.equals(_existingOfficialAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "official_account(com.talnevio.bean.OfficialAccountRoomBean).\n"
                  + " Expected:\n" + _infoOfficialAccount + "\n"
                  + " Found:\n" + _existingOfficialAccount);
        }
        // red_envelope_record has the smallest layout, 4 columns, and is checked last.
        final HashMap<String, TableInfo.Column> _columnsRedEnvelopeRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsRedEnvelopeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedEnvelopeRecord.put("is_win", new TableInfo.Column("is_win", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // points is checked as REAL and nullable; declaring it NOT NULL in the entity alone would
        // fail this check.
        _columnsRedEnvelopeRecord.put("points", new TableInfo.Column("points", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedEnvelopeRecord.put("owner", new TableInfo.Column("owner", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRedEnvelopeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRedEnvelopeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRedEnvelopeRecord = new TableInfo("red_envelope_record", _columnsRedEnvelopeRecord, _foreignKeysRedEnvelopeRecord, _indicesRedEnvelopeRecord);
        final TableInfo _existingRedEnvelopeRecord = TableInfo.read(_db, "red_envelope_record");
        if (! _infoRedEnvelopeRecord.equals(_existingRedEnvelopeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "red_envelope_record(com.talnevio.bean.RedEnvelopeRecordRoomBean).\n"
                  + " Expected:\n" + _infoRedEnvelopeRecord + "\n"
                  + " Found:\n" + _existingRedEnvelopeRecord);
        }
        // Reached only when all seven tables match, which lets the open complete.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0f644b77733e5c1bfd266abac5599aa3", "915252b38f7c287bd245c438e8ea251e");
    // Configuration for the SQLite helper: the database name from the builder, and the callback
    // that drives the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the configuration creates the actual helper, so the storage
    // backend is chosen by the builder, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes Room watches so that observers can be notified; the empty maps
   * mean no shadow tables and no views are involved.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These seven names must match the CREATE statements; room_master_table is not included, so it
    // is never observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "address_book","new_friend","group_list","chat_room_list","chat_list","official_account","red_envelope_record");
  }

  /**
   * Deletes every row from the seven tables while keeping their structure, then reclaims disk
   * space.
   */
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because the deletes and the VACUUM can take a long
    // time.
    super.assertNotMainThread();
    // Fetching the writable database also opens it, so any pending create or migrate step runs
    // before the deletes.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so either every table is emptied or, if a
      // statement fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `address_book`");
      _db.execSQL("DELETE FROM `new_friend`");
      _db.execSQL("DELETE FROM `group_list`");
      _db.execSQL("DELETE FROM `chat_room_list`");
      _db.execSQL("DELETE FROM `chat_list`");
      _db.execSQL("DELETE FROM `official_account`");
      _db.execSQL("DELETE FROM `red_envelope_record`");
      // Marking success before the finally block is what lets endTransaction commit; without it
      // the deletes would be rolled back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not a delete threw, so the connection is never left inside
      // it.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file; the cursor is closed
      // at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had already
      // opened an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the address book DAO, building it on first use.
   */
  @Override
  public AddressBookRoomDao addressBookDao() {
    // Fast path with no lock: once the field is set, it is returned directly.
    if (addressBookDao != null) {
      return addressBookDao;
    } else {
      // Locking on the database instance serialises first-time creation across all eight DAO
      // getters.
      synchronized(this) {
        // Re-checked inside the lock because another thread may have created the DAO between the
        // first check and acquiring the lock; this keeps creation to one instance.
        if(addressBookDao == null) {
          addressBookDao = new AddressBookRoomDao_Impl(this);
        }
        return addressBookDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as addressBookDao, applied to the new friend DAO.
   */
  @Override
  public NewFriendRoomDao newFriendDao() {
    if (newFriendDao != null) {
      return newFriendDao;
    } else {
      synchronized(this) {
        if(newFriendDao == null) {
          newFriendDao = new NewFriendRoomDao_Impl(this);
        }
        return newFriendDao;
      }
    }
  }

  /**
   * Getter name differs from the field name groupListDao, but it follows the same lazy
   * single-instance pattern.
   */
  @Override
  public GroupListRoomDao groupListRoomDao() {
    if (groupListDao != null) {
      return groupListDao;
    } else {
      synchronized(this) {
        if(groupListDao == null) {
          groupListDao = new GroupListRoomDao_Impl(this);
        }
        return groupListDao;
      }
    }
  }

  @Override
  public OfficialAccountRoomDao officialAccountRoomDao() {
    if (officialAccountDao != null) {
      return officialAccountDao;
    } else {
      synchronized(this) {
        if(officialAccountDao == null) {
          officialAccountDao = new OfficialAccountRoomDao_Impl(this);
        }
        return officialAccountDao;
      }
    }
  }

  @Override
  public ChatListRoomDao chatListRoomDao() {
    if (chatListDao != null) {
      return chatListDao;
    } else {
      synchronized(this) {
        if(chatListDao == null) {
          chatListDao = new ChatListRoomDao_Impl(this);
        }
        return chatListDao;
      }
    }
  }

  @Override
  public ChatMessageRoomDao chatMessageRoomDao() {
    if (chatMessageDao != null) {
      return chatMessageDao;
    } else {
      synchronized(this) {
        if(chatMessageDao == null) {
          chatMessageDao = new ChatMessageRoomDao_Impl(this);
        }
        return chatMessageDao;
      }
    }
  }

  /**
   * receiveDao has no matching table in the schema, invalidation list or clear list of this class,
   * yet it is created in the same lazy way.
   */
  @Override
  public ReceiveRoomDao receiveRoomDao() {
    if (receiveDao != null) {
      return receiveDao;
    } else {
      synchronized(this) {
        if(receiveDao == null) {
          receiveDao = new ReceiveRoomDao_Impl(this);
        }
        return receiveDao;
      }
    }
  }

  /**
   * Last DAO getter; it follows the same lazy pattern and writes the redEnvelopeDao field.
   */
  @Override
  public RedEnvelopeRecordRoomDao redEnvelopeRecordRoomDao() {
    if (redEnvelopeDao != null) {
      return redEnvelopeDao;
    } else {
      synchronized(this) {
        if(redEnvelopeDao == null) {
          redEnvelopeDao = new RedEnvelopeRecordRoomDao_Impl(this);
        }
        return redEnvelopeDao;
      }
    }
  }
}
