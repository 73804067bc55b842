/*
 * Persists and reads NewFriendRoomBean rows in the SQLite table `new_friend` through a
 * RoomDatabase. The constructor builds three entity adapters (insert, delete, update) and one
 * shared delete-all statement, and every write method runs one of them inside its own transaction.
 * Reads either run a query at once and map the cursor into beans, or return a Flowable that RxRoom
 * re-runs each time the `new_friend` table changes. Delete and update find a row by the pair (id,
 * owner). The bean's Avatar is stored flat in two columns, and its Boolean read flag is stored as
 * a nullable 0/1 integer.
 */
package com.talnevio.listener.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnevio.bean.Avatar;
import com.talnevio.bean.NewFriendRoomBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set once in the constructor, so one instance serves all callers against
 * the single database passed in; each method leaves the database outside any transaction it
 * opened.
 */
public final class NewFriendRoomDao_Impl implements NewFriendRoomDao {
    /**
     * All statements, queries and transactions in this class go through this database; the
     * adapters below are built against the same instance so their writes join the transactions
     * opened here.
     */
    public final RoomDatabase __db;

    /**
     * Compiles the INSERT once and reuses it; binds all nine columns from a bean for insertObject
     * and insertList.
     */
    public final EntityInsertionAdapter<NewFriendRoomBean> __insertionAdapterOfNewFriendRoomBean;

    /**
     * Deletes by the (id, owner) pair only; the other bean fields play no part in choosing the
     * row.
     */
    public final EntityDeletionOrUpdateAdapter<NewFriendRoomBean> __deletionAdapterOfNewFriendRoomBean;

    /**
     * Rewrites all nine columns of the row whose (id, owner) matches the bean; used by update and
     * updateList.
     */
    public final EntityDeletionOrUpdateAdapter<NewFriendRoomBean> __updateAdapterOfNewFriendRoomBean;

