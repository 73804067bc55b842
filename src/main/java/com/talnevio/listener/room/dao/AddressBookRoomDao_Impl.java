/*
 * Stores and reads contact rows of the address_book table through a Room database, converting each
 * row to and from an AddressBookRoomBean with a nested Avatar. Writes go through one insertion
 * adapter, one deletion adapter, one update adapter and four reusable prepared statements. Each
 * write binds its values, opens a transaction, marks it successful only after the statement has
 * run, and ends it in a finally block, so an exception leaves the table unchanged. Blocking reads
 * copy the rows of a cursor into new beans, while the Flowable reads pass the same row mapping to
 * RxRoom, which runs it again each time address_book changes. The settings read also attaches
 * matching chat_room_list rows through a private helper that splits large sets of conversation ids
 * into several IN queries.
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
import com.talnevio.bean.AddressBookWithSelectBean;
import com.talnevio.bean.Avatar;
import com.talnevio.bean.ChatListRoomBean;
import com.talnevio.bean.SingleWithChatListBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements AddressBookRoomDao over the RoomDatabase passed to the constructor. The only state
 * kept between calls is that database and the statement holders built from it. Each method borrows
 * its compiled statement or pooled query and gives it back, so one instance can serve every caller
 * of the interface.
 */
public final class AddressBookRoomDao_Impl implements AddressBookRoomDao {
    /**
     * The database that every adapter, shared statement, query and transaction in this class runs
     * against. It is also the database RxRoom watches for changes to address_book.
     */
    public final RoomDatabase __db;

    /**
     * Writes a whole bean with INSERT OR REPLACE. When a row clashes with an existing row on a
     * unique or primary key, SQLite removes the old row and stores the new values rather than
     * failing.
     */
    public final EntityInsertionAdapter<AddressBookRoomBean> __insertionAdapterOfAddressBookRoomBean;

    /**
     * Removes the row whose id and owner equal the bean's. None of the bean's other fields are
     * read.
     */
    public final EntityDeletionOrUpdateAdapter<AddressBookRoomBean> __deletionAdapterOfAddressBookRoomBean;

    /**
     * Rewrites all eleven columns of the row found by the bean's id and owner. Conflicts abort the
     * statement instead of replacing rows.
     */
    public final EntityDeletionOrUpdateAdapter<AddressBookRoomBean> __updateAdapterOfAddressBookRoomBean;

