/*
 * Stores chat-list rows in the chat_room_list table and reads them back as plain ChatListRoomBean
 * objects or as ChatListWithInfoBean objects carrying the matching address-book, group,
 * official-account and chat-message rows. The constructor builds the insert, delete and update
 * adapters and the shared statements once, and each write method wraps its call in its own
 * transaction. The enriched reads walk one cursor twice: the first pass collects conversation ids
 * into four maps, four private fetch helpers fill those maps with batched IN queries, and the
 * second pass assembles the results. The Rx variants run their queries only on subscription, and
 * the Flowables query again whenever any of the five tables they read changes.
 */
package com.talnevio.listener.room.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnevio.bean.AddressBookRoomBean;
import com.talnevio.bean.AnnouncementInfoBean;
import com.talnevio.bean.AnnouncerAvatarBean;
import com.talnevio.bean.AnnouncerBean;
import com.talnevio.bean.Avatar;
import com.talnevio.bean.ChatListRoomBean;
import com.talnevio.bean.ChatListWithInfoBean;
import com.talnevio.bean.ChatMessageRoomBean;
import com.talnevio.bean.GroupListRoomBean;
import com.talnevio.bean.OfficialAccountRoomBean;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every synchronous public method calls assertNotSuspendingTransaction before it touches the
 * database. A write commits only when setTransactionSuccessful runs before the endTransaction in
 * its finally block. An exception thrown between beginTransaction and that call skips it, so
 * endTransaction rolls the write back and the exception reaches the caller.
 */
public final class ChatListRoomDao_Impl implements ChatListRoomDao {
  /**
   * All adapters and shared statements in this class are bound to this database. The methods begin
   * and end transactions on it directly, and the Flowables register their table observers against
   * it.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter using INSERT OR REPLACE. When a new row conflicts with an existing one on a
   * uniqueness constraint, SQLite deletes the old row and writes the new one.
   * insertChatListRoomReplace and insertList use it.
   */
  public final EntityInsertionAdapter<ChatListRoomBean> __insertionAdapterOfChatListRoomBean;

  /**
   * Same column list and binding as the adapter above, but with INSERT OR ABORT, so a conflicting
   * insert throws instead of overwriting. Only insertChatListRoomAbort uses it.
   */
  public final EntityInsertionAdapter<ChatListRoomBean> __insertionAdapterOfChatListRoomBean_1;

  /**
   * Deletes the row matched by the bean's conversation id and owner. The bean's other fields play
   * no part in choosing the row.
   */
  public final EntityDeletionOrUpdateAdapter<ChatListRoomBean> __deletionAdapterOfChatListRoomBean;

  /**
   * Rewrites all seven columns of the row matched by the bean's conversation id and owner.
   * updateChatListRoom uses it.
   */
  public final EntityDeletionOrUpdateAdapter<ChatListRoomBean> __updateAdapterOfChatListRoomBean;

