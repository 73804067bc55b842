/*
 * Room data-access implementation for the official_account table. It stores
 * OfficialAccountRoomBean rows and flattens each Avatar into the avatar_url and avatar_token
 * columns. The constructor builds four statement adapters on the shared RoomDatabase: a replacing
 * inserter, an aborting inserter, a deleter and an updater, with the last two matching rows by
 * both id and owner. Each write method wraps its adapter call in a transaction that is marked
 * successful only after the adapter returns, so an exception is rolled back in endTransaction. The
 * two queries bind owner first, read columns by name and rebuild the Avatar from its two columns.
 */
package com.talnevio.listener.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnevio.bean.Avatar;
import com.talnevio.bean.OfficialAccountRoomBean;

import java.util.ArrayList;
import java.util.List;

public final class OfficialAccountRoomDao_Impl implements OfficialAccountRoomDao {
  /**
   * Supplies the connection and transactions for every method in this class.
   */
  public final RoomDatabase __db;

  /**
   * Used by insertOfficialAccountRoomReplace and insertList. A row that conflicts on a unique key
   * is replaced rather than rejected.
   */
  public final EntityInsertionAdapter<OfficialAccountRoomBean> __insertionAdapterOfOfficialAccountRoomBean;

  /**
   * Used by insertOfficialAccountRoomAbort. On a conflict SQLite aborts the statement and the
   * insert throws.
   */
  public final EntityInsertionAdapter<OfficialAccountRoomBean> __insertionAdapterOfOfficialAccountRoomBean_1;

  public final EntityDeletionOrUpdateAdapter<OfficialAccountRoomBean> __deletionAdapterOfOfficialAccountRoomBean;

  public final EntityDeletionOrUpdateAdapter<OfficialAccountRoomBean> __updateAdapterOfOfficialAccountRoomBean;

  public OfficialAccountRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfficialAccountRoomBean = new EntityInsertionAdapter<OfficialAccountRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `official_account` (`id`,`conversation_id`,`name`,`owner`,`avatar_url`,`avatar_token`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfficialAccountRoomBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getConversationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getOwner());
        // Flattens the Avatar so that its url fills placeholder 5 and its token fills placeholder
        // 6.
        final Avatar _tmpAvatar = value.getAvatar();
        if (_tmpAvatar != null) {
          if (_tmpAvatar.getUrl() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpAvatar.getUrl());
          }
          if (_tmpAvatar.getToken() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpAvatar.getToken());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
      }
    };
    this.__insertionAdapterOfOfficialAccountRoomBean_1 = new EntityInsertionAdapter<OfficialAccountRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `official_account` (`id`,`conversation_id`,`name`,`owner`,`avatar_url`,`avatar_token`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfficialAccountRoomBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getConversationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getOwner());
        final Avatar _tmpAvatar = value.getAvatar();
        if (_tmpAvatar != null) {
          if (_tmpAvatar.getUrl() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpAvatar.getUrl());
          }
          if (_tmpAvatar.getToken() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpAvatar.getToken());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
      }
    };
    this.__deletionAdapterOfOfficialAccountRoomBean = new EntityDeletionOrUpdateAdapter<OfficialAccountRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `official_account` WHERE `id` = ? AND `owner` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfficialAccountRoomBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwner());
      }
    };
    this.__updateAdapterOfOfficialAccountRoomBean = new EntityDeletionOrUpdateAdapter<OfficialAccountRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `official_account` SET `id` = ?,`conversation_id` = ?,`name` = ?,`owner` = ?,`avatar_url` = ?,`avatar_token` = ? WHERE `id` = ? AND `owner` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfficialAccountRoomBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getConversationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getOwner());
        final Avatar _tmpAvatar = value.getAvatar();
        if (_tmpAvatar != null) {
          if (_tmpAvatar.getUrl() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpAvatar.getUrl());
          }
          if (_tmpAvatar.getToken() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpAvatar.getToken());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getOwner());
      }
    };
  }

  @Override
  public long insertOfficialAccountRoomReplace(final OfficialAccountRoomBean account) {
    // Fails fast if called inside a suspending transaction, then runs the insert in its own
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row. Under REPLACE, a conflicting row is deleted
      // first and the new row gets the returned id.
      long _result = __insertionAdapterOfOfficialAccountRoomBean.insertAndReturnId(account);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOfficialAccountRoomAbort(final OfficialAccountRoomBean account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Throws on a constraint conflict. setTransactionSuccessful is then skipped, so
      // endTransaction in the finally block rolls back.
      long _result = __insertionAdapterOfOfficialAccountRoomBean_1.insertAndReturnId(account);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteOfficialAccountRoom(final OfficialAccountRoomBean account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows deleted, which is 0 when no row has this id and owner.
      _total +=__deletionAdapterOfOfficialAccountRoomBean.handle(account);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateOfficialAccountRoom(final OfficialAccountRoomBean account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Counts the updated rows. If no row has the same id and owner, the result is 0 and nothing
      // is inserted.
      _total +=__updateAdapterOfOfficialAccountRoomBean.handle(account);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OfficialAccountRoomBean> getOfficialAccountRoomList(long owner) {
    // Selects the rows of one owner sorted by name. An owner with no rows gets an empty list,
    // never null.
    final String _sql = "SELECT * FROM official_account WHERE owner == ? ORDER BY name ASC";
    // acquire takes a pooled query object sized for one argument, and the release in the finally
    // block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    __db.assertNotSuspendingTransaction();
    // Passing false and null means the cursor is not copied and there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, and the lookup throws if a column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
      final List<OfficialAccountRoomBean> _result = new ArrayList<OfficialAccountRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfficialAccountRoomBean _item;
        final Avatar _tmpAvatar;
        // The Avatar is null only when both columns are NULL. For example, url NULL with token "t"
        // yields Avatar(null, "t"), while a bean saved with an Avatar whose url and token are both
        // null reads back with no Avatar.
        if (! (_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final String _tmpToken;
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
          }
          _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
        } else {
          _tmpAvatar = null;
        }
        _item = new OfficialAccountRoomBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversationId(_tmpConversationId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        _item.setAvatar(_tmpAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the statement even when a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OfficialAccountRoomBean getOfficialAccount(String conversationId, long owner) {
    // Binds owner to the first placeholder and conversationId to the second. Because of LIMIT 1,
    // at most one row is read.
    final String _sql = "SELECT * FROM official_account WHERE owner == ? AND id == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    _argIndex = 2;
    // A null conversationId is bound as NULL. In SQL a comparison with NULL is never true, so the
    // query then finds no row.
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
      final OfficialAccountRoomBean _result;
      // Yields null when no row matches.
      if(_cursor.moveToFirst()) {
        final Avatar _tmpAvatar;
        if (! (_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final String _tmpToken;
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
          }
          _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
        } else {
          _tmpAvatar = null;
        }
        _result = new OfficialAccountRoomBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversationId(_tmpConversationId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _result.setOwner(_tmpOwner);
        _result.setAvatar(_tmpAvatar);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertList(List<OfficialAccountRoomBean> account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfOfficialAccountRoomBean.insertAndReturnIdsList(account);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