    /**
     * Overwrites nickname, avatar_url and avatar_token, matching on id alone.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAnnouncement;

    /**
     * Deletes every row of address_book, whatever its owner.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteTable;

    /**
     * Sets the notice flag on rows that match both an owner and a conversation id.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAddressBookNotice;

    /**
     * Deletes rows that match both an owner and an id.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAddressBookWithId;

    /**
     * Only builds the holders. Each createQuery supplies the SQL that the library compiles when
     * that holder is first used, so the constructor does no database work.
     */
    public AddressBookRoomDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter pairs the INSERT OR REPLACE text with a bind method that fills
        // placeholders 1 to 11 from one bean.
        this.__insertionAdapterOfAddressBookRoomBean = new EntityInsertionAdapter<AddressBookRoomBean>(__db) {
            @Override
            public String createQuery() {
                // The eleven placeholders follow the column list in order. The bind method below
                // must fill indexes 1 to 11 in exactly this order, so adding or moving a column
                // means changing both the list and every index after it.
                return "INSERT OR REPLACE INTO `address_book` (`id`,`conversation_id`,`nickname`,`first_nickname`,`app_id`,`gender`,`relation`,`notice`,`owner`,`avatar_url`,`avatar_token`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one bean in column order. The id, relation, notice and owner fields are
            // primitives and are always bound. Each text field uses bindNull when its getter
            // returns null, because bindString is never given a null value here.
            @Override
            public void bind(SupportSQLiteStatement stmt, AddressBookRoomBean value) {
                // id takes slot 1. Together with owner in slot 9, it identifies the row for the
                // deletion and update adapters.
                stmt.bindLong(1, value.getId());
                if (value.getConversationId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getConversationId());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNickname());
                }
                // The pinyin getter fills first_nickname. The friend-list reads sort on that
                // column.
                if (value.getNicknameFirstWordPinyin() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNicknameFirstWordPinyin());
                }
                if (value.getAppId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAppId());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGender());
                }
                // relation is stored as a plain integer. The friend-list queries keep only rows
                // where it equals 1.
                stmt.bindLong(7, value.getRelation());
                final int _tmp;
                // The boolean is stored as 1 for true and 0 for false. Reads turn any nonzero
                // value back into true, so a stored 1 reads as true and a stored 0 reads as false.
                _tmp = value.getNotice() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                // owner goes into slot 9. The delete and update statements also match on this
                // column, so two beans with the same id and different owners address different
                // rows.
                stmt.bindLong(9, value.getOwner());
                final Avatar _tmpAvatar;
                _tmpAvatar = value.getAvatar();
                // When an avatar is present, its url and token are bound one at a time, so an
                // avatar with a url and no token stores the url plus NULL. A missing avatar puts
                // NULL in both columns. The reads rebuild an Avatar only when at least one of the
                // two columns is non-NULL, so an avatar whose url and token are both null reads
                // back as a null avatar.
                if (_tmpAvatar != null) {
                    if (_tmpAvatar.getUrl() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpAvatar.getUrl());
                    }
                    if (_tmpAvatar.getToken() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpAvatar.getToken());
                    }
                } else {
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                }
            }
        };
        // The deletion adapter binds only the two key fields of the bean it is handed.
        this.__deletionAdapterOfAddressBookRoomBean = new EntityDeletionOrUpdateAdapter<AddressBookRoomBean>(__db) {
            @Override
            public String createQuery() {
                // Both conditions must hold, so a row with the same id but a different owner is
                // left in place.
                return "DELETE FROM `address_book` WHERE `id` = ? AND `owner` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AddressBookRoomBean value) {
                // Slot 1 is the id and slot 2 is the owner, matching the order of the WHERE
                // clause.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getOwner());
            }
        };
        // The update adapter reuses the insertion adapter's column layout and adds two key slots
        // for its WHERE clause.
        this.__updateAdapterOfAddressBookRoomBean = new EntityDeletionOrUpdateAdapter<AddressBookRoomBean>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint clash throw and undo this statement, whereas the
                // insert replaces rows. Placeholders 12 and 13 take the same id and owner values
                // as SET slots 1 and 9, so the row keeps its key.
                return "UPDATE OR ABORT `address_book` SET `id` = ?,`conversation_id` = ?,`nickname` = ?,`first_nickname` = ?,`app_id` = ?,`gender` = ?,`relation` = ?,`notice` = ?,`owner` = ?,`avatar_url` = ?,`avatar_token` = ? WHERE `id` = ? AND `owner` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AddressBookRoomBean value) {
                // Slots 1 to 11 repeat the insertion binding column for column. A change to either
                // bind method has to be copied into the other, or inserted and updated rows will
                // store different layouts.
                stmt.bindLong(1, value.getId());
                if (value.getConversationId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getConversationId());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNickname());
                }
                if (value.getNicknameFirstWordPinyin() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNicknameFirstWordPinyin());
                }
                if (value.getAppId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAppId());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGender());
                }
                stmt.bindLong(7, value.getRelation());
                final int _tmp;
                _tmp = value.getNotice() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                stmt.bindLong(9, value.getOwner());
                final Avatar _tmpAvatar;
                _tmpAvatar = value.getAvatar();
                // The avatar is handled exactly as in the insert: a null avatar clears both
                // columns, and a present one binds its url and token separately.
                if (_tmpAvatar != null) {
                    if (_tmpAvatar.getUrl() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpAvatar.getUrl());
                    }
                    if (_tmpAvatar.getToken() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpAvatar.getToken());
                    }
                } else {
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                }
                // The WHERE values come from the same bean as the new values. A bean whose id or
                // owner no longer matches a stored row updates nothing, and the count returned by
                // update is 0.
                stmt.bindLong(12, value.getId());
                stmt.bindLong(13, value.getOwner());
            }
        };
        // The shared statement holders each carry one fixed SQL text. Their callers bind fresh
        // values every time they borrow the statement.
        this.__preparedStmtOfUpdateAnnouncement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The WHERE clause uses id only, so the new nickname and avatar land on every row
                // with that id, whatever its owner.
                String _query = "UPDATE address_book SET nickname = ? ,avatar_url = ? ,avatar_token = ? WHERE id =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, this statement removes every row in the table.
                String _query = "DELETE FROM address_book";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAddressBookNotice = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The placeholders run notice, owner, conversation id. updateAddressBookNotice
                // binds in this order even though its parameters arrive in a different order.
                String _query = "UPDATE address_book SET notice = ?  WHERE owner == ? AND conversation_id == ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAddressBookWithId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Here owner is slot 1 and id is slot 2, the reverse of the deletion adapter's
                // order. The caller binds to match.
                String _query = "DELETE FROM address_book WHERE owner == ? AND id == ?";
                return _query;
            }
        };
    }

    /**
     * Inserts one bean in its own transaction and returns the row id that insertAndReturnId
     * reports for the written row. Because the statement is INSERT OR REPLACE, inserting a bean
     * whose key already exists replaces the old row instead of throwing.
     */
    @Override
    public long insertObject(AddressBookRoomBean address_book) {
        // Refuses to run this blocking call while a suspending transaction is in progress on this
        // database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfAddressBookRoomBean.insertAndReturnId(address_book);
            // Reached only if the insert did not throw. Without this mark, endTransaction in the
            // finally block would roll the insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Always runs, so the transaction is closed even when the insert throws. An unmarked
            // transaction is rolled back at this point.
            __db.endTransaction();
        }
    }

    /**
     * Inserts the whole list inside one transaction, so either every bean is written or, if any
     * insert throws, none of them is. The returned ids come back in the same order as the input
     * list. An empty list still opens and commits a transaction and returns an empty list.
     */
    @Override
    public List<Long> insertList(List<AddressBookRoomBean> address_books) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfAddressBookRoomBean.insertAndReturnIdsList(address_books);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row that has the bean's id and owner, then returns the number of rows removed.
     * The count is 0 when no such row exists.
     */
    @Override
    public int delete(AddressBookRoomBean address_book) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // The total starts at 0 and adds the single count from handle, so the return value is
            // exactly that statement's count.
            _total +=__deletionAdapterOfAddressBookRoomBean.handle(address_book);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates the row that has the bean's id and owner and returns the number of rows changed. A
     * bean with no matching row changes nothing and returns 0, and no row is inserted in its
     * place.
     */
    @Override
    public int update(AddressBookRoomBean address_book) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__updateAdapterOfAddressBookRoomBean.handle(address_book);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Borrows the shared statement, binds all four values before the transaction opens, runs the
     * update and returns the number of rows changed. Because the match is on id alone, an id of 42
     * held by owners 1 and 2 returns 2 and changes both rows.
     */
    @Override
    public int updateAnnouncement(String nickname, String avatarUrl, String avatarToken, long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnnouncement.acquire();
        int _argIndex = 1;
        // A null nickname writes NULL into the column rather than leaving the old value, and the
        // same holds for the two avatar arguments below.
        if (nickname == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nickname);
        }
        _argIndex = 2;
        if (avatarUrl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, avatarUrl);
        }
        _argIndex = 3;
        if (avatarToken == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, avatarToken);
        }
        _argIndex = 4;
        // Slot 4 is the id in the WHERE clause, bound as a long.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the count of changed rows, and that count is the
            // method's return value.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement goes back to its holder only after the transaction has ended, and this
            // runs even when execution throws, so later callers can borrow it again.
            __preparedStmtOfUpdateAnnouncement.release(_stmt);
        }
    }

    /**
     * Empties the whole table in one transaction. The count of removed rows is discarded, so
     * callers cannot tell whether anything was there.
     */
    @Override
    public void deleteTable() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
        __db.beginTransaction();
        try {
            // The row count is ignored. An already empty table completes the same way.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTable.release(_stmt);
        }
    }

    /**
     * Sets the notice flag on the rows of one owner and conversation id and returns the number
     * changed. A null conversationId is bound as NULL, and conversation_id == NULL is never true
     * in SQL, so that call changes nothing and returns 0.
     */
    @Override
    public int updateAddressBookNotice(String conversationId, boolean notice, long owner) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAddressBookNotice.acquire();
        int _argIndex = 1;
        final int _tmp;
        // true is stored as 1 and false as 0, the same encoding the insert adapter uses for
        // notice.
        _tmp = notice ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // owner fills slot 2 and conversation id fills slot 3, following the placeholder order of
        // the SQL rather than the parameter order.
        _stmt.bindLong(_argIndex, owner);
        _argIndex = 3;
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
            __preparedStmtOfUpdateAddressBookNotice.release(_stmt);
        }
    }

    /**
     * Deletes the rows that match both owner and id and returns how many were removed. The id
     * arrives as a String and is bound as text. A null id is bound as NULL, matches no row, and
     * returns 0.
     */
    @Override
    public int deleteAddressBookWithId(String id, long owner) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAddressBookWithId.acquire();
        int _argIndex = 1;
        // owner is slot 1 here because the SQL names owner before id.
        _stmt.bindLong(_argIndex, owner);
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            // The count of removed rows is returned. It is 0 when nothing matched.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAddressBookWithId.release(_stmt);
        }
    }

    /**
     * Counts the rows of every owner. COUNT(*) produces one row even for an empty table, so the
     * else branch covers only a cursor that comes back with no rows at all.
     */
    @Override
    public long count() {
        final String _sql = "SELECT COUNT(*) FROM address_book";
        // The query object comes from the library's pool with room for 0 arguments. It is returned
        // to the pool in the finally block, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false flag asks for the cursor as returned, without copying it into memory. The null
        // means no cancellation signal is used.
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
     * Builds the IN list to fit the number of ids, then maps every matching row of one owner. For
     * owner 3 and ids ["7","9"], the SQL reads SELECT * FROM address_book WHERE owner == ? AND id
     * IN (?,?), with 3 bound at slot 1, "7" at slot 2 and "9" at slot 3. The ids are bound as
     * text.
     */
    @Override
    public List<AddressBookRoomBean> getAddressBook(List<String> ids, long owner) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM address_book WHERE owner == ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND id IN (");
        // The ids list must not be null, because its size is read directly. An empty list produces
        // id IN (), which SQLite accepts and which matches no row, so the result is an empty list.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One slot for owner plus one for each id; the two ids in the example give 3.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        _argIndex = 2;
        // Ids are bound in the list's iteration order starting at slot 2. A null entry becomes
        // NULL, which never matches inside IN. Duplicate ids fill extra slots but return the same
        // row only once.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column position is looked up by name once, before the loop.
            // getColumnIndexOrThrow throws if a column the mapping needs is missing from the
            // result, so renaming a column without updating these names fails here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
            final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
            // The list is sized from the cursor's row count so that adding rows does not grow it
            // again.
            final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                Avatar _tmpAvatar;
                // An Avatar is built unless both avatar columns are NULL. A url of "a" with a NULL
                // token gives Avatar("a", null), and two NULLs give a null avatar.
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    final String _tmpToken;
                    _tmpToken = _cursor.getString(_cursorIndexOfToken);
                    _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                } else {
                    _tmpAvatar = null;
                }
                // A new bean is created for each row and filled through its setters. A text column
                // holding NULL comes back from getString as null.
                final AddressBookRoomBean _item_1 = new AddressBookRoomBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpConversationId;
                _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                _item_1.setConversationId(_tmpConversationId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                _item_1.setNickname(_tmpNickname);
                final String _tmpNicknameFirstWordPinyin;
                _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                _item_1.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                final String _tmpAppId;
                _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                _item_1.setAppId(_tmpAppId);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _item_1.setGender(_tmpGender);
                final int _tmpRelation;
                _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                _item_1.setRelation(_tmpRelation);
                final boolean _tmpNotice;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNotice);
                // Any nonzero integer counts as true, so a stored 1 reads as true and a stored 0
                // reads as false.
                _tmpNotice = _tmp != 0;
                _item_1.setNotice(_tmpNotice);
                final long _tmpOwner;
                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                _item_1.setOwner(_tmpOwner);
                // The avatar is set last. It was decided before the bean was created so that the
                // null check uses this same row.
                _item_1.setAvatar(_tmpAvatar);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            // Both the cursor and the pooled query are released even if the mapping throws.
            _statement.release();
        }
    }

    /**
     * Reads at most one row for this owner and text id and returns null when none matches. A null
     * id is bound as NULL and therefore also returns null.
     */
    @Override
    public AddressBookRoomBean getAddressBook(String id, long owner) {
        // LIMIT 1 stops the cursor after the first match, so only one row is ever mapped.
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND id == ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        _argIndex = 2;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // This check runs after binding and before the query touches the database.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
            final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
            final AddressBookRoomBean _result;
            // An empty cursor leaves the result null. Callers must handle that result rather than
            // an empty bean.
            if(_cursor.moveToFirst()) {
                Avatar _tmpAvatar;
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    final String _tmpToken;
                    _tmpToken = _cursor.getString(_cursorIndexOfToken);
                    _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                } else {
                    _tmpAvatar = null;
                }
                _result = new AddressBookRoomBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpConversationId;
                _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                _result.setConversationId(_tmpConversationId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                _result.setNickname(_tmpNickname);
                final String _tmpNicknameFirstWordPinyin;
                _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                _result.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                final String _tmpAppId;
                _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                _result.setAppId(_tmpAppId);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _result.setGender(_tmpGender);
                final int _tmpRelation;
                _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                _result.setRelation(_tmpRelation);
                final boolean _tmpNotice;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNotice);
                _tmpNotice = _tmp != 0;
                _result.setNotice(_tmpNotice);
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

    /**
     * Returns a Flowable that emits the rows with this id and owner as a list, and emits again
     * each time address_book changes. The query is bound once here. Every rerun reuses that same
     * bound statement, so the id and owner cannot change for the life of this Flowable.
     */
    @Override
    public Flowable<List<AddressBookRoomBean>> getAddressBookInfo(long id, long owner) {
        final String _sql = "SELECT * FROM address_book WHERE id == ? AND owner == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, owner);
        // The false argument runs each query outside a transaction. Only changes to address_book
        // trigger a rerun, and each emission is a newly built list.
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookRoomBean>>() {
            @Override
            public List<AddressBookRoomBean> call() throws Exception {
                // This runs on the thread RxRoom chooses for each rerun. Only the cursor is closed
                // after a pass; the statement stays open for the next rerun.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    // No match gives an empty list rather than null, so subscribers always receive
                    // a list.
                    final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        Avatar _tmpAvatar;
                        // The avatar rule is the same as in the blocking reads: the avatar is null
                        // only when both columns are NULL.
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                        } else {
                            _tmpAvatar = null;
                        }
                        final AddressBookRoomBean _item = new AddressBookRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        _item.setConversationId(_tmpConversationId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpAppId;
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        _item.setAppId(_tmpAppId);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final int _tmpRelation;
                        _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                        _item.setRelation(_tmpRelation);
                        final boolean _tmpNotice;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNotice);
                        _tmpNotice = _tmp != 0;
                        _item.setNotice(_tmpNotice);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    // The list is handed to RxRoom as the emission for this pass.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound statement serves every rerun. It goes back to the query pool only when
            // this callable is finalized by the garbage collector, not after each call.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flowable of all rows across every owner and relation, sorted by first_nickname in
     * descending order, and emits again on each change to address_book. SQLite sorts NULL below
     * any text, so rows with no first_nickname come last here.
     */
    @Override
    public Flowable<List<AddressBookRoomBean>> getAddressBookList() {
        final String _sql = "SELECT * FROM address_book ORDER BY first_nickname DESC";
        // No arguments are bound, so the same query text is reused for every rerun.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookRoomBean>>() {
            @Override
            public List<AddressBookRoomBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
                    // Rows are added in cursor order, which follows the ORDER BY clause.
                    while(_cursor.moveToNext()) {
                        Avatar _tmpAvatar;
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                        } else {
                            _tmpAvatar = null;
                        }
                        final AddressBookRoomBean _item = new AddressBookRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        _item.setConversationId(_tmpConversationId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpAppId;
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        _item.setAppId(_tmpAppId);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final int _tmpRelation;
                        _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                        _item.setRelation(_tmpRelation);
                        final boolean _tmpNotice;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNotice);
                        _tmpNotice = _tmp != 0;
                        _item.setNotice(_tmpNotice);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    // An empty table emits an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flowable list that holds at most one address_book row of any owner. With no ORDER
     * BY, the query leaves open which row SQLite returns. An empty table emits an empty list, not
     * null.
     */
    @Override
    public Flowable<List<AddressBookRoomBean>> getAddressBookListFirstData() {
        // LIMIT 1 caps the result list at a single element.
        final String _sql = "SELECT * FROM address_book LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookRoomBean>>() {
            @Override
            public List<AddressBookRoomBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
                    // The loop runs at most once because of LIMIT 1, but keeps the same shape as
                    // the other list readers.
                    while(_cursor.moveToNext()) {
                        Avatar _tmpAvatar;
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                        } else {
                            _tmpAvatar = null;
                        }
                        final AddressBookRoomBean _item = new AddressBookRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        _item.setConversationId(_tmpConversationId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpAppId;
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        _item.setAppId(_tmpAppId);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final int _tmpRelation;
                        _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                        _item.setRelation(_tmpRelation);
                        final boolean _tmpNotice;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNotice);
                        _tmpNotice = _tmp != 0;
                        _item.setNotice(_tmpNotice);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    // The list has either zero or one element.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flowable list of one owner's rows whose relation is 1, in ascending first_nickname
     * order, and emits again on each change to address_book. In ascending order SQLite puts rows
     * with a NULL first_nickname first.
     */
    @Override
    public Flowable<List<AddressBookRoomBean>> getAddressBookOwnerFriendList(long owner) {
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND relation == 1 ORDER BY first_nickname ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // owner is the only argument and stays fixed for every rerun of this Flowable.
        _statement.bindLong(_argIndex, owner);
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookRoomBean>>() {
            @Override
            public List<AddressBookRoomBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
                    // Rows arrive already filtered by owner and relation, so every mapped bean has
                    // relation 1 and this owner.
                    while(_cursor.moveToNext()) {
                        Avatar _tmpAvatar;
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                        } else {
                            _tmpAvatar = null;
                        }
                        final AddressBookRoomBean _item = new AddressBookRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        _item.setConversationId(_tmpConversationId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpAppId;
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        _item.setAppId(_tmpAppId);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final int _tmpRelation;
                        _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                        _item.setRelation(_tmpRelation);
                        final boolean _tmpNotice;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNotice);
                        _tmpNotice = _tmp != 0;
                        _item.setNotice(_tmpNotice);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    // A new list is emitted on each rerun, even when the rows are unchanged.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Like the owner friend list, but keeps only rows whose nickname contains the search text. A
     * search of "an" becomes the pattern %an%. Percent or underscore characters in the search text
     * act as wildcards. A null search makes the pattern NULL, which matches nothing, so the list
     * is empty.
     */
    @Override
    public Flowable<List<AddressBookRoomBean>> getAddressBookSearchOwnerFriendList(long owner, String search) {
        // The concatenation with || builds the LIKE pattern inside SQLite, so the search text is
        // passed as a bound value and never inserted into the SQL.
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND relation == 1 AND nickname LIKE '%' ||? || '%' ORDER BY first_nickname ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        _argIndex = 2;
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The search text is bound once; a new search needs a new call and a new Flowable.
            _statement.bindString(_argIndex, search);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookRoomBean>>() {
            @Override
            public List<AddressBookRoomBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
                    // Matching rows come in ascending first_nickname order, with NULL values
                    // first.
                    while(_cursor.moveToNext()) {
                        Avatar _tmpAvatar;
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                        } else {
                            _tmpAvatar = null;
                        }
                        final AddressBookRoomBean _item = new AddressBookRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        _item.setConversationId(_tmpConversationId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpAppId;
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        _item.setAppId(_tmpAppId);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final int _tmpRelation;
                        _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                        _item.setRelation(_tmpRelation);
                        final boolean _tmpNotice;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNotice);
                        _tmpNotice = _tmp != 0;
                        _item.setNotice(_tmpNotice);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    // No match emits an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flowable list of one owner's rows whose app_id equals the given text exactly, with
     * no order clause. A null appId is bound as NULL, never compares equal, and emits an empty
     * list.
     */
    @Override
    public Flowable<List<AddressBookRoomBean>> getAddressBookSearchOwnerAppIdList(long owner, String appId) {
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND app_id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // owner is slot 1 and appId is slot 2, in the order the WHERE clause names them.
        _statement.bindLong(_argIndex, owner);
        _argIndex = 2;
        if (appId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appId);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookRoomBean>>() {
            @Override
            public List<AddressBookRoomBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
                    // Each row in the result becomes one bean, in whatever order SQLite returns
                    // them.
                    while(_cursor.moveToNext()) {
                        Avatar _tmpAvatar;
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                        } else {
                            _tmpAvatar = null;
                        }
                        final AddressBookRoomBean _item = new AddressBookRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        _item.setConversationId(_tmpConversationId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpAppId;
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        _item.setAppId(_tmpAppId);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final int _tmpRelation;
                        _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                        _item.setRelation(_tmpRelation);
                        final boolean _tmpNotice;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNotice);
                        _tmpNotice = _tmp != 0;
                        _item.setNotice(_tmpNotice);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    // The emitted list is empty when nothing matches.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flowable list of one owner's rows with a numeric id. It runs the same SQL as the
     * blocking getAddressBookUser but watches address_book and emits again on each change.
     */
    @Override
    public Flowable<List<AddressBookRoomBean>> getAddressBookSearchOwnerMemberIdList(long owner, int memberId) {
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        _argIndex = 2;
        // The int memberId widens to a long for binding, so negative values keep their sign.
        _statement.bindLong(_argIndex, memberId);
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookRoomBean>>() {
            @Override
            public List<AddressBookRoomBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
                    // The WHERE clause names an exact owner and id, so the list usually holds one
                    // element or none. Nothing in this method limits it to one.
                    while(_cursor.moveToNext()) {
                        Avatar _tmpAvatar;
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                        } else {
                            _tmpAvatar = null;
                        }
                        final AddressBookRoomBean _item = new AddressBookRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        _item.setConversationId(_tmpConversationId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpAppId;
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        _item.setAppId(_tmpAppId);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final int _tmpRelation;
                        _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                        _item.setRelation(_tmpRelation);
                        final boolean _tmpNotice;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNotice);
                        _tmpNotice = _tmp != 0;
                        _item.setNotice(_tmpNotice);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    // Subscribers receive a list even when the id is absent.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flowable list of rows from every owner and relation whose nickname contains the
     * search text, with no order clause. A null search matches nothing and emits an empty list.
     */
    @Override
    public Flowable<List<AddressBookRoomBean>> getSearchList(String search) {
        // The pattern is built in SQL as '%' || text || '%', so a search of "li" matches nicknames
        // such as "Oliver".
        final String _sql = "SELECT * FROM address_book WHERE nickname LIKE '%' ||? || '%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookRoomBean>>() {
            @Override
            public List<AddressBookRoomBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookRoomBean> _result = new ArrayList<AddressBookRoomBean>(_cursor.getCount());
                    // Rows are mapped the same way as in the other readers.
                    while(_cursor.moveToNext()) {
                        Avatar _tmpAvatar;
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                        } else {
                            _tmpAvatar = null;
                        }
                        final AddressBookRoomBean _item = new AddressBookRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        _item.setConversationId(_tmpConversationId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpAppId;
                        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        _item.setAppId(_tmpAppId);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final int _tmpRelation;
                        _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                        _item.setRelation(_tmpRelation);
                        final boolean _tmpNotice;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNotice);
                        _tmpNotice = _tmp != 0;
                        _item.setNotice(_tmpNotice);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    // A new list is emitted each time address_book changes.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Watches the same rows as getAddressBookOwnerFriendList, but wraps each row in an
     * AddressBookWithSelectBean, whose nested bean is the only field set here. Rows come in
     * ascending first_nickname order.
     */
    @Override
    public Flowable<List<AddressBookWithSelectBean>> getRxAddressBookWithSelectList(final long owner) {
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND relation == 1 ORDER BY first_nickname ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        // The wrapper type changes only the element type of the list; the table watched and the
        // rerun behavior are the same as in the plain friend list.
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookWithSelectBean>>() {
            @Override
            public List<AddressBookWithSelectBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookWithSelectBean> _result = new ArrayList<AddressBookWithSelectBean>(_cursor.getCount());
                    // One wrapper is added for every row, so the list's length equals the number
                    // of matching rows.
                    while(_cursor.moveToNext()) {
                        final AddressBookWithSelectBean _item;
                        final AddressBookRoomBean _tmpAddressBookRoomBean;
                        // The nested bean is built unless all eleven columns are NULL. The owner
                        // == ? filter never matches a NULL owner, so every row that reaches this
                        // check has a non-NULL owner and gets a bean.
                        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfNicknameFirstWordPinyin) && _cursor.isNull(_cursorIndexOfAppId) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfNotice) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            Avatar _tmpAvatar;
                            // Inside the bean, the avatar still follows the rule that both avatar
                            // columns must be NULL for it to be null.
                            if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                                final String _tmpUrl;
                                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                                final String _tmpToken;
                                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                                _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                            } else {
                                _tmpAvatar = null;
                            }
                            _tmpAddressBookRoomBean = new AddressBookRoomBean();
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _tmpAddressBookRoomBean.setId(_tmpId);
                            final String _tmpConversationId;
                            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                            _tmpAddressBookRoomBean.setConversationId(_tmpConversationId);
                            final String _tmpNickname;
                            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                            _tmpAddressBookRoomBean.setNickname(_tmpNickname);
                            final String _tmpNicknameFirstWordPinyin;
                            _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                            _tmpAddressBookRoomBean.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                            final String _tmpAppId;
                            _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                            _tmpAddressBookRoomBean.setAppId(_tmpAppId);
                            final String _tmpGender;
                            _tmpGender = _cursor.getString(_cursorIndexOfGender);
                            _tmpAddressBookRoomBean.setGender(_tmpGender);
                            final int _tmpRelation;
                            _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                            _tmpAddressBookRoomBean.setRelation(_tmpRelation);
                            final boolean _tmpNotice;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfNotice);
                            _tmpNotice = _tmp != 0;
                            _tmpAddressBookRoomBean.setNotice(_tmpNotice);
                            final long _tmpOwner;
                            _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                            _tmpAddressBookRoomBean.setOwner(_tmpOwner);
                            _tmpAddressBookRoomBean.setAvatar(_tmpAvatar);
                        } else {
                            _tmpAddressBookRoomBean = null;
                        }
                        // The wrapper is created for every row, including the case where the
                        // nested bean is null.
                        _item = new AddressBookWithSelectBean();
                        _item.setAddressBookRoomBean(_tmpAddressBookRoomBean);
                        _result.add(_item);
                    }
                    // An owner with no relation-1 rows emits an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Combines the friend-list filter with the nickname substring search and wraps each row like
     * getRxAddressBookWithSelectList. A null search matches nothing and emits an empty list.
     */
    @Override
    public Flowable<List<AddressBookWithSelectBean>> getRxSearchAddressBookWithSelectList(long owner, String search) {
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND relation == 1 AND nickname LIKE '%' ||? || '%' ORDER BY first_nickname ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // owner is slot 1 and search is slot 2, in the order the SQL names them.
        _statement.bindLong(_argIndex, owner);
        _argIndex = 2;
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"address_book"}, new Callable<List<AddressBookWithSelectBean>>() {
            @Override
            public List<AddressBookWithSelectBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
                    final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<AddressBookWithSelectBean> _result = new ArrayList<AddressBookWithSelectBean>(_cursor.getCount());
                    // Each matching row becomes one wrapper, in ascending first_nickname order.
                    while(_cursor.moveToNext()) {
                        final AddressBookWithSelectBean _item;
                        final AddressBookRoomBean _tmpAddressBookRoomBean;
                        // The all-NULL branch cannot be reached for these rows either, since the
                        // owner filter needs a non-NULL owner, so each wrapper gets a bean.
                        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfNicknameFirstWordPinyin) && _cursor.isNull(_cursorIndexOfAppId) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfNotice) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                            Avatar _tmpAvatar;
                            if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                                final String _tmpUrl;
                                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                                final String _tmpToken;
                                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                                _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                            } else {
                                _tmpAvatar = null;
                            }
                            _tmpAddressBookRoomBean = new AddressBookRoomBean();
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _tmpAddressBookRoomBean.setId(_tmpId);
                            final String _tmpConversationId;
                            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                            _tmpAddressBookRoomBean.setConversationId(_tmpConversationId);
                            final String _tmpNickname;
                            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                            _tmpAddressBookRoomBean.setNickname(_tmpNickname);
                            final String _tmpNicknameFirstWordPinyin;
                            _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                            _tmpAddressBookRoomBean.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                            final String _tmpAppId;
                            _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                            _tmpAddressBookRoomBean.setAppId(_tmpAppId);
                            final String _tmpGender;
                            _tmpGender = _cursor.getString(_cursorIndexOfGender);
                            _tmpAddressBookRoomBean.setGender(_tmpGender);
                            final int _tmpRelation;
                            _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                            _tmpAddressBookRoomBean.setRelation(_tmpRelation);
                            final boolean _tmpNotice;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfNotice);
                            _tmpNotice = _tmp != 0;
                            _tmpAddressBookRoomBean.setNotice(_tmpNotice);
                            final long _tmpOwner;
                            _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                            _tmpAddressBookRoomBean.setOwner(_tmpOwner);
                            _tmpAddressBookRoomBean.setAvatar(_tmpAvatar);
                        } else {
                            _tmpAddressBookRoomBean = null;
                        }
                        // The nested bean is the only field of the wrapper that is set here.
                        _item = new AddressBookWithSelectBean();
                        _item.setAddressBookRoomBean(_tmpAddressBookRoomBean);
                        _result.add(_item);
                    }
                    // The list is emitted to subscribers; no match emits an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking read of one owner's row with a numeric id. The query has no LIMIT, but only the
     * first row of the cursor is mapped and any further rows are ignored. It returns null when no
     * row matches.
     */
    @Override
    public AddressBookRoomBean getAddressBookUser(int id, long owner) {
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        _argIndex = 2;
        // The int id widens to a long before it is bound.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
            final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
            final AddressBookRoomBean _result;
            // If moveToFirst fails, no row matched and the result stays null.
            if(_cursor.moveToFirst()) {
                Avatar _tmpAvatar;
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    final String _tmpToken;
                    _tmpToken = _cursor.getString(_cursorIndexOfToken);
                    _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                } else {
                    _tmpAvatar = null;
                }
                _result = new AddressBookRoomBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpConversationId;
                _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                _result.setConversationId(_tmpConversationId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                _result.setNickname(_tmpNickname);
                final String _tmpNicknameFirstWordPinyin;
                _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                _result.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                final String _tmpAppId;
                _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                _result.setAppId(_tmpAppId);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _result.setGender(_tmpGender);
                final int _tmpRelation;
                _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                _result.setRelation(_tmpRelation);
                final boolean _tmpNotice;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNotice);
                _tmpNotice = _tmp != 0;
                _result.setNotice(_tmpNotice);
                final long _tmpOwner;
                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                _result.setOwner(_tmpOwner);
                _result.setAvatar(_tmpAvatar);
            } else {
                _result = null;
            }
            // Callers get either a fully filled bean or null, never a partly filled bean.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads at most one row for this owner and conversation id, then attaches every chat_room_list
     * row whose conversation_id matches. The work takes two passes over the cursor: the first
     * collects conversation ids as map keys, the helper then fills a list for each key, and the
     * second pass maps the first row and looks up its list. The method returns null when no row
     * matches.
     */
    @Override
    public SingleWithChatListBean getAddressBookSetting(String conversationId, long owner) {
        final String _sql = "SELECT * FROM address_book WHERE owner == ? AND conversation_id == ? LIMIT 1";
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
        // Unlike the other reads, this one passes true as the copy flag. The cursor is walked
        // twice here.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
            final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
            // Conversation id maps to the chat rows with that id. Each list starts empty and the
            // fetch helper fills it in place.
            final ArrayMap<String, ArrayList<ChatListRoomBean>> _collectionChatRoomList = new ArrayMap<String, ArrayList<ChatListRoomBean>>();
            while (_cursor.moveToNext()) {
                // A row with a NULL conversation id adds no key and later receives an empty chat
                // list.
                if (!_cursor.isNull(_cursorIndexOfConversationId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfConversationId);
                    ArrayList<ChatListRoomBean> _tmpChatRoomListCollection = _collectionChatRoomList.get(_tmpKey);
                    // A key seen again reuses its existing list, so each conversation id is
                    // queried only once.
                    if (_tmpChatRoomListCollection == null) {
                        _tmpChatRoomListCollection = new ArrayList<ChatListRoomBean>();
                        _collectionChatRoomList.put(_tmpKey, _tmpChatRoomListCollection);
                    }
                }
            }
            // Rewinds to before the first row after the key-gathering pass, so the cursor can be
            // read again from the start.
            _cursor.moveToPosition(-1);
            // The helper must run before the rows are mapped, because the mapping below reads the
            // lists the helper fills.
            __fetchRelationshipchatRoomListAscomTalnevioBeanChatListRoomBean(_collectionChatRoomList);
            final SingleWithChatListBean _result;
            if (_cursor.moveToFirst()) {
                final AddressBookRoomBean _tmpAddressBook;
                // The owner == ? filter rules out an all-NULL row, so when a row exists the bean
                // is always built.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfNicknameFirstWordPinyin) && _cursor.isNull(_cursorIndexOfAppId) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfNotice) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                    Avatar _tmpAvatar;
                    if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpToken;
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                        _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
                    } else {
                        _tmpAvatar = null;
                    }
                    _tmpAddressBook = new AddressBookRoomBean();
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpAddressBook.setId(_tmpId);
                    final String _tmpConversationId;
                    _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                    _tmpAddressBook.setConversationId(_tmpConversationId);
                    final String _tmpNickname;
                    _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                    _tmpAddressBook.setNickname(_tmpNickname);
                    final String _tmpNicknameFirstWordPinyin;
                    _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                    _tmpAddressBook.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                    final String _tmpAppId;
                    _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                    _tmpAddressBook.setAppId(_tmpAppId);
                    final String _tmpGender;
                    _tmpGender = _cursor.getString(_cursorIndexOfGender);
                    _tmpAddressBook.setGender(_tmpGender);
                    final int _tmpRelation;
                    _tmpRelation = _cursor.getInt(_cursorIndexOfRelation);
                    _tmpAddressBook.setRelation(_tmpRelation);
                    final boolean _tmpNotice;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfNotice);
                    _tmpNotice = _tmp != 0;
                    _tmpAddressBook.setNotice(_tmpNotice);
                    final long _tmpOwner;
                    _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                    _tmpAddressBook.setOwner(_tmpOwner);
                    _tmpAddressBook.setAvatar(_tmpAvatar);
                } else {
                    _tmpAddressBook = null;
                }
                ArrayList<ChatListRoomBean> _tmpChatRoomListCollection_1;
                // The row's conversation id selects its list from the map. A NULL id has no entry.
                if (!_cursor.isNull(_cursorIndexOfConversationId)) {
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfConversationId);
                    _tmpChatRoomListCollection_1 = _collectionChatRoomList.get(_tmpKey_1);
                } else {
                    _tmpChatRoomListCollection_1 = null;
                }
                // The chat list is never null. A row with no chat rows, or with a NULL
                // conversation id, gets a new empty list.
                if (_tmpChatRoomListCollection_1 == null) {
                    _tmpChatRoomListCollection_1 = new ArrayList<ChatListRoomBean>();
                }
                // The result pairs the contact bean with its chat rows. A missing address_book row
                // makes the whole result null, not an empty pair.
                _result = new SingleWithChatListBean();
                _result.setAddressBookRoomBean(_tmpAddressBook);
                _result.setChatListRoomBeans(_tmpChatRoomListCollection_1);
            } else {
                _result = null;
            }
            // The map and its lists are not kept after the return, so every call queries
            // chat_room_list again.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Fills the lists held in the map with matching chat_room_list rows and returns nothing. Rows
     * are appended to the list objects the caller already holds. When the map has more keys than
     * RoomDatabase.MAX_BIND_PARAMETER_CNT, it splits the keys into chunks and calls itself on each
     * chunk, so no single query binds more parameters than that limit.
     */
    private void __fetchRelationshipchatRoomListAscomTalnevioBeanChatListRoomBean(
            ArrayMap<String, ArrayList<ChatListRoomBean>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // An empty map makes no query.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // The keys are sent in chunks of the bind limit. If the limit were 3 and the map held 7
        // keys, the loop would send chunks of 3 and 3, and the trailing call after the loop would
        // send the last 1.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            ArrayMap<String, ArrayList<ChatListRoomBean>> _tmpInnerMap = new ArrayMap<String, ArrayList<ChatListRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The inner map holds the same list objects as the outer map. Rows added during a
                // recursive call therefore land in the caller's lists, and nothing needs to be
                // copied back.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is queried at once, and a new inner map starts the next chunk.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipchatRoomListAscomTalnevioBeanChatListRoomBean(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<ChatListRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // A partly filled last chunk is queried here. A key count that is an exact multiple of
            // the limit skips this call.
            if (_tmpIndex > 0) {
                __fetchRelationshipchatRoomListAscomTalnevioBeanChatListRoomBean(_tmpInnerMap);
            }
            // Every key was handled by a recursive call, so the single query below must not also
            // run.
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // This query has no owner condition, so chat rows of any owner that share a conversation
        // id are attached.
        _stringBuilder.append("SELECT `conversation_id`,`conversation_type`,`sticky`,`is_read`,`last_message_id`,`last_send_time`,`owner` FROM `chat_room_list` WHERE `conversation_id` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One slot for each key: keys "a" and "b" give IN (?,?) and an argument count of 2.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the map's key-set order starting at slot 1. A null key is bound as
        // NULL and matches no row.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The helper queries without its own transaction or suspension check.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing. If the key column is missing, the
            // method returns and the lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversation_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(_cursor, "conversation_id");
            final int _cursorIndexOfConversationType = CursorUtil.getColumnIndex(_cursor, "conversation_type");
            final int _cursorIndexOfSticky = CursorUtil.getColumnIndex(_cursor, "sticky");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndex(_cursor, "is_read");
            final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndex(_cursor, "last_message_id");
            final int _cursorIndexOfLastSendTime = CursorUtil.getColumnIndex(_cursor, "last_send_time");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndex(_cursor, "owner");
            while (_cursor.moveToNext()) {
                // Rows with a NULL conversation id are skipped, because they cannot be matched to
                // a key.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    final ArrayList<ChatListRoomBean> _tmpRelation = _map.get(_tmpKey);
                    // A row is attached only when its conversation id is a key of this map, so
                    // rows for other chunks are never added here.
                    if (_tmpRelation != null) {
                        final ChatListRoomBean _item_1 = new ChatListRoomBean();
                        // Each optional column is read only if the result contains it. A missing
                        // column leaves the matching field of the bean at its default.
                        if (_cursorIndexOfConversationId != -1) {
                            final String _tmpConversationId;
                            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                            _item_1.setConversationId(_tmpConversationId);
                        }
                        if (_cursorIndexOfConversationType != -1) {
                            final String _tmpConversationType;
                            _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
                            _item_1.setConversationType(_tmpConversationType);
                        }
                        if (_cursorIndexOfSticky != -1) {
                            final Boolean _tmpSticky;
                            final Integer _tmp;
                            // sticky is three-valued: NULL stays null, 0 becomes false and any
                            // other integer, such as 2, becomes true.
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
                            _item_1.setSticky(_tmpSticky);
                        }
                        if (_cursorIndexOfIsRead != -1) {
                            final Boolean _tmpIsRead;
                            final Integer _tmp_1;
                            // is_read follows the same three-valued rule as sticky before it is
                            // passed to setRead.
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
                            _item_1.setRead(_tmpIsRead);
                        }
                        if (_cursorIndexOfLastMessageId != -1) {
                            final String _tmpLastMessageId;
                            _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
                            _item_1.setLastMessageId(_tmpLastMessageId);
                        }
                        if (_cursorIndexOfLastSendTime != -1) {
                            final String _tmpLastSendTime;
                            // last_send_time is read as text, exactly as stored, with no
                            // conversion.
                            _tmpLastSendTime = _cursor.getString(_cursorIndexOfLastSendTime);
                            _item_1.setLastSendTime(_tmpLastSendTime);
                        }
                        if (_cursorIndexOfOwner != -1) {
                            final long _tmpOwner;
                            // The owner column of chat_room_list is copied as a long. It does not
                            // have to equal the owner of the address_book row.
                            _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                            _item_1.setOwner(_tmpOwner);
                        }
                        // Rows are appended in cursor order. The query has no ORDER BY, so the
                        // order within each list is whatever SQLite returns.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // The cursor is closed even when mapping throws, including after the early return for
            // a missing key column.
            _cursor.close();
        }
    }
}