  /**
   * Sets only the sticky column for one owner and conversation id, so callers need no full bean.
   * Its statement text is compiled once and shared across calls.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateStickyStatement;

  /**
   * Sets only the is_read column for one owner and conversation id. updateChatListIsReadOrNot
   * acquires and releases it on each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateReadStatement;

  /**
   * Deletes one row by owner and conversation id without a bean. deleteChatList uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteChatListStatement;

  /**
   * Each adapter and statement is given its SQL through createQuery and compiles it on first
   * acquire. A SharedSQLiteStatement hands back one cached compiled statement while no other
   * caller holds it, so the methods below must release what they acquire.
   */
  public ChatListRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatListRoomBean = new EntityInsertionAdapter<ChatListRoomBean>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders are filled in the order of this column list, so bind must write
        // parameters 1 to 7 in the same order. Adding or reordering a column means changing both
        // places together.
        return "INSERT OR REPLACE INTO `chat_room_list` (`conversation_id`,`conversation_type`,`sticky`,`is_read`,`last_message_id`,`last_send_time`,`owner`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListRoomBean value) {
        // A null string is bound as SQL NULL, not as text, so reading the row back gives null
        // again.
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getConversationType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationType());
        }
        // The nullable Boolean is stored as a three-state integer: true binds 1, false binds 0,
        // and null binds SQL NULL. The read paths below decode these same three states, so a value
        // written here returns unchanged.
        final Integer _tmp;
        if (value.getSticky() == null) {
          _tmp = null;
        } else {
          _tmp = value.getSticky() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // is_read follows the same three-state encoding as sticky, so a bean whose isRead() is
        // null stores NULL rather than 0.
        final Integer _tmp_1;
        if (value.isRead() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isRead() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.getLastMessageId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessageId());
        }
        if (value.getLastSendTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastSendTime());
        }
        // getOwner returns a primitive long, so parameter 7 is always a number and needs no null
        // branch.
        stmt.bindLong(7, value.getOwner());
      }
    };
    this.__insertionAdapterOfChatListRoomBean_1 = new EntityInsertionAdapter<ChatListRoomBean>(__db) {
      @Override
      public String createQuery() {
        // On a conflict, OR ABORT undoes only this statement and throws. The enclosing transaction
        // in insertChatListRoomAbort then ends without being marked successful.
        return "INSERT OR ABORT INTO `chat_room_list` (`conversation_id`,`conversation_type`,`sticky`,`is_read`,`last_message_id`,`last_send_time`,`owner`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListRoomBean value) {
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getConversationType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationType());
        }
        final Integer _tmp;
        if (value.getSticky() == null) {
          _tmp = null;
        } else {
          _tmp = value.getSticky() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Integer _tmp_1;
        if (value.isRead() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isRead() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.getLastMessageId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessageId());
        }
        if (value.getLastSendTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastSendTime());
        }
        stmt.bindLong(7, value.getOwner());
      }
    };
    this.__deletionAdapterOfChatListRoomBean = new EntityDeletionOrUpdateAdapter<ChatListRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Both placeholders form the row's key, bound as conversation id then owner. Every other
        // column is ignored.
        return "DELETE FROM `chat_room_list` WHERE `conversation_id` = ? AND `owner` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListRoomBean value) {
        // When the bean's conversation id is null, parameter 1 binds NULL. In SQL, conversation_id
        // = NULL is never true, so such a bean deletes nothing and handle reports 0.
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        stmt.bindLong(2, value.getOwner());
      }
    };
    this.__updateAdapterOfChatListRoomBean = new EntityDeletionOrUpdateAdapter<ChatListRoomBean>(__db) {
      @Override
      public String createQuery() {
        // SET writes all seven columns, while WHERE finds the row by the bean's own conversation
        // id and owner. The key columns are therefore written back with the values that located
        // the row, and this statement cannot move a row to a different key. OR ABORT makes a
        // constraint conflict throw instead of partially applying.
        return "UPDATE OR ABORT `chat_room_list` SET `conversation_id` = ?,`conversation_type` = ?,`sticky` = ?,`is_read` = ?,`last_message_id` = ?,`last_send_time` = ?,`owner` = ? WHERE `conversation_id` = ? AND `owner` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListRoomBean value) {
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getConversationType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationType());
        }
        final Integer _tmp;
        if (value.getSticky() == null) {
          _tmp = null;
        } else {
          _tmp = value.getSticky() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Integer _tmp_1;
        if (value.isRead() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isRead() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.getLastMessageId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessageId());
        }
        if (value.getLastSendTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastSendTime());
        }
        // Parameters 1 to 7 feed SET, and 8 and 9 repeat the key for WHERE. For a bean with id
        // "c1" and owner 7, "c1" is bound at positions 1 and 8, and 7 at positions 7 and 9.
        stmt.bindLong(7, value.getOwner());
        if (value.getConversationId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConversationId());
        }
        stmt.bindLong(9, value.getOwner());
      }
    };
    this.__preparedStmtOfUpdateStickyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is sticky value, then owner, then conversation id.
        // updateRxChatListStickyOrNot binds in exactly this order, so the WHERE clause and the
        // binding indices must change together.
        final String _query = "UPDATE chat_room_list SET sticky = ?  WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same parameter layout as the sticky statement: value, owner, conversation id.
        final String _query = "UPDATE chat_room_list SET is_read = ?  WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatListStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters are owner then conversation id, the opposite order from the deletion
        // adapter's DELETE above.
        final String _query = "DELETE FROM chat_room_list WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the inserted row. With REPLACE a conflicting old row is removed
   * first, so the id belongs to the newly written row.
   */
  @Override
  public long insertChatListRoomReplace(ChatListRoomBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChatListRoomBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the new row id on success. On a conflict the exception from insertAndReturnId
   * propagates, and the finally block ends the transaction without success so nothing is
   * committed.
   */
  @Override
  public long insertChatListRoomAbort(ChatListRoomBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChatListRoomBean_1.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every bean inside one transaction, so either all rows are written or, if any insert
   * throws, none are. The returned list holds one row id per bean in input order, and an empty
   * input gives an empty list with no writes.
   */
  @Override
  public List<Long> insertList(List<ChatListRoomBean> chatRooms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfChatListRoomBean.insertAndReturnIdsList(chatRooms);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were removed: 1 when a row has the bean's conversation id and owner, 0
   * when none does. A zero result is not an error.
   */
  @Override
  public int deleteChatListRoom(ChatListRoomBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the bean, runs the DELETE and returns its changed-row count, which is added
      // to _total starting from 0.
      _total +=__deletionAdapterOfChatListRoomBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed, 0 when no row has the bean's key. In that case nothing is
   * inserted; the update never creates a row.
   */
  @Override
  public int updateChatListRoom(ChatListRoomBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfChatListRoomBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Nothing runs until the Single is subscribed. Each subscription acquires the shared statement,
   * binds it, and runs it in a transaction on the thread where the subscription executes, then
   * emits the changed-row count. The finally block ends the transaction and releases the
   * statement, so a later subscription can acquire it again.
   */
  @Override
  public Single<Integer> updateRxChatListStickyOrNot(final String friendId, final boolean sticky,
      final long owner) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStickyStatement.acquire();
        int _argIndex = 1;
        // true is stored as 1 and false as 0, matching the adapters' encoding, so the read paths
        // decode the value back to the same Boolean.
        _stmt.bindLong(_argIndex, sticky ? 1 : 0);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, owner);
        _argIndex = 3;
        // friendId fills the conversation_id slot. A null id binds NULL, which matches no row
        // under ==, so the Single emits 0.
        if (friendId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, friendId);
        }
        // The statement is fully bound before the transaction opens, so only the execution runs
        // inside it.
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateStickyStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Synchronous counterpart of the sticky update, for is_read. It returns the number of rows
   * changed, 0 when no row has this owner and conversation id.
   */
  @Override
  public int updateChatListIsReadOrNot(final String conversationId, final boolean isRead,
      final long owner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isRead ? 1 : 0);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, owner);
    _argIndex = 3;
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of rows the UPDATE touched, which becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReadStatement.release(_stmt);
    }
  }

  /**
   * Deletes the row for this conversation id and owner and returns the number of rows removed, 0
   * when none matched or when conversationId is null.
   */
  @Override
  public int deleteChatList(final String conversationId, final long owner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatListStatement.acquire();
    int _argIndex = 1;
    // owner binds first because the statement's WHERE clause names owner before conversation_id.
    _stmt.bindLong(_argIndex, owner);
    _argIndex = 2;
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatListStatement.release(_stmt);
    }
  }

  /**
   * Returns all chat rows of one owner, each with its related lists, ordered by sticky then
   * last_send_time, both ascending. In SQLite, NULL sorts lowest, so rows with sticky NULL come
   * first, then 0, then 1. The owner argument filters only chat_room_list; the related lists are
   * fetched by conversation id.
   */
  @Override
  public List<ChatListWithInfoBean> getChatList(long owner) {
    final String _sql = "SELECT * FROM chat_room_list WHERE owner == ?  ORDER BY sticky ASC , last_send_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    __db.assertNotSuspendingTransaction();
    // The true argument lets DBUtil copy the result into memory before the cursor is walked, since
    // this method reads it in two passes.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing from the result. The fetch helpers
      // below instead use getColumnIndex and tolerate missing columns.
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_send_time");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      // Each map goes from conversation id to the list that will hold that conversation's related
      // rows of one kind. Filled by the first pass and the fetch helpers, the maps are then read
      // by the second pass.
      final ArrayMap<String, ArrayList<AddressBookRoomBean>> _collectionAddressBooks = new ArrayMap<String, ArrayList<AddressBookRoomBean>>();
      final ArrayMap<String, ArrayList<GroupListRoomBean>> _collectionGroups = new ArrayMap<String, ArrayList<GroupListRoomBean>>();
      final ArrayMap<String, ArrayList<OfficialAccountRoomBean>> _collectionOfficialAccounts = new ArrayMap<String, ArrayList<OfficialAccountRoomBean>>();
      final ArrayMap<String, ArrayList<ChatMessageRoomBean>> _collectionChatMessages = new ArrayMap<String, ArrayList<ChatMessageRoomBean>>();
      while (_cursor.moveToNext()) {
        // The first pass records each non-null conversation id once per map with an empty list. A
        // repeated id finds its existing list and adds nothing, so rows sharing an id would share
        // the same related lists.
        if (!_cursor.isNull(_cursorIndexOfConversationId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfConversationId);
          if (_collectionAddressBooks.get(_tmpKey) == null) {
            _collectionAddressBooks.put(_tmpKey, new ArrayList<AddressBookRoomBean>());
          }
        }
        if (!_cursor.isNull(_cursorIndexOfConversationId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfConversationId);
          if (_collectionGroups.get(_tmpKey_1) == null) {
            _collectionGroups.put(_tmpKey_1, new ArrayList<GroupListRoomBean>());
          }
        }
        if (!_cursor.isNull(_cursorIndexOfConversationId)) {
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfConversationId);
          if (_collectionOfficialAccounts.get(_tmpKey_2) == null) {
            _collectionOfficialAccounts.put(_tmpKey_2, new ArrayList<OfficialAccountRoomBean>());
          }
        }
        if (!_cursor.isNull(_cursorIndexOfConversationId)) {
          final String _tmpKey_3 = _cursor.getString(_cursorIndexOfConversationId);
          if (_collectionChatMessages.get(_tmpKey_3) == null) {
            _collectionChatMessages.put(_tmpKey_3, new ArrayList<ChatMessageRoomBean>());
          }
        }
      }
      // moveToPosition(-1) puts the cursor back before the first row, so the second loop's
      // moveToNext starts again at row 0. Without this step the second loop would see no rows.
      _cursor.moveToPosition(-1);
      // The four helpers fill the lists already stored in the maps in place. They must run after
      // the first pass has registered the keys and before the second pass reads the lists.
      __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(_collectionAddressBooks);
      __fetchRelationshipgroupListAscomTalnevioBeanGroupListRoomBean(_collectionGroups);
      __fetchRelationshipofficialAccountAscomTalnevioBeanOfficialAccountRoomBean(_collectionOfficialAccounts);
      __fetchRelationshipchatListAscomTalnevioBeanChatMessageRoomBean(_collectionChatMessages);
      // getCount sizes the list to the number of chat rows, since the second pass adds exactly one
      // item per row.
      final List<ChatListWithInfoBean> _result = new ArrayList<ChatListWithInfoBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatListRoomBean _tmpChatListRoomBean;
        // A row whose seven columns are all NULL would map to a null bean. The query requires
        // owner == ?, and NULL == value is never true, so every row here has a non-null owner and
        // the else branch always builds a bean.
        if (_cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfConversationType) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastSendTime) && _cursor.isNull(_cursorIndexOfOwner)) {
          _tmpChatListRoomBean = null;
        } else {
          _tmpChatListRoomBean = new ChatListRoomBean();
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _tmpChatListRoomBean.setConversationId(_tmpConversationId);
          final String _tmpConversationType;
          _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
          _tmpChatListRoomBean.setConversationType(_tmpConversationType);
          final Boolean _tmpSticky;
          final Integer _tmp;
          // The sticky value is decoded in two steps. NULL stays null; otherwise 0 becomes false
          // and any other integer becomes true, so 1 and 2 both read as true.
          if (_cursor.isNull(_cursorIndexOfSticky)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSticky);
          }
          if (_tmp == null) {
            _tmpSticky = null;
          } else {
            _tmpSticky = _tmp != 0;
          }
          _tmpChatListRoomBean.setSticky(_tmpSticky);
          final Boolean _tmpIsRead;
          final Integer _tmp_1;
          // is_read uses the same three-state decoding as sticky, so a NULL column reaches setRead
          // as null rather than false.
          if (_cursor.isNull(_cursorIndexOfIsRead)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
          }
          if (_tmp_1 == null) {
            _tmpIsRead = null;
          } else {
            _tmpIsRead = _tmp_1 != 0;
          }
          _tmpChatListRoomBean.setRead(_tmpIsRead);
          final String _tmpLastMessageId;
          _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
          _tmpChatListRoomBean.setLastMessageId(_tmpLastMessageId);
          final String _tmpLastSendTime;
          _tmpLastSendTime = _cursor.getString(_cursorIndexOfLastSendTime);
          _tmpChatListRoomBean.setLastSendTime(_tmpLastSendTime);
          final long _tmpOwner;
          _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
          _tmpChatListRoomBean.setOwner(_tmpOwner);
        }
        final ArrayList<AddressBookRoomBean> _tmpAddressBooksCollection;
        final String _tmpKey;
        // A null conversation id gives a null key. The first pass never put a null key into the
        // maps, so get returns null and the fallbacks below supply fresh empty lists.
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfConversationId);
        }
        _tmpAddressBooksCollection = _collectionAddressBooks.get(_tmpKey);
        final ArrayList<GroupListRoomBean> _tmpGroupsCollection;
        final String _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getString(_cursorIndexOfConversationId);
        }
        _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
        final ArrayList<OfficialAccountRoomBean> _tmpOfficialAccountsCollection;
        final String _tmpKey_2;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpKey_2 = null;
        } else {
          _tmpKey_2 = _cursor.getString(_cursorIndexOfConversationId);
        }
        _tmpOfficialAccountsCollection = _collectionOfficialAccounts.get(_tmpKey_2);
        final ArrayList<ChatMessageRoomBean> _tmpChatMessagesCollection;
        final String _tmpKey_3;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpKey_3 = null;
        } else {
          _tmpKey_3 = _cursor.getString(_cursorIndexOfConversationId);
        }
        _tmpChatMessagesCollection = _collectionChatMessages.get(_tmpKey_3);
        final ChatListWithInfoBean _item = new ChatListWithInfoBean();
        _item.setChatListRoomBean(_tmpChatListRoomBean);
        // The fallback guarantees that each related-list setter receives a non-null list. A
        // conversation with no related rows gets an empty list, not null.
        _item.setAddressBooks(_tmpAddressBooksCollection != null ? _tmpAddressBooksCollection : new ArrayList<AddressBookRoomBean>());
        _item.setGroups(_tmpGroupsCollection != null ? _tmpGroupsCollection : new ArrayList<GroupListRoomBean>());
        _item.setOfficialAccounts(_tmpOfficialAccountsCollection != null ? _tmpOfficialAccountsCollection : new ArrayList<OfficialAccountRoomBean>());
        _item.setChatMessages(_tmpChatMessagesCollection != null ? _tmpChatMessagesCollection : new ArrayList<ChatMessageRoomBean>());
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the owner's chat rows as plain beans, with no related lists and no ORDER BY, so the
   * order is whatever SQLite yields. The false copy flag suits this single pass over the cursor.
   */
  @Override
  public List<ChatListRoomBean> getChatRoomList(long owner) {
    final String _sql = "SELECT * FROM chat_room_list WHERE owner == ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_send_time");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final List<ChatListRoomBean> _result = new ArrayList<ChatListRoomBean>(_cursor.getCount());
      // Unlike getChatList, each row becomes a bean directly, with no all-null check, because no
      // relation lookup depends on it.
      while (_cursor.moveToNext()) {
        final ChatListRoomBean _item;
        _item = new ChatListRoomBean();
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversationId(_tmpConversationId);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _item.setConversationType(_tmpConversationType);
        final Boolean _tmpSticky;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSticky)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSticky);
        }
        if (_tmp == null) {
          _tmpSticky = null;
        } else {
          _tmpSticky = _tmp != 0;
        }
        _item.setSticky(_tmpSticky);
        final Boolean _tmpIsRead;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_1 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_1 != 0;
        }
        _item.setRead(_tmpIsRead);
        final String _tmpLastMessageId;
        _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        _item.setLastMessageId(_tmpLastMessageId);
        final String _tmpLastSendTime;
        _tmpLastSendTime = _cursor.getString(_cursorIndexOfLastSendTime);
        _item.setLastSendTime(_tmpLastSendTime);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the same list as getChatList, but ordered sticky DESC then last_send_time DESC, so
   * sticky 1 comes before 0 and NULL comes last. The query is acquired and bound once here and
   * reused by every later emission.
   */
  @Override
  public Flowable<List<ChatListWithInfoBean>> getRxChatList(long owner) {
    final String _sql = "SELECT * FROM chat_room_list WHERE owner == ?  ORDER BY sticky DESC , last_send_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    // RxRoom watches all five tables this result reads, so a write to any of them triggers a fresh
    // query and a new list. The false argument runs the callable outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"address_book","group_list","official_account","chat_list","chat_room_list"}, new Callable<List<ChatListWithInfoBean>>() {
      @Override
      public List<ChatListWithInfoBean> call() {
        // Each run opens and closes its own cursor, but _statement stays acquired because the next
        // table change runs it again.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
          final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_send_time");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final ArrayMap<String, ArrayList<AddressBookRoomBean>> _collectionAddressBooks = new ArrayMap<String, ArrayList<AddressBookRoomBean>>();
          final ArrayMap<String, ArrayList<GroupListRoomBean>> _collectionGroups = new ArrayMap<String, ArrayList<GroupListRoomBean>>();
          final ArrayMap<String, ArrayList<OfficialAccountRoomBean>> _collectionOfficialAccounts = new ArrayMap<String, ArrayList<OfficialAccountRoomBean>>();
          final ArrayMap<String, ArrayList<ChatMessageRoomBean>> _collectionChatMessages = new ArrayMap<String, ArrayList<ChatMessageRoomBean>>();
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfConversationId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfConversationId);
              if (_collectionAddressBooks.get(_tmpKey) == null) {
                _collectionAddressBooks.put(_tmpKey, new ArrayList<AddressBookRoomBean>());
              }
            }
            if (!_cursor.isNull(_cursorIndexOfConversationId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfConversationId);
              if (_collectionGroups.get(_tmpKey_1) == null) {
                _collectionGroups.put(_tmpKey_1, new ArrayList<GroupListRoomBean>());
              }
            }
            if (!_cursor.isNull(_cursorIndexOfConversationId)) {
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfConversationId);
              if (_collectionOfficialAccounts.get(_tmpKey_2) == null) {
                _collectionOfficialAccounts.put(_tmpKey_2, new ArrayList<OfficialAccountRoomBean>());
              }
            }
            if (!_cursor.isNull(_cursorIndexOfConversationId)) {
              final String _tmpKey_3 = _cursor.getString(_cursorIndexOfConversationId);
              if (_collectionChatMessages.get(_tmpKey_3) == null) {
                _collectionChatMessages.put(_tmpKey_3, new ArrayList<ChatMessageRoomBean>());
              }
            }
          }
          // The rewind between the two passes is needed here as in getChatList, since both passes
          // share one cursor.
          _cursor.moveToPosition(-1);
          __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(_collectionAddressBooks);
          __fetchRelationshipgroupListAscomTalnevioBeanGroupListRoomBean(_collectionGroups);
          __fetchRelationshipofficialAccountAscomTalnevioBeanOfficialAccountRoomBean(_collectionOfficialAccounts);
          __fetchRelationshipchatListAscomTalnevioBeanChatMessageRoomBean(_collectionChatMessages);
          final List<ChatListWithInfoBean> _result = new ArrayList<ChatListWithInfoBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatListRoomBean _tmpChatListRoomBean;
            if (_cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfConversationType) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastSendTime) && _cursor.isNull(_cursorIndexOfOwner)) {
              _tmpChatListRoomBean = null;
            } else {
              _tmpChatListRoomBean = new ChatListRoomBean();
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
              _tmpChatListRoomBean.setConversationId(_tmpConversationId);
              final String _tmpConversationType;
              _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
              _tmpChatListRoomBean.setConversationType(_tmpConversationType);
              final Boolean _tmpSticky;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSticky)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSticky);
              }
              if (_tmp == null) {
                _tmpSticky = null;
              } else {
                _tmpSticky = _tmp != 0;
              }
              _tmpChatListRoomBean.setSticky(_tmpSticky);
              final Boolean _tmpIsRead;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsRead)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
              }
              if (_tmp_1 == null) {
                _tmpIsRead = null;
              } else {
                _tmpIsRead = _tmp_1 != 0;
              }
              _tmpChatListRoomBean.setRead(_tmpIsRead);
              final String _tmpLastMessageId;
              _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
              _tmpChatListRoomBean.setLastMessageId(_tmpLastMessageId);
              final String _tmpLastSendTime;
              _tmpLastSendTime = _cursor.getString(_cursorIndexOfLastSendTime);
              _tmpChatListRoomBean.setLastSendTime(_tmpLastSendTime);
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _tmpChatListRoomBean.setOwner(_tmpOwner);
            }
            final ArrayList<AddressBookRoomBean> _tmpAddressBooksCollection;
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfConversationId);
            }
            _tmpAddressBooksCollection = _collectionAddressBooks.get(_tmpKey);
            final ArrayList<GroupListRoomBean> _tmpGroupsCollection;
            final String _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getString(_cursorIndexOfConversationId);
            }
            _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
            final ArrayList<OfficialAccountRoomBean> _tmpOfficialAccountsCollection;
            final String _tmpKey_2;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpKey_2 = null;
            } else {
              _tmpKey_2 = _cursor.getString(_cursorIndexOfConversationId);
            }
            _tmpOfficialAccountsCollection = _collectionOfficialAccounts.get(_tmpKey_2);
            final ArrayList<ChatMessageRoomBean> _tmpChatMessagesCollection;
            final String _tmpKey_3;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpKey_3 = null;
            } else {
              _tmpKey_3 = _cursor.getString(_cursorIndexOfConversationId);
            }
            _tmpChatMessagesCollection = _collectionChatMessages.get(_tmpKey_3);
            final ChatListWithInfoBean _item = new ChatListWithInfoBean();
            _item.setChatListRoomBean(_tmpChatListRoomBean);
            _item.setAddressBooks(_tmpAddressBooksCollection != null ? _tmpAddressBooksCollection : new ArrayList<AddressBookRoomBean>());
            _item.setGroups(_tmpGroupsCollection != null ? _tmpGroupsCollection : new ArrayList<GroupListRoomBean>());
            _item.setOfficialAccounts(_tmpOfficialAccountsCollection != null ? _tmpOfficialAccountsCollection : new ArrayList<OfficialAccountRoomBean>());
            _item.setChatMessages(_tmpChatMessagesCollection != null ? _tmpChatMessagesCollection : new ArrayList<ChatMessageRoomBean>());
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, not when a run
      // ends, because every emission reuses the same bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the one row for this owner and conversation id, or null when none matches. LIMIT 1
   * caps the read at one row, and no related lists are loaded.
   */
  @Override
  public ChatListRoomBean getChatRoom(String conversationId, long owner) {
    final String _sql = "SELECT * FROM chat_room_list WHERE owner == ? AND conversation_id == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_send_time");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final ChatListRoomBean _result;
      // moveToFirst returns false on an empty result, which produces the null return.
      if (_cursor.moveToFirst()) {
        _result = new ChatListRoomBean();
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversationId(_tmpConversationId);
        final String _tmpConversationType;
        _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        _result.setConversationType(_tmpConversationType);
        final Boolean _tmpSticky;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSticky)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSticky);
        }
        if (_tmp == null) {
          _tmpSticky = null;
        } else {
          _tmpSticky = _tmp != 0;
        }
        _result.setSticky(_tmpSticky);
        final Boolean _tmpIsRead;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_1 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_1 != 0;
        }
        _result.setRead(_tmpIsRead);
        final String _tmpLastMessageId;
        _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        _result.setLastMessageId(_tmpLastMessageId);
        final String _tmpLastSendTime;
        _tmpLastSendTime = _cursor.getString(_cursorIndexOfLastSendTime);
        _result.setLastSendTime(_tmpLastSendTime);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _result.setOwner(_tmpOwner);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Watches one chat row and its related lists. RxRoom turns a null result from the callable into
   * an empty Maybe, so while the row is absent no item is emitted. Once the row exists, each later
   * change to the five tables emits it again.
   */
  @Override
  public Flowable<ChatListWithInfoBean> getRxChatRoom(String conversationId, long owner) {
    final String _sql = "SELECT * FROM chat_room_list WHERE owner == ? AND conversation_id == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"address_book","group_list","official_account","chat_list","chat_room_list"}, new Callable<ChatListWithInfoBean>() {
      @Override
      public ChatListWithInfoBean call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
          final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_send_time");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final ArrayMap<String, ArrayList<AddressBookRoomBean>> _collectionAddressBooks = new ArrayMap<String, ArrayList<AddressBookRoomBean>>();
          final ArrayMap<String, ArrayList<GroupListRoomBean>> _collectionGroups = new ArrayMap<String, ArrayList<GroupListRoomBean>>();
          final ArrayMap<String, ArrayList<OfficialAccountRoomBean>> _collectionOfficialAccounts = new ArrayMap<String, ArrayList<OfficialAccountRoomBean>>();
          final ArrayMap<String, ArrayList<ChatMessageRoomBean>> _collectionChatMessages = new ArrayMap<String, ArrayList<ChatMessageRoomBean>>();
          // LIMIT 1 lets this first pass see at most one row, so each map gets at most one key and
          // each fetch helper runs a single-placeholder query.
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfConversationId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfConversationId);
              if (_collectionAddressBooks.get(_tmpKey) == null) {
                _collectionAddressBooks.put(_tmpKey, new ArrayList<AddressBookRoomBean>());
              }
            }
            if (!_cursor.isNull(_cursorIndexOfConversationId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfConversationId);
              if (_collectionGroups.get(_tmpKey_1) == null) {
                _collectionGroups.put(_tmpKey_1, new ArrayList<GroupListRoomBean>());
              }
            }
            if (!_cursor.isNull(_cursorIndexOfConversationId)) {
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfConversationId);
              if (_collectionOfficialAccounts.get(_tmpKey_2) == null) {
                _collectionOfficialAccounts.put(_tmpKey_2, new ArrayList<OfficialAccountRoomBean>());
              }
            }
            if (!_cursor.isNull(_cursorIndexOfConversationId)) {
              final String _tmpKey_3 = _cursor.getString(_cursorIndexOfConversationId);
              if (_collectionChatMessages.get(_tmpKey_3) == null) {
                _collectionChatMessages.put(_tmpKey_3, new ArrayList<ChatMessageRoomBean>());
              }
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(_collectionAddressBooks);
          __fetchRelationshipgroupListAscomTalnevioBeanGroupListRoomBean(_collectionGroups);
          __fetchRelationshipofficialAccountAscomTalnevioBeanOfficialAccountRoomBean(_collectionOfficialAccounts);
          __fetchRelationshipchatListAscomTalnevioBeanChatMessageRoomBean(_collectionChatMessages);
          final ChatListWithInfoBean _result;
          // After the rewind, moveToFirst moves back to the one row if there is any. An empty
          // result skips the assembly and returns null.
          if (_cursor.moveToFirst()) {
            final ChatListRoomBean _tmpChatListRoomBean;
            if (_cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfConversationType) && _cursor.isNull(_cursorIndexOfSticky) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastSendTime) && _cursor.isNull(_cursorIndexOfOwner)) {
              _tmpChatListRoomBean = null;
            } else {
              _tmpChatListRoomBean = new ChatListRoomBean();
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
              _tmpChatListRoomBean.setConversationId(_tmpConversationId);
              final String _tmpConversationType;
              _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
              _tmpChatListRoomBean.setConversationType(_tmpConversationType);
              final Boolean _tmpSticky;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSticky)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSticky);
              }
              if (_tmp == null) {
                _tmpSticky = null;
              } else {
                _tmpSticky = _tmp != 0;
              }
              _tmpChatListRoomBean.setSticky(_tmpSticky);
              final Boolean _tmpIsRead;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsRead)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
              }
              if (_tmp_1 == null) {
                _tmpIsRead = null;
              } else {
                _tmpIsRead = _tmp_1 != 0;
              }
              _tmpChatListRoomBean.setRead(_tmpIsRead);
              final String _tmpLastMessageId;
              _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
              _tmpChatListRoomBean.setLastMessageId(_tmpLastMessageId);
              final String _tmpLastSendTime;
              _tmpLastSendTime = _cursor.getString(_cursorIndexOfLastSendTime);
              _tmpChatListRoomBean.setLastSendTime(_tmpLastSendTime);
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _tmpChatListRoomBean.setOwner(_tmpOwner);
            }
            final ArrayList<AddressBookRoomBean> _tmpAddressBooksCollection;
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfConversationId);
            }
            _tmpAddressBooksCollection = _collectionAddressBooks.get(_tmpKey);
            final ArrayList<GroupListRoomBean> _tmpGroupsCollection;
            final String _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getString(_cursorIndexOfConversationId);
            }
            _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
            final ArrayList<OfficialAccountRoomBean> _tmpOfficialAccountsCollection;
            final String _tmpKey_2;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpKey_2 = null;
            } else {
              _tmpKey_2 = _cursor.getString(_cursorIndexOfConversationId);
            }
            _tmpOfficialAccountsCollection = _collectionOfficialAccounts.get(_tmpKey_2);
            final ArrayList<ChatMessageRoomBean> _tmpChatMessagesCollection;
            final String _tmpKey_3;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpKey_3 = null;
            } else {
              _tmpKey_3 = _cursor.getString(_cursorIndexOfConversationId);
            }
            _tmpChatMessagesCollection = _collectionChatMessages.get(_tmpKey_3);
            // The single row becomes one ChatListWithInfoBean with non-null related lists, as in
            // the list variant.
            _result = new ChatListWithInfoBean();
            _result.setChatListRoomBean(_tmpChatListRoomBean);
            _result.setAddressBooks(_tmpAddressBooksCollection != null ? _tmpAddressBooksCollection : new ArrayList<AddressBookRoomBean>());
            _result.setGroups(_tmpGroupsCollection != null ? _tmpGroupsCollection : new ArrayList<GroupListRoomBean>());
            _result.setOfficialAccounts(_tmpOfficialAccountsCollection != null ? _tmpOfficialAccountsCollection : new ArrayList<OfficialAccountRoomBean>());
            _result.setChatMessages(_tmpChatMessagesCollection != null ? _tmpChatMessagesCollection : new ArrayList<ChatMessageRoomBean>());
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getRxChatList, the bound query lives as long as the callable and is released only
      // when the callable is garbage-collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the number of chat rows for this owner, and 0 when the owner has none.
   */
  @Override
  public long count(long owner) {
    final String _sql = "SELECT COUNT(*) FROM chat_room_list WHERE owner == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
      // count. The else branch only covers a result with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills each list in _map, in place, with the address_book rows whose conversation_id equals
   * that list's key. It returns nothing; the callers read the lists they already hold.
   */
  private void __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(
      ArrayMap<String, ArrayList<AddressBookRoomBean>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to match, and an empty IN () would not be valid SQL, so the
    // method returns first.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // When there are more keys than MAX_BIND_PARAMETER_CNT, the map is split into sub-maps of at
    // most that many keys and the method recurses on each. The sub-maps hold the caller's own list
    // objects, so rows added through them reach the caller. A map of twice the limit plus 5 keys
    // makes three calls, with the limit, the limit and 5 keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Check if the size is too big, if so divide
      ArrayMap<String, ArrayList<AddressBookRoomBean>> tmpInnerMap = new ArrayMap<String, ArrayList<AddressBookRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int tmpIndex = 0;
      int mapIndex = 0;
      final int limit = _map.size();
      while (mapIndex < limit) {
        tmpInnerMap.put(_map.keyAt(mapIndex), _map.valueAt(mapIndex));
        mapIndex++;
        tmpIndex++;
        // A full batch is sent at once and a new sub-map is started. The old sub-map is not reused
        // because the recursive call has just read it.
        if (tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(tmpInnerMap);
          tmpInnerMap = new ArrayMap<String, ArrayList<AddressBookRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          tmpIndex = 0;
        }
      }
      // Sends the final partial batch. When the key count is an exact multiple of the limit,
      // tmpIndex is 0 here and nothing is left to send.
      if (tmpIndex > 0) {
        __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list filters on conversation_id alone, so address_book rows with a matching id are
    // attached whatever their owner column holds.
    _stringBuilder.append("SELECT `id`,`conversation_id`,`nickname`,`first_nickname`,`app_id`,`gender`,`relation`,`notice`,`owner`,`avatar_url`,`avatar_token` FROM `address_book` WHERE `conversation_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // appendPlaceholders writes one ? per key separated by commas, so three keys produce IN
    // (?,?,?). The placeholder count and _argCount both come from the same key set, so they always
    // agree.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound from index 1 in key-set iteration order. The order of placeholders does not
    // matter for IN, only their number.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 for a column absent from the result. Without the key column no
      // row can be matched to a list, so the method returns and leaves every list as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfConversationId_1 = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndex(_cursor, "nickname");
      final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndex(_cursor, "first_nickname");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndex(_cursor, "app_id");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndex(_cursor, "gender");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndex(_cursor, "relation");
      final int _cursorIndexOfIsNotice = CursorUtil.getColumnIndex(_cursor, "notice");
      final int _cursorIndexOfOwner_1 = CursorUtil.getColumnIndex(_cursor, "owner");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar_url");
      final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndex(_cursor, "avatar_token");
      while (_cursor.moveToNext()) {
        // Rows with a NULL key, or with a key not present in _map, are skipped without building a
        // bean.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<AddressBookRoomBean> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Avatar _tmpAvatar;
            // The embedded Avatar is built only when avatar_url or avatar_token is non-null. A url
            // with a NULL token gives an Avatar whose token is null; both NULL gives a null
            // avatar.
            if ((_cursorIndexOfAvatar != -1 && !_cursor.isNull(_cursorIndexOfAvatar)) || (_cursorIndexOfAvatarToken != -1 && !_cursor.isNull(_cursorIndexOfAvatarToken))) {
              final String _tmpAvatarUrl = _cursorIndexOfAvatar == -1 ? null : _cursor.getString(_cursorIndexOfAvatar);
              final String _tmpAvatarToken = _cursorIndexOfAvatarToken == -1 ? null : _cursor.getString(_cursorIndexOfAvatarToken);
              _tmpAvatar = new Avatar(_tmpAvatarUrl,_tmpAvatarToken);
            } else {
              _tmpAvatar = null;
            }
            final AddressBookRoomBean _item_1 = new AddressBookRoomBean();
            // Each field is set only when its column exists in the result, so a missing column
            // leaves the bean's default value in place.
            if (_cursorIndexOfId != -1) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _item_1.setId(_tmpId);
            }
            if (_cursorIndexOfConversationId_1 != -1) {
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId_1);
              _item_1.setConversationId(_tmpConversationId);
            }
            if (_cursorIndexOfNickname != -1) {
              final String _tmpNickname;
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              _item_1.setNickname(_tmpNickname);
            }
            if (_cursorIndexOfNicknameFirstWordPinyin != -1) {
              final String _tmpNicknameFirstWordPinyin;
              _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
              _item_1.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
            }
            if (_cursorIndexOfAppId != -1) {
              final String _tmpAppId;
              _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
              _item_1.setAppId(_tmpAppId);
            }
            if (_cursorIndexOfGender != -1) {
              final String _tmpGender;
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
              _item_1.setGender(_tmpGender);
            }
            if (_cursorIndexOfRelation != -1) {
              final int _tmpRelation_1;
              _tmpRelation_1 = _cursor.getInt(_cursorIndexOfRelation);
              _item_1.setRelation(_tmpRelation_1);
            }
            // notice is read into a primitive boolean with no null check, unlike the nullable
            // Booleans of the chat row: 0 gives false and any other integer gives true.
            if (_cursorIndexOfIsNotice != -1) {
              final boolean _tmpIsNotice;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsNotice);
              _tmpIsNotice = _tmp != 0;
              _item_1.setNotice(_tmpIsNotice);
            }
            if (_cursorIndexOfOwner_1 != -1) {
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner_1);
              _item_1.setOwner(_tmpOwner);
            }
            _item_1.setAvatar(_tmpAvatar);
            // The bean is appended to the list shared with the caller's map, in cursor order.
            // Several address_book rows for one conversation all land in that conversation's list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills the group lists in place, in the same way as the address-book helper: same empty-map
   * return, batching, placeholder binding and skipping of unmatched rows.
   */
  private void __fetchRelationshipgroupListAscomTalnevioBeanGroupListRoomBean(
      ArrayMap<String, ArrayList<GroupListRoomBean>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Check if the size is too big, if so divide
      ArrayMap<String, ArrayList<GroupListRoomBean>> tmpInnerMap = new ArrayMap<String, ArrayList<GroupListRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int tmpIndex = 0;
      int mapIndex = 0;
      final int limit = _map.size();
      while (mapIndex < limit) {
        tmpInnerMap.put(_map.keyAt(mapIndex), _map.valueAt(mapIndex));
        mapIndex++;
        tmpIndex++;
        if (tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipgroupListAscomTalnevioBeanGroupListRoomBean(tmpInnerMap);
          tmpInnerMap = new ArrayMap<String, ArrayList<GroupListRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          tmpIndex = 0;
        }
      }
      if (tmpIndex > 0) {
        __fetchRelationshipgroupListAscomTalnevioBeanGroupListRoomBean(tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Apart from the group's own fields, the selected columns feed an embedded avatar and an
    // embedded announcement with a nested announcer and announcer avatar.
    _stringBuilder.append("SELECT `conversation_id`,`name`,`display`,`notice`,`forbid_speak`,`role`,`status`,`number_of_people`,`owner`,`avatar_url`,`avatar_token`,`is_announcement`,`announcement`,`announce_at`,`announcerId`,`announcerNickname`,`announcerAvatarUrl`,`announcerAvatarToken` FROM `group_list` WHERE `conversation_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A result without conversation_id leaves every group list unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfConversationId_1 = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndex(_cursor, "display");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndex(_cursor, "notice");
      final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndex(_cursor, "forbid_speak");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndex(_cursor, "role");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
      final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndex(_cursor, "number_of_people");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndex(_cursor, "owner");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar_url");
      final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndex(_cursor, "avatar_token");
      final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndex(_cursor, "is_announcement");
      final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndex(_cursor, "announcement");
      final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndex(_cursor, "announce_at");
      // Despite its name, _cursorIndexOfId points at announcerId, the announcer's column, not at
      // an id of the group row. Likewise _cursorIndexOfNickname points at announcerNickname.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "announcerId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndex(_cursor, "announcerNickname");
      final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndex(_cursor, "announcerAvatarUrl");
      final int _cursorIndexOfAvatarToken_1 = CursorUtil.getColumnIndex(_cursor, "announcerAvatarToken");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<GroupListRoomBean> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Avatar _tmpAvatar;
            // The group's own avatar follows the same rule as in the address-book helper: it is
            // built only when url or token is non-null.
            if ((_cursorIndexOfAvatar != -1 && !_cursor.isNull(_cursorIndexOfAvatar)) || (_cursorIndexOfAvatarToken != -1 && !_cursor.isNull(_cursorIndexOfAvatarToken))) {
              final String _tmpAvatarUrl = _cursorIndexOfAvatar == -1 ? null : _cursor.getString(_cursorIndexOfAvatar);
              final String _tmpAvatarToken = _cursorIndexOfAvatarToken == -1 ? null : _cursor.getString(_cursorIndexOfAvatarToken);
              _tmpAvatar = new Avatar(_tmpAvatarUrl,_tmpAvatarToken);
            } else {
              _tmpAvatar = null;
            }
            final AnnouncementInfoBean _tmpAnnouncementInfo;
            // AnnouncementInfoBean is built only when at least one of its seven columns, the
            // announcer's four included, is non-null. If all are NULL, the group's
            // announcementInfo is null.
            if ((_cursorIndexOfIsAnnouncement != -1 && !_cursor.isNull(_cursorIndexOfIsAnnouncement)) || (_cursorIndexOfAnnouncement != -1 && !_cursor.isNull(_cursorIndexOfAnnouncement)) || (_cursorIndexOfAnnounceAt != -1 && !_cursor.isNull(_cursorIndexOfAnnounceAt)) || (_cursorIndexOfId != -1 && !_cursor.isNull(_cursorIndexOfId)) || (_cursorIndexOfNickname != -1 && !_cursor.isNull(_cursorIndexOfNickname)) || (_cursorIndexOfAvatar_1 != -1 && !_cursor.isNull(_cursorIndexOfAvatar_1)) || (_cursorIndexOfAvatarToken_1 != -1 && !_cursor.isNull(_cursorIndexOfAvatarToken_1))) {
              final boolean _tmpIsAnnouncement;
              // A column missing from the result falls back to a default: false for
              // is_announcement, null for the text, and 0 for announce_at.
              if (_cursorIndexOfIsAnnouncement == -1) {
                _tmpIsAnnouncement = false;
              } else {
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
                _tmpIsAnnouncement = _tmp != 0;
              }
              final String _tmpAnnouncement;
              if (_cursorIndexOfAnnouncement == -1) {
                _tmpAnnouncement = null;
              } else {
                _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
              }
              final long _tmpAnnounceAt;
              if (_cursorIndexOfAnnounceAt == -1) {
                _tmpAnnounceAt = 0;
              } else {
                _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
              }
              final AnnouncerBean _tmpAnnouncer;
              // The nested AnnouncerBean follows the same rule on its four columns. A row that has
              // announcement text but NULL in all announcer columns gets an AnnouncementInfoBean
              // whose announcer is null.
              if ((_cursorIndexOfId != -1 && !_cursor.isNull(_cursorIndexOfId)) || (_cursorIndexOfNickname != -1 && !_cursor.isNull(_cursorIndexOfNickname)) || (_cursorIndexOfAvatar_1 != -1 && !_cursor.isNull(_cursorIndexOfAvatar_1)) || (_cursorIndexOfAvatarToken_1 != -1 && !_cursor.isNull(_cursorIndexOfAvatarToken_1))) {
                final int _tmpId;
                if (_cursorIndexOfId == -1) {
                  _tmpId = 0;
                } else {
                  _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpNickname;
                if (_cursorIndexOfNickname == -1) {
                  _tmpNickname = null;
                } else {
                  _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                }
                final AnnouncerAvatarBean _tmpAvatar_1;
                // The announcer's avatar is built only when its url or token is non-null.
                // Otherwise it stays null inside a non-null announcer.
                if ((_cursorIndexOfAvatar_1 != -1 && !_cursor.isNull(_cursorIndexOfAvatar_1)) || (_cursorIndexOfAvatarToken_1 != -1 && !_cursor.isNull(_cursorIndexOfAvatarToken_1))) {
                  final String _tmpAvatarUrl_1 = _cursorIndexOfAvatar_1 == -1 ? null : _cursor.getString(_cursorIndexOfAvatar_1);
                  final String _tmpAvatarToken_1 = _cursorIndexOfAvatarToken_1 == -1 ? null : _cursor.getString(_cursorIndexOfAvatarToken_1);
                  _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpAvatarUrl_1,_tmpAvatarToken_1);
                } else {
                  _tmpAvatar_1 = null;
                }
                _tmpAnnouncer = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
              } else {
                _tmpAnnouncer = null;
              }
              // The constructor takes the flag, text, time and announcer in that order, matching
              // the values decoded just above.
              _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncer);
            } else {
              _tmpAnnouncementInfo = null;
            }
            final GroupListRoomBean _item_1 = new GroupListRoomBean();
            if (_cursorIndexOfConversationId_1 != -1) {
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId_1);
              _item_1.setConversationId(_tmpConversationId);
            }
            if (_cursorIndexOfName != -1) {
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item_1.setName(_tmpName);
            }
            // display, notice, forbid_speak and status each use the three-state decoding: NULL
            // stays null, 0 becomes false, any other integer becomes true.
            if (_cursorIndexOfDisplay != -1) {
              final Boolean _tmpDisplay;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDisplay)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDisplay);
              }
              if (_tmp_1 == null) {
                _tmpDisplay = null;
              } else {
                _tmpDisplay = _tmp_1 != 0;
              }
              _item_1.setDisplay(_tmpDisplay);
            }
            if (_cursorIndexOfNotice != -1) {
              final Boolean _tmpNotice;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfNotice)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfNotice);
              }
              if (_tmp_2 == null) {
                _tmpNotice = null;
              } else {
                _tmpNotice = _tmp_2 != 0;
              }
              _item_1.setNotice(_tmpNotice);
            }
            if (_cursorIndexOfForbidSpeak != -1) {
              final Boolean _tmpForbidSpeak;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfForbidSpeak)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfForbidSpeak);
              }
              if (_tmp_3 == null) {
                _tmpForbidSpeak = null;
              } else {
                _tmpForbidSpeak = _tmp_3 != 0;
              }
              _item_1.setForbidSpeak(_tmpForbidSpeak);
            }
            if (_cursorIndexOfRole != -1) {
              final String _tmpRole;
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
              _item_1.setRole(_tmpRole);
            }
            if (_cursorIndexOfStatus != -1) {
              final Boolean _tmpStatus;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
              }
              if (_tmp_4 == null) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _tmp_4 != 0;
              }
              _item_1.setStatus(_tmpStatus);
            }
            // number_of_people is read into a primitive int with no null check.
            if (_cursorIndexOfNumberOfPeople != -1) {
              final int _tmpNumberOfPeople;
              _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
              _item_1.setNumberOfPeople(_tmpNumberOfPeople);
            }
            if (_cursorIndexOfOwner != -1) {
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _item_1.setOwner(_tmpOwner);
            }
            // The avatar and the announcement are attached after the scalar fields, and each may
            // be null under the rules above.
            _item_1.setAvatar(_tmpAvatar);
            _item_1.setAnnouncementInfo(_tmpAnnouncementInfo);
            // Each group bean is added to the list held for its conversation id, the same list
            // object that getChatList later reads.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills the official-account lists in place, with the same empty-map return, batching, binding
   * and matching rules as the address-book helper.
   */
  private void __fetchRelationshipofficialAccountAscomTalnevioBeanOfficialAccountRoomBean(
      ArrayMap<String, ArrayList<OfficialAccountRoomBean>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Check if the size is too big, if so divide
      ArrayMap<String, ArrayList<OfficialAccountRoomBean>> tmpInnerMap = new ArrayMap<String, ArrayList<OfficialAccountRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int tmpIndex = 0;
      int mapIndex = 0;
      final int limit = _map.size();
      while (mapIndex < limit) {
        tmpInnerMap.put(_map.keyAt(mapIndex), _map.valueAt(mapIndex));
        mapIndex++;
        tmpIndex++;
        if (tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipofficialAccountAscomTalnevioBeanOfficialAccountRoomBean(tmpInnerMap);
          tmpInnerMap = new ArrayMap<String, ArrayList<OfficialAccountRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          tmpIndex = 0;
        }
      }
      if (tmpIndex > 0) {
        __fetchRelationshipofficialAccountAscomTalnevioBeanOfficialAccountRoomBean(tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches on conversation_id alone, so official_account rows of any owner with a matching id
    // are attached.
    _stringBuilder.append("SELECT `id`,`conversation_id`,`name`,`owner`,`avatar_url`,`avatar_token` FROM `official_account` WHERE `conversation_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfConversationId_1 = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndex(_cursor, "owner");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar_url");
      final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndex(_cursor, "avatar_token");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<OfficialAccountRoomBean> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Avatar _tmpAvatar;
            // The embedded Avatar is built when url or token is non-null and stays null when both
            // are NULL.
            if ((_cursorIndexOfAvatar != -1 && !_cursor.isNull(_cursorIndexOfAvatar)) || (_cursorIndexOfAvatarToken != -1 && !_cursor.isNull(_cursorIndexOfAvatarToken))) {
              final String _tmpAvatarUrl = _cursorIndexOfAvatar == -1 ? null : _cursor.getString(_cursorIndexOfAvatar);
              final String _tmpAvatarToken = _cursorIndexOfAvatarToken == -1 ? null : _cursor.getString(_cursorIndexOfAvatarToken);
              _tmpAvatar = new Avatar(_tmpAvatarUrl,_tmpAvatarToken);
            } else {
              _tmpAvatar = null;
            }
            final OfficialAccountRoomBean _item_1 = new OfficialAccountRoomBean();
            if (_cursorIndexOfId != -1) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _item_1.setId(_tmpId);
            }
            if (_cursorIndexOfConversationId_1 != -1) {
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId_1);
              _item_1.setConversationId(_tmpConversationId);
            }
            if (_cursorIndexOfName != -1) {
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item_1.setName(_tmpName);
            }
            if (_cursorIndexOfOwner != -1) {
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _item_1.setOwner(_tmpOwner);
            }
            _item_1.setAvatar(_tmpAvatar);
            // Official-account beans are appended in cursor order to the list stored for their
            // conversation id.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills the chat-message lists in place, with the same empty-map return, batching, binding and
   * matching rules as the other fetch helpers. A conversation with many messages gets all of them,
   * with no limit.
   */
  private void __fetchRelationshipchatListAscomTalnevioBeanChatMessageRoomBean(
      ArrayMap<String, ArrayList<ChatMessageRoomBean>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Check if the size is too big, if so divide
      ArrayMap<String, ArrayList<ChatMessageRoomBean>> tmpInnerMap = new ArrayMap<String, ArrayList<ChatMessageRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int tmpIndex = 0;
      int mapIndex = 0;
      final int limit = _map.size();
      while (mapIndex < limit) {
        tmpInnerMap.put(_map.keyAt(mapIndex), _map.valueAt(mapIndex));
        mapIndex++;
        tmpIndex++;
        if (tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipchatListAscomTalnevioBeanChatMessageRoomBean(tmpInnerMap);
          tmpInnerMap = new ArrayMap<String, ArrayList<ChatMessageRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          tmpIndex = 0;
        }
      }
      if (tmpIndex > 0) {
        __fetchRelationshipchatListAscomTalnevioBeanChatMessageRoomBean(tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The query has no ORDER BY, so each conversation's messages come in whatever order SQLite
    // returns. It matches on conversation_id alone, not on owner.
    _stringBuilder.append("SELECT `message_id`,`conversation_id`,`message_type`,`sender_id`,`sender_name`,`content`,`file_url`,`file_token`,`sound_sec`,`index_id`,`send_time`,`status`,`unsend_id`,`showtime`,`owner` FROM `chat_list` WHERE `conversation_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A result without conversation_id leaves every message list unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_cursor, "message_id");
      final int _cursorIndexOfConversationId_1 = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndex(_cursor, "message_type");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndex(_cursor, "sender_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndex(_cursor, "sender_name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndex(_cursor, "file_url");
      final int _cursorIndexOfFileToken = CursorUtil.getColumnIndex(_cursor, "file_token");
      final int _cursorIndexOfSoundSecond = CursorUtil.getColumnIndex(_cursor, "sound_sec");
      final int _cursorIndexOfIndexId = CursorUtil.getColumnIndex(_cursor, "index_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndex(_cursor, "send_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
      final int _cursorIndexOfUnsendId = CursorUtil.getColumnIndex(_cursor, "unsend_id");
      final int _cursorIndexOfIsShowTime = CursorUtil.getColumnIndex(_cursor, "showtime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndex(_cursor, "owner");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<ChatMessageRoomBean> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ChatMessageRoomBean _item_1 = new ChatMessageRoomBean();
            if (_cursorIndexOfMessageId != -1) {
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              _item_1.setMessageId(_tmpMessageId);
            }
            if (_cursorIndexOfConversationId_1 != -1) {
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId_1);
              _item_1.setConversationId(_tmpConversationId);
            }
            if (_cursorIndexOfMessageType != -1) {
              final String _tmpMessageType;
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
              _item_1.setMessageType(_tmpMessageType);
            }
            // sender_id, sound_sec, index_id, status and unsend_id are read into primitive ints
            // with no null check.
            if (_cursorIndexOfSenderId != -1) {
              final int _tmpSenderId;
              _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
              _item_1.setSenderId(_tmpSenderId);
            }
            if (_cursorIndexOfSenderName != -1) {
              final String _tmpSenderName;
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
              _item_1.setSenderName(_tmpSenderName);
            }
            if (_cursorIndexOfContent != -1) {
              final String _tmpContent;
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
              _item_1.setContent(_tmpContent);
            }
            if (_cursorIndexOfFileUrl != -1) {
              final String _tmpFileUrl;
              _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
              _item_1.setFileUrl(_tmpFileUrl);
            }
            if (_cursorIndexOfFileToken != -1) {
              final String _tmpFileToken;
              _tmpFileToken = _cursor.getString(_cursorIndexOfFileToken);
              _item_1.setFileToken(_tmpFileToken);
            }
            if (_cursorIndexOfSoundSecond != -1) {
              final int _tmpSoundSecond;
              _tmpSoundSecond = _cursor.getInt(_cursorIndexOfSoundSecond);
              _item_1.setSoundSec(_tmpSoundSecond);
            }
            if (_cursorIndexOfIndexId != -1) {
              final int _tmpIndexId;
              _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
              _item_1.setIndexId(_tmpIndexId);
            }
            if (_cursorIndexOfSendTime != -1) {
              final String _tmpSendTime;
              _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
              _item_1.setSendTime(_tmpSendTime);
            }
            if (_cursorIndexOfStatus != -1) {
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              _item_1.setStatus(_tmpStatus);
            }
            if (_cursorIndexOfUnsendId != -1) {
              final int _tmpUnsendId;
              _tmpUnsendId = _cursor.getInt(_cursorIndexOfUnsendId);
              _item_1.setUnSendId(_tmpUnsendId);
            }
            // showtime is stored as an integer and read into a primitive boolean: 0 gives false,
            // any other value gives true.
            if (_cursorIndexOfIsShowTime != -1) {
              final boolean _tmpIsShowTime;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsShowTime);
              _tmpIsShowTime = _tmp != 0;
              _item_1.setShowTime(_tmpIsShowTime);
            }
            if (_cursorIndexOfOwner != -1) {
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _item_1.setOwner(_tmpOwner);
            }
            // No embedded object exists here, so every message bean is built from its own columns
            // alone and added to its conversation's list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
