/*
 * Stores red envelope results in the red_envelope_record table through Room. Each row holds an id,
 * a win flag, an optional points value and an owner. The constructor prepares four statement
 * adapters, and each insert, update and delete method wraps a single adapter call in a transaction
 * that commits only when the call returns. Update and delete find their row by id and owner
 * together. The two readers turn cursor rows back into beans with the same column mapping the
 * adapters write.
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

import com.talnevio.bean.RedEnvelopeRecordRoomBean;

import java.util.ArrayList;
import java.util.List;

public final class RedEnvelopeRecordRoomDao_Impl implements RedEnvelopeRecordRoomDao {

    /**
     * Shared by all adapters and methods for their transactions and queries.
     */
    public final RoomDatabase database;

    /**
     * Backs insertRedEnvelopeRecordRoomReplace: a clashing row is overwritten.
     */
    public final EntityInsertionAdapter<RedEnvelopeRecordRoomBean> insertOrReplaceAdapter;

    /**
     * Backs insertRedEnvelopeRecordRoomAbort: a clashing row makes the insert throw.
     */
    public final EntityInsertionAdapter<RedEnvelopeRecordRoomBean> insertOrAbortAdapter;

    /**
     * Deletes the row matching a bean's id and owner; the bean's other fields are ignored.
     */
    public final EntityDeletionOrUpdateAdapter<RedEnvelopeRecordRoomBean> deletionAdapter;

    /**
     * Rewrites all four columns of the row matching a bean's id and owner.
     */
    public final EntityDeletionOrUpdateAdapter<RedEnvelopeRecordRoomBean> updateAdapter;

    /**
     * Only builds the adapters; no SQL runs until a method uses them.
     */
    public RedEnvelopeRecordRoomDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<RedEnvelopeRecordRoomBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RedEnvelopeRecordRoomBean redEnvelopeRecordRoomBean) {
                supportSQLiteStatement.bindLong(1, redEnvelopeRecordRoomBean.getId());
                // The win flag is stored as 1 or 0, and the readers turn any non-zero value back
                // into true.
                supportSQLiteStatement.bindLong(2, redEnvelopeRecordRoomBean.isWin() ? 1L : 0L);
                // points is a nullable Double: 12.5 binds as 12.5, and null binds as SQL NULL.
                if (redEnvelopeRecordRoomBean.getPoints() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindDouble(3, redEnvelopeRecordRoomBean.getPoints().doubleValue());
                }
                supportSQLiteStatement.bindLong(4, redEnvelopeRecordRoomBean.getOwner());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `red_envelope_record` (`id`,`is_win`,`points`,`owner`) VALUES (?,?,?,?)";
            }
        };
        // Binds exactly like the replace adapter; only the conflict clause in createQuery differs.
        this.insertOrAbortAdapter = new EntityInsertionAdapter<RedEnvelopeRecordRoomBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RedEnvelopeRecordRoomBean redEnvelopeRecordRoomBean) {
                supportSQLiteStatement.bindLong(1, redEnvelopeRecordRoomBean.getId());
                supportSQLiteStatement.bindLong(2, redEnvelopeRecordRoomBean.isWin() ? 1L : 0L);
                if (redEnvelopeRecordRoomBean.getPoints() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindDouble(3, redEnvelopeRecordRoomBean.getPoints().doubleValue());
                }
                supportSQLiteStatement.bindLong(4, redEnvelopeRecordRoomBean.getOwner());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `red_envelope_record` (`id`,`is_win`,`points`,`owner`) VALUES (?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RedEnvelopeRecordRoomBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RedEnvelopeRecordRoomBean entity) {
                // Binds only the match key, in the order of the WHERE clause.
                supportSQLiteStatement.bindLong(1, entity.getId());
                supportSQLiteStatement.bindLong(2, entity.getOwner());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `red_envelope_record` WHERE `id` = ? AND `owner` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RedEnvelopeRecordRoomBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RedEnvelopeRecordRoomBean entity) {
                supportSQLiteStatement.bindLong(1, entity.getId());
                supportSQLiteStatement.bindLong(2, entity.isWin() ? 1L : 0L);
                if (entity.getPoints() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindDouble(3, entity.getPoints().doubleValue());
                }
                supportSQLiteStatement.bindLong(4, entity.getOwner());
                // Placeholders 5 and 6 repeat id and owner from the same bean for the WHERE
                // clause. With id 7 and owner 3, the statement sets the four columns WHERE id = 7
                // AND owner = 3, so it only reaches the row already keyed by those values.
                supportSQLiteStatement.bindLong(5, entity.getId());
                supportSQLiteStatement.bindLong(6, entity.getOwner());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `red_envelope_record` SET `id` = ?,`is_win` = ?,`points` = ?,`owner` = ? WHERE `id` = ? AND `owner` = ?";
            }
        };
    }

    @Override
    public int deleteRedEnvelopeRecordRoom(RedEnvelopeRecordRoomBean redEnvelopeRecordRoomBean) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is 0 when no row has this id and
            // owner.
            int i = 0 + this.deletionAdapter.handle(redEnvelopeRecordRoomBean);
            this.database.setTransactionSuccessful();
            return i;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<RedEnvelopeRecordRoomBean> getRedEnvelopeRecord(String id, long owner) {
        Double points;
        // A null id binds NULL, and id == NULL is never true in SQL, so that call returns an empty
        // list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM red_envelope_record WHERE owner == ? AND id == ?", 2);
        acquire.bindLong(1, owner);
        if (id == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, id);
        }
        this.database.assertNotSuspendingTransaction();
        // Reads straight from the cursor, with no copy and no cancellation signal.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "is_win");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "points");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "owner");
            // No match gives an empty list, not null.
            ArrayList<RedEnvelopeRecordRoomBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                RedEnvelopeRecordRoomBean redEnvelopeRecordRoomBean2 = new RedEnvelopeRecordRoomBean();
                redEnvelopeRecordRoomBean2.setId(query.getLong(columnIndexOrThrow));
                redEnvelopeRecordRoomBean2.setWin(query.getInt(columnIndexOrThrow2) != 0);
                // NULL is tested before getDouble so that a stored null comes back as a null
                // points value.
                if (query.isNull(columnIndexOrThrow3)) {
                    points = null;
                } else {
                    points = Double.valueOf(query.getDouble(columnIndexOrThrow3));
                }
                redEnvelopeRecordRoomBean2.setPoints(points);
                redEnvelopeRecordRoomBean2.setOwner(query.getLong(columnIndexOrThrow4));
                arrayList.add(redEnvelopeRecordRoomBean2);
            }
            return arrayList;
        } finally {
            // Closes the cursor and releases the pooled query even if reading throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<RedEnvelopeRecordRoomBean> getRedEnvelopeRecordRoomList(long owner) {
        Double d;
        // Returns every record of this owner, in no set order, since the query has no ORDER BY.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM red_envelope_record WHERE owner == ?", 1);
        acquire.bindLong(1, owner);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "is_win");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "points");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "owner");
            ArrayList<RedEnvelopeRecordRoomBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                RedEnvelopeRecordRoomBean redEnvelopeRecordRoomBean = new RedEnvelopeRecordRoomBean();
                redEnvelopeRecordRoomBean.setId(query.getLong(columnIndexOrThrow));
                // Uses the same row mapping as getRedEnvelopeRecord; keep the two in step when
                // columns change.
                redEnvelopeRecordRoomBean.setWin(query.getInt(columnIndexOrThrow2) != 0);
                if (query.isNull(columnIndexOrThrow3)) {
                    d = null;
                } else {
                    d = Double.valueOf(query.getDouble(columnIndexOrThrow3));
                }
                redEnvelopeRecordRoomBean.setPoints(d);
                redEnvelopeRecordRoomBean.setOwner(query.getLong(columnIndexOrThrow4));
                arrayList.add(redEnvelopeRecordRoomBean);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public long insertRedEnvelopeRecordRoomAbort(RedEnvelopeRecordRoomBean redEnvelopeRecordRoomBean) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // On a key conflict OR ABORT throws: setTransactionSuccessful is skipped,
            // endTransaction rolls back, the exception reaches the caller and nothing is written.
            // Otherwise this returns the new row id.
            long insertAndReturnId = this.insertOrAbortAdapter.insertAndReturnId(redEnvelopeRecordRoomBean);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insertRedEnvelopeRecordRoomReplace(RedEnvelopeRecordRoomBean redEnvelopeRecordRoomBean) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Never fails on a key conflict: the old row is replaced and the row id of the written
            // row is returned.
            long insertAndReturnId = this.insertOrReplaceAdapter.insertAndReturnId(redEnvelopeRecordRoomBean);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateRedEnvelopeRecordRoom(RedEnvelopeRecordRoomBean redEnvelopeRecordRoomBean) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the number of rows changed, which is 0 if no row has the bean's id and
            // owner; a constraint violation under OR ABORT throws and rolls back instead.
            int i = 0 + this.updateAdapter.handle(redEnvelopeRecordRoomBean);
            this.database.setTransactionSuccessful();
            return i;
        } finally {
            this.database.endTransaction();
        }
    }
}