    /**
     * Holds the unfiltered delete used by deleteTable; it must be acquired before use and released
     * afterwards so the compiled statement can be handed out again.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllStatement;

    public NewFriendRoomDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewFriendRoomBean = new EntityInsertionAdapter<NewFriendRoomBean>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind positions 1 to 9 in bind below; reordering
                // a column without moving its bind index would write values into the wrong
                // columns. On a key conflict the existing row is replaced instead of the insert
                // failing.
                return "INSERT OR REPLACE INTO `new_friend` (`id`,`nickname`,`first_nickname`,`introduction`,`is_read`,`gender`,`owner`,`avatar_url`,`avatar_token`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewFriendRoomBean value) {
                // Id and owner are written unconditionally; every other column may be stored as
                // NULL when the bean field is null.
                stmt.bindLong(1, value.getId());
                // A null string field becomes SQL NULL instead of an empty string, so readers
                // below get null back from getString.
                if (value.getNickname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNickname());
                }
                if (value.getNicknameFirstWordPinyin() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNicknameFirstWordPinyin());
                }
                if (value.getIntroduction() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIntroduction());
                }
                final Integer _tmp;
                // Three-way encoding of the Boolean: true is stored as 1, false as 0, and null as
                // NULL. Queries filtering on is_read = 0 therefore skip rows whose flag was null,
                // not only the ones marked read.
                _tmp = value.isRead() == null ? null : (value.isRead() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                if (value.getGender() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGender());
                }
                stmt.bindLong(7, value.getOwner());
                // The Avatar is flattened into avatar_url (8) and avatar_token (9); with no Avatar
                // both columns are NULL. On reading, two NULL columns give back a null Avatar, so
                // an Avatar whose url and token are both null comes back as no Avatar at all.
                final Avatar _tmpAvatar = value.getAvatar();
                if (_tmpAvatar != null) {
                    if (_tmpAvatar.getUrl() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAvatar.getUrl());
                    }
                    if (_tmpAvatar.getToken() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAvatar.getToken());
                    }
                } else {
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                }
            }
        };
        this.__deletionAdapterOfNewFriendRoomBean = new EntityDeletionOrUpdateAdapter<NewFriendRoomBean>(__db) {
            @Override
            public String createQuery() {
                // Both parameters come from the bean being deleted; a bean whose (id, owner) has
                // no row deletes nothing and the count returned is 0.
                return "DELETE FROM `new_friend` WHERE `id` = ? AND `owner` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewFriendRoomBean value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getOwner());
            }
        };
        this.__updateAdapterOfNewFriendRoomBean = new EntityDeletionOrUpdateAdapter<NewFriendRoomBean>(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 to 9 set every column, including id and owner themselves;
                // parameters 10 and 11 pick the row. OR ABORT makes a constraint violation fail
                // the statement, which ends the surrounding transaction without committing.
                return "UPDATE OR ABORT `new_friend` SET `id` = ?,`nickname` = ?,`first_nickname` = ?,`introduction` = ?,`is_read` = ?,`gender` = ?,`owner` = ?,`avatar_url` = ?,`avatar_token` = ? WHERE `id` = ? AND `owner` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewFriendRoomBean value) {
                stmt.bindLong(1, value.getId());
                if (value.getNickname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNickname());
                }
                if (value.getNicknameFirstWordPinyin() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNicknameFirstWordPinyin());
                }
                if (value.getIntroduction() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIntroduction());
                }
                final Integer _tmp;
                _tmp = value.isRead() == null ? null : (value.isRead() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                if (value.getGender() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGender());
                }
                stmt.bindLong(7, value.getOwner());
                final Avatar _tmpAvatar = value.getAvatar();
                if (_tmpAvatar != null) {
                    if (_tmpAvatar.getUrl() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAvatar.getUrl());
                    }
                    if (_tmpAvatar.getToken() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAvatar.getToken());
                    }
                } else {
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                }
                // The WHERE keys are read from the same bean as the SET values, so id and owner
                // are written back unchanged and a bean whose pair is absent updates 0 rows.
                stmt.bindLong(10, value.getId());
                stmt.bindLong(11, value.getOwner());
            }
        };
        this.__preparedStmtOfDeleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so rows of every owner are removed, not just the current one.
                final String _query = "DELETE FROM new_friend";
                return _query;
            }
        };
    }

    @Override
    public long insertObject(NewFriendRoomBean newFriendRoomBean) {
        // Rejects a call made while the thread is in a suspending transaction, before any
        // transaction is opened here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id of the newly written row; under OR REPLACE a conflicting row is
            // deleted and a fresh row inserted, so this is the new row's id.
            final long _result = __insertionAdapterOfNewFriendRoomBean.insertAndReturnId(newFriendRoomBean);
            // Marking success before the finally block is what lets endTransaction commit; if
            // insertAndReturnId throws, this line is skipped and the insert is rolled back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both paths, so the transaction is always closed: committed after
            // setTransactionSuccessful, rolled back otherwise.
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertList(List<NewFriendRoomBean> newFriendRoomBeans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All beans go in under one transaction: the returned ids are in the same order as the
            // input list, and if any insert throws none of them is committed. An empty list yields
            // an empty id list.
            final List<Long> _result = __insertionAdapterOfNewFriendRoomBean.insertAndReturnIdsList(newFriendRoomBeans);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(NewFriendRoomBean newFriendRoomBean) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows the DELETE removed, 0 or more; _total starts at 0
            // so a missing row reports 0 rather than failing.
            _total +=__deletionAdapterOfNewFriendRoomBean.handle(newFriendRoomBean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(NewFriendRoomBean newFriendRoomBean) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // The returned count lets callers tell whether a row with the bean's (id, owner)
            // existed: 0 means nothing was changed.
            _total +=__updateAdapterOfNewFriendRoomBean.handle(newFriendRoomBean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateList(List<NewFriendRoomBean> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each bean is updated in turn inside one transaction, so either all updates commit or
            // none do; the per-row counts are not returned.
            __updateAdapterOfNewFriendRoomBean.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteTable() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after endTransaction
        // in finally, so it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            // The affected-row count is discarded; callers cannot tell how many rows were removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllStatement.release(_stmt);
        }
    }

    @Override
    public long count() {
        // COUNT(*) always yields exactly one row, so the 0 fallback below covers only a cursor
        // with no rows at all; an empty table returns 0 from the query itself.
        final String _sql = "SELECT COUNT(*) FROM new_friend";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The two trailing arguments ask for no cursor copy and pass no cancellation signal, so
        // the query runs to completion on the calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Closing the cursor and then releasing the query statement in finally returns the
            // statement to its shared pool even if reading throws; it must not be touched after
            // release.
            _statement.release();
        }
    }

    @Override
    public List<NewFriendRoomBean> getIdSearchList(long id, long owner) {
        // Matches on both id and owner; the result is a list, so a caller gets an empty list
        // rather than null when the pair is absent.
        final String _sql = "SELECT * FROM new_friend WHERE id == ? AND owner == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, owner);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; if the table lacks any
            // of these nine columns the lookup throws instead of reading wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
            final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
            final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
            // Pre-sizes the list to the row count so adding the mapped beans does not regrow it.
            final List<NewFriendRoomBean> _result = new ArrayList<NewFriendRoomBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NewFriendRoomBean _item;
                final Avatar _tmpAvatar;
                // An Avatar is built whenever at least one of its two columns is non-null; for
                // example url "a.png" with a NULL token gives an Avatar whose token is null, while
                // two NULLs give no Avatar.
                if ((_cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfAvatarToken))) {
                    _tmpAvatar = null;
                } else {
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                    final String _tmpToken;
                    _tmpToken = _cursor.getString(_cursorIndexOfAvatarToken);
                    _tmpAvatar = new Avatar(_tmpUrl, _tmpToken);
                }
                // Each row becomes a fresh bean filled through setters, so every column read here
                // must have a matching setter on NewFriendRoomBean.
                _item = new NewFriendRoomBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                _item.setNickname(_tmpNickname);
                final String _tmpNicknameFirstWordPinyin;
                _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                _item.setIntroduction(_tmpIntroduction);
                final Boolean _tmpIsRead;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsRead)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                }
                // Reverses the insert encoding: NULL gives null, 0 gives false, and any other
                // integer, for example 2, gives true.
                _tmpIsRead = _tmp == null ? null : _tmp != 0;
                _item.setRead(_tmpIsRead);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _item.setGender(_tmpGender);
                final long _tmpOwner;
                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                _item.setOwner(_tmpOwner);
                // The Avatar decided before the bean was created is attached last; it may be null
                // per the rule above.
                _item.setAvatar(_tmpAvatar);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable<List<NewFriendRoomBean>> getSearchList(String nickname) {
        // Substring match on nickname: input "an" matches "Dan" and "Anna", since SQLite LIKE
        // ignores ASCII case by default. A % or _ in the input acts as a wildcard. A null input
        // makes the concatenation NULL, so no row matches. Rows of every owner are searched.
        final String _sql = "SELECT * FROM new_friend WHERE nickname LIKE '%' ||? || '%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (nickname == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nickname);
        }
        // The Flowable observes the `new_friend` table: RxRoom runs call() on subscription and
        // again after each change to that table, emitting a fresh list each time. The false
        // argument means the query is not wrapped in a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"new_friend"}, new Callable<List<NewFriendRoomBean>>() {
            @Override
            public List<NewFriendRoomBean> call() {
                // The same bound statement is reused for every re-query, which is why call()
                // closes only its cursor and leaves the statement open.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<NewFriendRoomBean> _result = new ArrayList<NewFriendRoomBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NewFriendRoomBean _item;
                        final Avatar _tmpAvatar;
                        if ((_cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfAvatarToken))) {
                            _tmpAvatar = null;
                        } else {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfAvatarToken);
                            _tmpAvatar = new Avatar(_tmpUrl, _tmpToken);
                        }
                        _item = new NewFriendRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpIntroduction;
                        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        _item.setIntroduction(_tmpIntroduction);
                        final Boolean _tmpIsRead;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsRead)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                        }
                        _tmpIsRead = _tmp == null ? null : _tmp != 0;
                        _item.setRead(_tmpIsRead);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is released only when this callable is finalized, because every
            // emission of the Flowable re-runs the same bound statement.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<NewFriendRoomBean>> getNewFriendList() {
        // Unread rows across all owners, where NULL is_read counts as neither read nor unread and
        // is excluded. Sorted by first_nickname ascending, with NULL values placed first by
        // SQLite.
        final String _sql = "SELECT * FROM new_friend WHERE is_read = 0 ORDER BY first_nickname ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, false, new String[]{"new_friend"}, new Callable<List<NewFriendRoomBean>>() {
            @Override
            public List<NewFriendRoomBean> call() {
                // Runs on each table change for the life of the subscription; the mapping below is
                // the same row-to-bean conversion as getIdSearchList.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<NewFriendRoomBean> _result = new ArrayList<NewFriendRoomBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NewFriendRoomBean _item;
                        final Avatar _tmpAvatar;
                        if ((_cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfAvatarToken))) {
                            _tmpAvatar = null;
                        } else {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfAvatarToken);
                            _tmpAvatar = new Avatar(_tmpUrl, _tmpToken);
                        }
                        _item = new NewFriendRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpIntroduction;
                        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        _item.setIntroduction(_tmpIntroduction);
                        final Boolean _tmpIsRead;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsRead)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                        }
                        // The rows here all have is_read 0, so the flag always comes back as false
                        // in this list.
                        _tmpIsRead = _tmp == null ? null : _tmp != 0;
                        _item.setRead(_tmpIsRead);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released only when the callable is collected, since the Flowable keeps
                // re-running this statement.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<NewFriendRoomBean>> getNewFriendOwnerList(long owner) {
        // Every row of one owner, read and unread alike, sorted by first_nickname; the owner is
        // bound once when the Flowable is created and stays fixed for all later emissions.
        final String _sql = "SELECT * FROM new_friend WHERE owner == ? ORDER BY first_nickname ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        return RxRoom.createFlowable(__db, false, new String[]{"new_friend"}, new Callable<List<NewFriendRoomBean>>() {
            @Override
            public List<NewFriendRoomBean> call() {
                // Re-run after each change to `new_friend`, including changes to rows of other
                // owners, which then re-emit an unchanged list for this owner.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<NewFriendRoomBean> _result = new ArrayList<NewFriendRoomBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NewFriendRoomBean _item;
                        final Avatar _tmpAvatar;
                        if ((_cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfAvatarToken))) {
                            _tmpAvatar = null;
                        } else {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfAvatarToken);
                            _tmpAvatar = new Avatar(_tmpUrl, _tmpToken);
                        }
                        _item = new NewFriendRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpIntroduction;
                        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        _item.setIntroduction(_tmpIntroduction);
                        final Boolean _tmpIsRead;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsRead)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                        }
                        _tmpIsRead = _tmp == null ? null : _tmp != 0;
                        _item.setRead(_tmpIsRead);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released when the callable is finalized, because the bound owner parameter stays
                // in use for every re-query.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<NewFriendRoomBean>> getNewFriendOwnerNotReadList(long owner) {
        // Combines the owner filter with unread status; rows whose is_read is NULL are left out,
        // as in getNewFriendList.
        final String _sql = "SELECT * FROM new_friend WHERE owner == ? AND is_read == 0 ORDER BY first_nickname ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        return RxRoom.createFlowable(__db, false, new String[]{"new_friend"}, new Callable<List<NewFriendRoomBean>>() {
            @Override
            public List<NewFriendRoomBean> call() {
                // Each emission reflects the table at the time of the query; a row marked read
                // through update drops out of the next emitted list.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<NewFriendRoomBean> _result = new ArrayList<NewFriendRoomBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NewFriendRoomBean _item;
                        final Avatar _tmpAvatar;
                        if ((_cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfAvatarToken))) {
                            _tmpAvatar = null;
                        } else {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfAvatarToken);
                            _tmpAvatar = new Avatar(_tmpUrl, _tmpToken);
                        }
                        _item = new NewFriendRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpIntroduction;
                        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        _item.setIntroduction(_tmpIntroduction);
                        final Boolean _tmpIsRead;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsRead)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                        }
                        _tmpIsRead = _tmp == null ? null : _tmp != 0;
                        _item.setRead(_tmpIsRead);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released only when the callable is finalized, since each re-query reuses this
                // bound statement.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<NewFriendRoomBean>> getNewFriendListFirstData() {
        // LIMIT 1 without ORDER BY, so which row comes back is left to SQLite; the emitted list
        // holds zero or one bean, empty when the table has no rows.
        final String _sql = "SELECT * FROM new_friend LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, false, new String[]{"new_friend"}, new Callable<List<NewFriendRoomBean>>() {
            @Override
            public List<NewFriendRoomBean> call() {
                // Re-runs on every change to the table, so subscribers see the list switch between
                // empty and one element as rows are added or removed.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfNicknameFirstWordPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "first_nickname");
                    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfAvatarToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
                    final List<NewFriendRoomBean> _result = new ArrayList<NewFriendRoomBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NewFriendRoomBean _item;
                        final Avatar _tmpAvatar;
                        if ((_cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfAvatarToken))) {
                            _tmpAvatar = null;
                        } else {
                            final String _tmpUrl;
                            _tmpUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                            final String _tmpToken;
                            _tmpToken = _cursor.getString(_cursorIndexOfAvatarToken);
                            _tmpAvatar = new Avatar(_tmpUrl, _tmpToken);
                        }
                        _item = new NewFriendRoomBean();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpNickname;
                        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.setNickname(_tmpNickname);
                        final String _tmpNicknameFirstWordPinyin;
                        _tmpNicknameFirstWordPinyin = _cursor.getString(_cursorIndexOfNicknameFirstWordPinyin);
                        _item.setNicknameFirstWordPinyin(_tmpNicknameFirstWordPinyin);
                        final String _tmpIntroduction;
                        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        _item.setIntroduction(_tmpIntroduction);
                        final Boolean _tmpIsRead;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsRead)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                        }
                        _tmpIsRead = _tmp == null ? null : _tmp != 0;
                        _item.setRead(_tmpIsRead);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        _item.setOwner(_tmpOwner);
                        _item.setAvatar(_tmpAvatar);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released when the callable is finalized, since every emission reuses this
                // statement.
                _statement.release();
            }
        });
    }

    @Override
    public int getNewFriendOwnerNotReadCount(long owner) {
        // Counts the same rows getNewFriendOwnerNotReadList would emit, synchronously: one owner,
        // is_read exactly 0, NULL flags excluded.
        final String _sql = "SELECT COUNT(*) FROM new_friend WHERE owner == ? AND is_read == 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, owner);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) returns one row even when nothing matches, so an owner with no unread rows
            // gets 0 from the query; the else branch only covers a cursor with no rows.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor is closed, in finally, so the pooled statement is returned
            // even if reading the count throws.
            _statement.release();
        }
    }

}
