/*
 * Stores and reads chat messages in the chat_list table through the Room library, turning
 * ChatMessageRoomBean objects into bound SQL parameters and cursor rows back into beans. Writes go
 * through insertion, deletion and update adapters or reusable statements built once in the
 * constructor, and each write method wraps its work in its own transaction on __db. Every read of
 * chat_list and every delete or update filters by owner, and the delete and update adapters find a
 * row by message_id together with owner. Two reads also attach address_book rows whose id equals
 * the message's sender_id; these are collected in a first cursor pass and fetched by a private
 * helper in batches of at most 999 ids. The two Flowable methods keep one bound query and rerun it
 * whenever Room reports a change to the tables they watch.
 */
package com.talnevio.listener.room.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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
import com.talnevio.bean.Avatar;
import com.talnevio.bean.ChatMessageRoomBean;
import com.talnevio.bean.ChatMessageWithAddressBookBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ChatMessageRoomDao_Impl implements ChatMessageRoomDao {
  /**
   * Database that every adapter and shared statement below is bound to; it also supplies the
   * begin, mark-successful and end calls that frame each write.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter with REPLACE conflict handling, used by insertChatMessageRoomReplace; when the
   * new row collides with an existing one on a unique constraint, SQLite removes the old row and
   * stores the new one.
   */
  public final EntityInsertionAdapter<ChatMessageRoomBean> __insertionAdapterOfChatMessageRoomBean;

  /**
   * Insert adapter with ABORT conflict handling, used by insertChatMessageRoomAbort; a collision
   * raises an exception, so the surrounding transaction is never marked successful and nothing is
   * written.
   */
  public final EntityInsertionAdapter<ChatMessageRoomBean> __insertionAdapterOfChatMessageRoomBean_1;

  /**
   * Delete adapter keyed on message_id and owner; the same pair forms the WHERE clause of the
   * update adapter, so both treat the pair as the row identity.
   */
  public final EntityDeletionOrUpdateAdapter<ChatMessageRoomBean> __deletionAdapterOfChatMessageRoomBean;

  /**
   * Full-row update adapter: every column is overwritten from the bean, not only changed fields.
   */
  public final EntityDeletionOrUpdateAdapter<ChatMessageRoomBean> __updateAdapterOfChatMessageRoomBean;

  /**
   * The four shared statements are compiled on first use and reused; each method acquires one,
   * binds it, runs it and releases it so a later call can take it again.
   */
  public final SharedSQLiteStatement __preparedStmtOfUdpateChatRoomMessageIsRead;

  public final SharedSQLiteStatement __preparedStmtOfDeleteChatMessageList;

  public final SharedSQLiteStatement __preparedStmtOfDeleteChatMessage;

  public final SharedSQLiteStatement __preparedStmtOfUpdateChatMessageStatus;

  public ChatMessageRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessageRoomBean = new EntityInsertionAdapter<ChatMessageRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Bind positions 1 to 15 in bind() follow this column list exactly, so adding, removing or
        // reordering a column means changing both the list and the bind indexes.
        return "INSERT OR REPLACE INTO `chat_list` (`message_id`,`conversation_id`,`message_type`,`sender_id`,`sender_name`,`content`,`file_url`,`file_token`,`sound_sec`,`index_id`,`send_time`,`status`,`unsend_id`,`showtime`,`owner`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageRoomBean value) {
        // Nullable string fields get an explicit NULL bind, so a missing value is stored as SQL
        // NULL in the column.
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationId());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageType());
        }
        // Primitive fields are bound straight through bindLong with no null check, since a
        // primitive getter always yields a value.
        stmt.bindLong(4, value.getSenderId());
        if (value.getSenderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileUrl());
        }
        if (value.getFileToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileToken());
        }
        stmt.bindLong(9, value.getSoundSec());
        stmt.bindLong(10, value.getIndexId());
        if (value.getSendTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSendTime());
        }
        stmt.bindLong(12, value.getStatus());
        stmt.bindLong(13, value.getUnSendId());
        // The boolean showtime flag is stored as 1 or 0; the readers turn it back with a non-zero
        // test, so a stored 1 reads as true and 0 as false.
        final int _tmp;
        _tmp = value.getShowTime() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getOwner());
      }
    };
    this.__insertionAdapterOfChatMessageRoomBean_1 = new EntityInsertionAdapter<ChatMessageRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Identical column list and bind order to the REPLACE adapter; only the conflict clause
        // differs, so both must be edited together.
        return "INSERT OR ABORT INTO `chat_list` (`message_id`,`conversation_id`,`message_type`,`sender_id`,`sender_name`,`content`,`file_url`,`file_token`,`sound_sec`,`index_id`,`send_time`,`status`,`unsend_id`,`showtime`,`owner`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageRoomBean value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationId());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageType());
        }
        stmt.bindLong(4, value.getSenderId());
        if (value.getSenderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileUrl());
        }
        if (value.getFileToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileToken());
        }
        stmt.bindLong(9, value.getSoundSec());
        stmt.bindLong(10, value.getIndexId());
        if (value.getSendTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSendTime());
        }
        stmt.bindLong(12, value.getStatus());
        stmt.bindLong(13, value.getUnSendId());
        final int _tmp;
        _tmp = value.getShowTime() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getOwner());
      }
    };
    this.__deletionAdapterOfChatMessageRoomBean = new EntityDeletionOrUpdateAdapter<ChatMessageRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Only the key pair is used, so the other bean fields do not need to match the stored row
        // for the delete to happen.
        return "DELETE FROM `chat_list` WHERE `message_id` = ? AND `owner` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageRoomBean value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        // Owner goes to position 2, matching its place after message_id in the WHERE clause.
        stmt.bindLong(2, value.getOwner());
      }
    };
    this.__updateAdapterOfChatMessageRoomBean = new EntityDeletionOrUpdateAdapter<ChatMessageRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders: the first fifteen are the new column values and the last two
        // locate the row. Because both come from the same bean, the key cannot be changed through
        // this update; a bean with message_id "m1" and owner 7 updates row (m1, 7) and writes m1
        // and 7 back into it.
        return "UPDATE OR ABORT `chat_list` SET `message_id` = ?,`conversation_id` = ?,`message_type` = ?,`sender_id` = ?,`sender_name` = ?,`content` = ?,`file_url` = ?,`file_token` = ?,`sound_sec` = ?,`index_id` = ?,`send_time` = ?,`status` = ?,`unsend_id` = ?,`showtime` = ?,`owner` = ? WHERE `message_id` = ? AND `owner` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageRoomBean value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationId());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageType());
        }
        stmt.bindLong(4, value.getSenderId());
        if (value.getSenderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileUrl());
        }
        if (value.getFileToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileToken());
        }
        stmt.bindLong(9, value.getSoundSec());
        stmt.bindLong(10, value.getIndexId());
        if (value.getSendTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSendTime());
        }
        stmt.bindLong(12, value.getStatus());
        stmt.bindLong(13, value.getUnSendId());
        final int _tmp;
        _tmp = value.getShowTime() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getOwner());
        // Positions 16 and 17 repeat message_id and owner for the WHERE clause; dropping them
        // would leave the statement with unbound key parameters.
        if (value.getMessageId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMessageId());
        }
        stmt.bindLong(17, value.getOwner());
      }
    };
    this.__preparedStmtOfUdpateChatRoomMessageIsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves rows of one owner and conversation from status 0 to status 1; rows already holding
        // another status are left alone, so calling it twice changes nothing the second time.
        final String _query = "UPDATE chat_list SET status = 1 WHERE owner == ? AND conversation_id == ? AND status == 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatMessageList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every message of one conversation for one owner; rows of other owners with the
        // same conversation_id survive.
        final String _query = "DELETE FROM chat_list WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by raw ids without needing a bean, in contrast to deleteChatMessageRoom which
        // reads the ids from a bean.
        final String _query = "DELETE FROM chat_list WHERE owner == ? AND message_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status to 4 on the rows of one owner whose index_id matches, whatever status they
        // held before.
        final String _query = "UPDATE chat_list SET status = 4 WHERE owner == ? AND index_id == ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one message and returns the row id reported by SQLite for the written row.
   */
  @Override
  public long insertChatMessageRoomReplace(ChatMessageRoomBean bean) {
    // Room rejects this blocking call when made from inside a suspending transaction, so the check
    // runs before any work starts.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful must run before endTransaction for the insert to commit; if
    // insertAndReturnId throws, that call is skipped and endTransaction in finally rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChatMessageRoomBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same flow as the REPLACE insert, but a conflicting row makes the insert throw instead of
   * overwriting; the exception reaches the caller after the transaction is rolled back.
   */
  @Override
  public long insertChatMessageRoomAbort(ChatMessageRoomBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChatMessageRoomBean_1.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the bean's message_id and owner and returns how many rows went, which
   * is 0 when no row matched.
   */
  @Override
  public int deleteChatMessageRoom(ChatMessageRoomBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, added to a running total that here covers a
      // single bean.
      _total +=__deletionAdapterOfChatMessageRoomBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the bean's message_id and owner with every field of the
   * bean; returns 0 when no such row exists.
   */
  @Override
  public int updateChatMessageRoom(ChatMessageRoomBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfChatMessageRoomBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the matching rows and returns how many changed, so a caller can tell whether any
   * status-0 rows existed.
   */
  @Override
  public int udpateChatRoomMessageIsRead(String conversationId, long owner) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound in SQL order: owner first, then conversationId, even though the method
    // takes them the other way round.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUdpateChatRoomMessageIsRead.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, owner);
    _argIndex = 2;
    // A null conversationId binds NULL, and since NULL never equals anything under ==, such a call
    // changes no rows.
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of changed rows reported by SQLite for this
      // statement.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction is ended first, then the statement is handed back for reuse; both run even
      // when execution throws.
      __db.endTransaction();
      __preparedStmtOfUdpateChatRoomMessageIsRead.release(_stmt);
    }
  }

  /**
   * Deletes a whole conversation for one owner and returns the number of rows removed, 0 when the
   * conversation is empty.
   */
  @Override
  public int deleteChatMessageList(String conversationId, long owner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatMessageList.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteChatMessageList.release(_stmt);
    }
  }

  /**
   * Deletes at most the rows whose owner and message_id match the arguments and returns how many
   * went.
   */
  @Override
  public int deleteChatMessage(String messageId, long owner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatMessage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, owner);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatMessage.release(_stmt);
    }
  }

  /**
   * Marks rows of one owner found by index_id; indexId arrives as a string and is bound as text
   * into the comparison.
   */
  @Override
  public int updateChatMessageStatus(String indexId, long owner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatMessageStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, owner);
    _argIndex = 2;
    if (indexId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, indexId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChatMessageStatus.release(_stmt);
    }
  }

  /**
   * Returns every message of one conversation for one owner, ordered by send_time ascending.
   * send_time is stored as text, so the order is a character-by-character comparison of those
   * strings.
   */
  @Override
  public List<ChatMessageRoomBean> getChatMessageRoomList(String conversationId, long owner) {
    final String _sql = "SELECT * FROM chat_list WHERE owner == ? AND conversation_id == ? ORDER BY send_time ASC";
    // Room keeps a pool of query objects; this takes one sized for two arguments, and the finally
    // block returns it.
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
    // The false flag asks for a plain cursor; this method reads it once from front to back.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if a column is absent, so a table missing any of these fifteen columns fails here.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfFileToken = CursorUtil.getColumnIndexOrThrow(_cursor, "file_token");
      final int _cursorIndexOfSoundSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_sec");
      final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "index_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUnSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "unsend_id");
      final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showtime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      // The list is sized from the row count up front; with no matching rows the method returns an
      // empty list, not null.
      final List<ChatMessageRoomBean> _result = new ArrayList<ChatMessageRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessageRoomBean _item;
        _item = new ChatMessageRoomBean();
        final String _tmpMessageId;
        // getString gives null for a NULL column, so nullable text columns come back as null
        // fields on the bean.
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversationId(_tmpConversationId);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final int _tmpSenderId;
        _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        _item.setSenderName(_tmpSenderName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpFileToken;
        _tmpFileToken = _cursor.getString(_cursorIndexOfFileToken);
        _item.setFileToken(_tmpFileToken);
        final int _tmpSoundSec;
        _tmpSoundSec = _cursor.getInt(_cursorIndexOfSoundSec);
        _item.setSoundSec(_tmpSoundSec);
        final int _tmpIndexId;
        _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
        _item.setIndexId(_tmpIndexId);
        final String _tmpSendTime;
        _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpUnSendId;
        _tmpUnSendId = _cursor.getInt(_cursorIndexOfUnSendId);
        _item.setUnSendId(_tmpUnSendId);
        final boolean _tmpShowTime;
        final int _tmp;
        // Non-zero means true, mirroring the 1 or 0 that the insert and update adapters store.
        _tmp = _cursor.getInt(_cursorIndexOfShowTime);
        _tmpShowTime = _tmp != 0;
        _item.setShowTime(_tmpShowTime);
        final long _tmpOwner;
        // Owner is read as a long, matching the long used when it was bound and when filtering.
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool; both happen even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the messages of one conversation, each paired with the address_book rows of its sender,
   * and emits again when either address_book or chat_list changes. The query has no ORDER BY, so
   * list order is whatever SQLite returns.
   */
  @Override
  public Flowable<List<ChatMessageWithAddressBookBean>> getRxChatMessageList(
      String conversationId, long owner) {
    final String _sql = "SELECT * FROM chat_list WHERE owner == ? AND conversation_id == ?";
    // The statement is acquired and bound once here, outside the callable, so every rerun of the
    // query reuses the same owner and conversationId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    // The table array decides which writes trigger a new emission; a change to address_book alone
    // also causes a fresh list, since names and avatars come from it.
    return RxRoom.createFlowable(__db, false, new String[]{"address_book","chat_list"}, new Callable<List<ChatMessageWithAddressBookBean>>() {
      @Override
      public List<ChatMessageWithAddressBookBean> call() {
        // The true flag lets Room copy the cursor into memory when needed, because this cursor is
        // walked twice, once for keys and once for results.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
          final int _cursorIndexOfFileToken = CursorUtil.getColumnIndexOrThrow(_cursor, "file_token");
          final int _cursorIndexOfSoundSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_sec");
          final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "index_id");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUnSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "unsend_id");
          final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showtime");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          // First pass: every distinct non-null sender_id becomes a key mapped to an empty list,
          // which the helper then fills.
          final LongSparseArray<ArrayList<AddressBookRoomBean>> _collectionAddressBook = new LongSparseArray<ArrayList<AddressBookRoomBean>>();
          while(_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfSenderId)) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfSenderId);
              // A repeated sender finds its list already present, so keys stay distinct; senders
              // 5, 5 and 8 give the keys {5, 8} and a single lookup batch of two ids.
              ArrayList<AddressBookRoomBean> _tmpAddressBookCollection = _collectionAddressBook.get(_tmpKey);
              if (_tmpAddressBookCollection == null) {
                _tmpAddressBookCollection = new ArrayList<AddressBookRoomBean>();
                _collectionAddressBook.put(_tmpKey, _tmpAddressBookCollection);
              }
            }
          }
          // Rewinds to before the first row so the second moveToNext loop starts again at row 0;
          // without it the second loop would see no rows.
          _cursor.moveToPosition(-1);
          // Fills the lists in the map in place; after this call each key's list holds the
          // address_book rows with that id, possibly none.
          __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(_collectionAddressBook);
          final List<ChatMessageWithAddressBookBean> _result = new ArrayList<ChatMessageWithAddressBookBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessageRoomBean _tmpChatMessageRoomBean;
            // A row whose fifteen columns are all NULL yields a null message bean; any non-null
            // column produces a full bean.
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfMessageType) && _cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfSenderName) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfFileUrl) && _cursor.isNull(_cursorIndexOfFileToken) && _cursor.isNull(_cursorIndexOfSoundSec) && _cursor.isNull(_cursorIndexOfIndexId) && _cursor.isNull(_cursorIndexOfSendTime) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUnSendId) && _cursor.isNull(_cursorIndexOfShowTime) && _cursor.isNull(_cursorIndexOfOwner)) {
              _tmpChatMessageRoomBean = null;
            } else {
              _tmpChatMessageRoomBean = new ChatMessageRoomBean();
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              _tmpChatMessageRoomBean.setMessageId(_tmpMessageId);
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
              _tmpChatMessageRoomBean.setConversationId(_tmpConversationId);
              final String _tmpMessageType;
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
              _tmpChatMessageRoomBean.setMessageType(_tmpMessageType);
              final int _tmpSenderId;
              _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
              _tmpChatMessageRoomBean.setSenderId(_tmpSenderId);
              final String _tmpSenderName;
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
              _tmpChatMessageRoomBean.setSenderName(_tmpSenderName);
              final String _tmpContent;
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
              _tmpChatMessageRoomBean.setContent(_tmpContent);
              final String _tmpFileUrl;
              _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
              _tmpChatMessageRoomBean.setFileUrl(_tmpFileUrl);
              final String _tmpFileToken;
              _tmpFileToken = _cursor.getString(_cursorIndexOfFileToken);
              _tmpChatMessageRoomBean.setFileToken(_tmpFileToken);
              final int _tmpSoundSec;
              _tmpSoundSec = _cursor.getInt(_cursorIndexOfSoundSec);
              _tmpChatMessageRoomBean.setSoundSec(_tmpSoundSec);
              final int _tmpIndexId;
              _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
              _tmpChatMessageRoomBean.setIndexId(_tmpIndexId);
              final String _tmpSendTime;
              _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
              _tmpChatMessageRoomBean.setSendTime(_tmpSendTime);
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              _tmpChatMessageRoomBean.setStatus(_tmpStatus);
              final int _tmpUnSendId;
              _tmpUnSendId = _cursor.getInt(_cursorIndexOfUnSendId);
              _tmpChatMessageRoomBean.setUnSendId(_tmpUnSendId);
              final boolean _tmpShowTime;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfShowTime);
              _tmpShowTime = _tmp_1 != 0;
              _tmpChatMessageRoomBean.setShowTime(_tmpShowTime);
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _tmpChatMessageRoomBean.setOwner(_tmpOwner);
            }
            // Messages from the same sender receive the same ArrayList object from the map, so two
            // messages from sender 5 share one list instance.
            ArrayList<AddressBookRoomBean> _tmpAddressBookCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfSenderId)) {
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfSenderId);
              _tmpAddressBookCollection_1 = _collectionAddressBook.get(_tmpKey_1);
            }
            // A NULL sender_id or a missing key falls back to a new empty list, so setAddressBooks
            // never receives null here.
            if (_tmpAddressBookCollection_1 == null) {
              _tmpAddressBookCollection_1 = new ArrayList<AddressBookRoomBean>();
            }
            final ChatMessageWithAddressBookBean _item = new ChatMessageWithAddressBookBean();
            _item.setChatMessageRoomBean(_tmpChatMessageRoomBean);
            _item.setAddressBooks(_tmpAddressBookCollection_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is released when the callable is garbage-collected, not after each run,
      // since the Flowable may rerun the query many times.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the message with the given owner and message id, or null when none exists; if several
   * rows match, only the first one read is returned.
   */
  @Override
  public ChatMessageRoomBean getChatMessage(String messageId, long owner) {
    final String _sql = "SELECT * FROM chat_list WHERE owner == ? AND message_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    _argIndex = 2;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfFileToken = CursorUtil.getColumnIndexOrThrow(_cursor, "file_token");
      final int _cursorIndexOfSoundSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_sec");
      final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "index_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUnSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "unsend_id");
      final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showtime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final ChatMessageRoomBean _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new ChatMessageRoomBean();
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversationId(_tmpConversationId);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final int _tmpSenderId;
        _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        _result.setSenderName(_tmpSenderName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _result.setFileUrl(_tmpFileUrl);
        final String _tmpFileToken;
        _tmpFileToken = _cursor.getString(_cursorIndexOfFileToken);
        _result.setFileToken(_tmpFileToken);
        final int _tmpSoundSec;
        _tmpSoundSec = _cursor.getInt(_cursorIndexOfSoundSec);
        _result.setSoundSec(_tmpSoundSec);
        final int _tmpIndexId;
        _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
        _result.setIndexId(_tmpIndexId);
        final String _tmpSendTime;
        _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
        _result.setSendTime(_tmpSendTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpUnSendId;
        _tmpUnSendId = _cursor.getInt(_cursorIndexOfUnSendId);
        _result.setUnSendId(_tmpUnSendId);
        final boolean _tmpShowTime;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowTime);
        _tmpShowTime = _tmp != 0;
        _result.setShowTime(_tmpShowTime);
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
   * Counts the status-0 rows of one conversation for one owner, the same rows that
   * udpateChatRoomMessageIsRead moves to status 1.
   */
  @Override
  public int getChatRoomNotReadChatMessageCount(String conversationId, long owner) {
    final String _sql = "SELECT COUNT(*) FROM chat_list WHERE owner == ? AND conversation_id == ? AND status == 0";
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
      final int _result;
      // COUNT(*) produces one row; the 0 fallback covers a cursor that reports no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
   * Counts every message of one conversation for one owner regardless of status, returned as a
   * long.
   */
  @Override
  public long count(String conversationId, long owner) {
    final String _sql = "SELECT COUNT(*) FROM chat_list WHERE owner == ? AND conversation_id == ?";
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
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the count of status-0 rows for one owner across all conversations, and emits again after
   * any change to chat_list.
   */
  @Override
  public Flowable<Integer> getRxNotReadChatMessageCount(long owner) {
    final String _sql = "SELECT COUNT(*) FROM chat_list WHERE owner == ? AND status == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    // Only chat_list is watched, so address_book changes do not rerun this count; owner stays
    // fixed for the life of the returned Flowable.
    return RxRoom.createFlowable(__db, false, new String[]{"chat_list"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            // Column 0 is the count; a NULL in it leads to a null result here.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getRxChatMessageList, the pooled query object goes back when the callable is
      // garbage-collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Single-message version of the sender join: returns the message with its sender's address_book
   * rows, or null when no row matches.
   */
  @Override
  public ChatMessageWithAddressBookBean getChatMessageWithInfo(String messageId, long owner) {
    final String _sql = "SELECT * FROM chat_list WHERE owner == ? AND message_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    _argIndex = 2;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    // The true flag permits a copied cursor, since it is walked once to collect sender ids and
    // again from the start to build the result.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfFileToken = CursorUtil.getColumnIndexOrThrow(_cursor, "file_token");
      final int _cursorIndexOfSoundSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_sec");
      final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "index_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUnSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "unsend_id");
      final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showtime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final LongSparseArray<ArrayList<AddressBookRoomBean>> _collectionAddressBook = new LongSparseArray<ArrayList<AddressBookRoomBean>>();
      // Keys are gathered from every matching row, but only the first row becomes the result, so
      // extra matches only add ids to the lookup.
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfSenderId)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfSenderId);
          ArrayList<AddressBookRoomBean> _tmpAddressBookCollection = _collectionAddressBook.get(_tmpKey);
          if (_tmpAddressBookCollection == null) {
            _tmpAddressBookCollection = new ArrayList<AddressBookRoomBean>();
            _collectionAddressBook.put(_tmpKey, _tmpAddressBookCollection);
          }
        }
      }
      // Rewinds before the relation fetch so moveToFirst below reads from row 0.
      _cursor.moveToPosition(-1);
      __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(_collectionAddressBook);
      final ChatMessageWithAddressBookBean _result;
      if(_cursor.moveToFirst()) {
        final ChatMessageRoomBean _tmpChatMessageRoomBean;
        if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfMessageType) && _cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfSenderName) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfFileUrl) && _cursor.isNull(_cursorIndexOfFileToken) && _cursor.isNull(_cursorIndexOfSoundSec) && _cursor.isNull(_cursorIndexOfIndexId) && _cursor.isNull(_cursorIndexOfSendTime) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUnSendId) && _cursor.isNull(_cursorIndexOfShowTime) && _cursor.isNull(_cursorIndexOfOwner)) {
          _tmpChatMessageRoomBean = null;
        } else {
          _tmpChatMessageRoomBean = new ChatMessageRoomBean();
          final String _tmpMessageId;
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          _tmpChatMessageRoomBean.setMessageId(_tmpMessageId);
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _tmpChatMessageRoomBean.setConversationId(_tmpConversationId);
          final String _tmpMessageType;
          _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
          _tmpChatMessageRoomBean.setMessageType(_tmpMessageType);
          final int _tmpSenderId;
          _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
          _tmpChatMessageRoomBean.setSenderId(_tmpSenderId);
          final String _tmpSenderName;
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
          _tmpChatMessageRoomBean.setSenderName(_tmpSenderName);
          final String _tmpContent;
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
          _tmpChatMessageRoomBean.setContent(_tmpContent);
          final String _tmpFileUrl;
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
          _tmpChatMessageRoomBean.setFileUrl(_tmpFileUrl);
          final String _tmpFileToken;
          _tmpFileToken = _cursor.getString(_cursorIndexOfFileToken);
          _tmpChatMessageRoomBean.setFileToken(_tmpFileToken);
          final int _tmpSoundSec;
          _tmpSoundSec = _cursor.getInt(_cursorIndexOfSoundSec);
          _tmpChatMessageRoomBean.setSoundSec(_tmpSoundSec);
          final int _tmpIndexId;
          _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
          _tmpChatMessageRoomBean.setIndexId(_tmpIndexId);
          final String _tmpSendTime;
          _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
          _tmpChatMessageRoomBean.setSendTime(_tmpSendTime);
          final int _tmpStatus;
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
          _tmpChatMessageRoomBean.setStatus(_tmpStatus);
          final int _tmpUnSendId;
          _tmpUnSendId = _cursor.getInt(_cursorIndexOfUnSendId);
          _tmpChatMessageRoomBean.setUnSendId(_tmpUnSendId);
          final boolean _tmpShowTime;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfShowTime);
          _tmpShowTime = _tmp != 0;
          _tmpChatMessageRoomBean.setShowTime(_tmpShowTime);
          final long _tmpOwner;
          _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
          _tmpChatMessageRoomBean.setOwner(_tmpOwner);
        }
        ArrayList<AddressBookRoomBean> _tmpAddressBookCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfSenderId)) {
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfSenderId);
          _tmpAddressBookCollection_1 = _collectionAddressBook.get(_tmpKey_1);
        }
        // A NULL sender_id or an unknown key still yields an empty list rather than null.
        if (_tmpAddressBookCollection_1 == null) {
          _tmpAddressBookCollection_1 = new ArrayList<AddressBookRoomBean>();
        }
        _result = new ChatMessageWithAddressBookBean();
        _result.setChatMessageRoomBean(_tmpChatMessageRoomBean);
        _result.setAddressBooks(_tmpAddressBookCollection_1);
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
   * Returns the newest message of one conversation by descending send_time; LIMIT 1 keeps the list
   * at zero or one element, and send_time compares as text.
   */
  @Override
  public List<ChatMessageRoomBean> getNewChatMessage(String conversationId, long owner) {
    final String _sql = "SELECT * FROM chat_list WHERE owner == ? AND conversation_id == ? ORDER BY send_time DESC LIMIT 1";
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
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfFileToken = CursorUtil.getColumnIndexOrThrow(_cursor, "file_token");
      final int _cursorIndexOfSoundSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_sec");
      final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "index_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUnSendId = CursorUtil.getColumnIndexOrThrow(_cursor, "unsend_id");
      final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showtime");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      // Capacity comes from the row count, at most 1 here.
      final List<ChatMessageRoomBean> _result = new ArrayList<ChatMessageRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessageRoomBean _item;
        _item = new ChatMessageRoomBean();
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversationId(_tmpConversationId);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final int _tmpSenderId;
        _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        _item.setSenderName(_tmpSenderName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpFileToken;
        _tmpFileToken = _cursor.getString(_cursorIndexOfFileToken);
        _item.setFileToken(_tmpFileToken);
        final int _tmpSoundSec;
        _tmpSoundSec = _cursor.getInt(_cursorIndexOfSoundSec);
        _item.setSoundSec(_tmpSoundSec);
        final int _tmpIndexId;
        _tmpIndexId = _cursor.getInt(_cursorIndexOfIndexId);
        _item.setIndexId(_tmpIndexId);
        final String _tmpSendTime;
        _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpUnSendId;
        _tmpUnSendId = _cursor.getInt(_cursorIndexOfUnSendId);
        _item.setUnSendId(_tmpUnSendId);
        final boolean _tmpShowTime;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowTime);
        _tmpShowTime = _tmp != 0;
        _item.setShowTime(_tmpShowTime);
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
   * Fills the lists held in _map with address_book rows whose id equals a key. It returns nothing;
   * results appear in the lists the callers already hold, so callers must build the map before
   * calling and read the lists after.
   */
  private void __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(
      LongSparseArray<ArrayList<AddressBookRoomBean>> _map) {
    // An empty map means there are no sender ids to look up, so no query runs and the lists stay
    // as they are.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 bound arguments
    if (_map.size() > 999) {
      // Each chunk holds the same ArrayList objects as _map, so filling a chunk fills the caller's
      // lists. For example, 2500 keys are split into chunks of 999, 999 and 502.
      LongSparseArray<ArrayList<AddressBookRoomBean>> _tmpInnerMap = new LongSparseArray<ArrayList<AddressBookRoomBean>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk has exactly 999 keys, which is not over the limit, so the recursive call
        // takes the direct query path and nests only one level.
        if (_tmpIndex == 999) {
          __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AddressBookRoomBean>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys; when the key count is an exact multiple of 999, _tmpIndex is 0
      // here and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipaddressBookAscomTalnevioBeanAddressBookRoomBean(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed by name, so the index lookups below depend on these names rather than on
    // table order.
    _stringBuilder.append("SELECT `id`,`conversation_id`,`nickname`,`first_nickname`,`app_id`,`gender`,`relation`,`notice`,`owner`,`avatar_url`,`avatar_token` FROM `address_book` WHERE `id` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key; three keys give "?,?,?" inside the parentheses.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because the IN list is the only parameter.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map index order to positions 1 to n, matching the placeholders one to one.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no id column there is nothing to match rows to keys, so the method
      // returns with the lists unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 for a missing column instead of throwing, and each setter below
      // is guarded by that check, so a missing column leaves the bean's default value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(_cursor, "conversation_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndex(_cursor, "nickname");
      final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndex(_cursor, "first_nickname");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndex(_cursor, "app_id");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndex(_cursor, "gender");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndex(_cursor, "relation");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndex(_cursor, "notice");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndex(_cursor, "owner");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndex(_cursor, "avatar_url");
      final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndex(_cursor, "avatar_token");
      while(_cursor.moveToNext()) {
        // Rows with a NULL id cannot be matched to a key and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // The id picks the caller's list; a row whose id is not a key gives null and is skipped.
          ArrayList<AddressBookRoomBean> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Avatar _tmpAvatar;
            // An Avatar is built when at least one of avatar_url and avatar_token is present and
            // non-null; a row with a url and a NULL token gives an Avatar holding the url and
            // null, and both NULL give no Avatar.
            if ((_cursorIndexOfAvatarUrl != -1 && !_cursor.isNull(_cursorIndexOfAvatarUrl)) || (_cursorIndexOfAvatarToken != -1 && !_cursor.isNull(_cursorIndexOfAvatarToken))) {
              final String _tmpAvatarUrl;
              if (_cursorIndexOfAvatarUrl == -1) {
                _tmpAvatarUrl = null;
              } else {
                _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
              }
              final String _tmpAvatarToken;
              if (_cursorIndexOfAvatarToken == -1) {
                _tmpAvatarToken = null;
              } else {
                _tmpAvatarToken = _cursor.getString(_cursorIndexOfAvatarToken);
              }
              _tmpAvatar = new Avatar(_tmpAvatarUrl,_tmpAvatarToken);
            } else {
              _tmpAvatar = null;
            }
            final AddressBookRoomBean _item_1;
            // A new bean is made per matching row, so several address_book rows with the same id
            // add several beans to that key's list.
            _item_1 = new AddressBookRoomBean();
            if (_cursorIndexOfId != -1) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _item_1.setId(_tmpId);
            }
            if (_cursorIndexOfConversationId != -1) {
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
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
            if (_cursorIndexOfNotice != -1) {
              final boolean _tmpNotice;
              final int _tmp;
              // The notice flag follows the same non-zero-is-true rule as showtime.
              _tmp = _cursor.getInt(_cursorIndexOfNotice);
              _tmpNotice = _tmp != 0;
              _item_1.setNotice(_tmpNotice);
            }
            if (_cursorIndexOfOwner != -1) {
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _item_1.setOwner(_tmpOwner);
            }
            _item_1.setAvatar(_tmpAvatar);
            // Appending to the shared list is what delivers the row to every message with this
            // sender, since they all hold the same list object.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here; the query object acquired above is not released in this
      // method.
      _cursor.close();
    }
  }
}
