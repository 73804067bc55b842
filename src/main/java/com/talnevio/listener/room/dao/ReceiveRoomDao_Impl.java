/*
 * Stores and reads contact data in two SQLite tables through Room: address_book rows, and
 * new_friend rows, which carry a nullable read flag. The constructor builds one reusable adapter
 * or statement per kind of write, all tied to the same RoomDatabase. Each public method borrows
 * one of them and runs it inside a transaction that commits only if the write returns without
 * throwing. Beans are flattened column by column, with the nested Avatar split into avatar_url and
 * avatar_token, and the one query rebuilds beans from those same columns. So the binding order in
 * each adapter must match the column list in its SQL.
 */
package com.talnevio.listener.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnevio.bean.AddressBookRoomBean;
import com.talnevio.bean.Avatar;
import com.talnevio.bean.NewFriendRoomBean;

import java.util.ArrayList;
import java.util.List;

public final class ReceiveRoomDao_Impl
  implements ReceiveRoomDao
{
  /**
   * Shared by every adapter and statement; all transactions and queries below begin and end on it.
   */
  public final RoomDatabase database;
  
  /**
   * Writes AddressBookRoomBean rows, overwriting any existing row that clashes on a key.
   */
  public final EntityInsertionAdapter<AddressBookRoomBean> addressBookInsertionAdapter;
  
  /**
   * The same overwrite-on-conflict insert, for new_friend rows.
   */
  public final EntityInsertionAdapter<NewFriendRoomBean> newFriendInsertionAdapter;
  
  /**
   * Updates new_friend rows matched on both id and owner; updateAll uses it for whole lists.
   */
  public final EntityDeletionOrUpdateAdapter<NewFriendRoomBean> newFriendUpdateAdapter;
  
  /**
   * Deletes new_friend rows by id alone, so it removes that id under every owner; deleteInvite and
   * deleteNewFriend both use it.
   */
  public final SharedSQLiteStatement deleteNewFriendStatement;
  
  /**
   * Deletes address_book rows by id alone, whatever their owner.
   */
  public final SharedSQLiteStatement deleteAddressBookStatement;


  /**
   * Only builds the adapters and statements; no SQL runs until a method uses them.
   */
  public ReceiveRoomDao_Impl(RoomDatabase roomDatabase)
  {
    this.database = roomDatabase;
    this.addressBookInsertionAdapter = new EntityInsertionAdapter<AddressBookRoomBean>(roomDatabase)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, AddressBookRoomBean bean)
      {
        // Placeholders follow the column list in createQuery, from 1 for id to 11 for
        // avatar_token, so reordering one means reordering the other.
        statement.bindLong(1, bean.getId());
        // Each nullable string gets an explicit bindNull, so a null field is stored as SQL NULL
        // instead of being passed to bindString.
        if (bean.getConversationId() == null)
        {
          statement.bindNull(2);
        }
        else
        {
          statement.bindString(2, bean.getConversationId());
        }
        if (bean.getNickname() == null)
        {
          statement.bindNull(3);
        }
        else
        {
          statement.bindString(3, bean.getNickname());
        }
        if (bean.getNicknameFirstWordPinyin() == null)
        {
          statement.bindNull(4);
        }
        else
        {
          statement.bindString(4, bean.getNicknameFirstWordPinyin());
        }
        if (bean.getAppId() == null)
        {
          statement.bindNull(5);
        }
        else
        {
          statement.bindString(5, bean.getAppId());
        }
        if (bean.getGender() == null)
        {
          statement.bindNull(6);
        }
        else
        {
          statement.bindString(6, bean.getGender());
        }
        statement.bindLong(7, bean.getRelation());
        // The notice flag is stored as an integer: true becomes 1, false becomes 0.
        statement.bindLong(8, (long)(bean.getNotice() ? 1 : 0));
        statement.bindLong(9, bean.getOwner());
        // Avatar is embedded in the row rather than kept in its own table: its two fields fill
        // columns 10 and 11, and a missing Avatar leaves both NULL.
        Avatar avatar = bean.getAvatar();
        if (avatar != null)
        {
          if (avatar.getUrl() == null)
          {
            statement.bindNull(10);
          }
          else
          {
            statement.bindString(10, avatar.getUrl());
          }
          if (avatar.getToken() == null)
          {
            statement.bindNull(11);
          }
          else
          {
            statement.bindString(11, avatar.getToken());
          }
        }
        else
        {
          statement.bindNull(10);
          statement.bindNull(11);
        }
      }

      @Override
      public String createQuery()
      {
        // With OR REPLACE, an insert that clashes on a key removes the old row first, so inserting
        // a known contact again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `address_book` (`id`,`conversation_id`,`nickname`,`first_nickname`,`app_id`,`gender`,`relation`,`notice`,`owner`,`avatar_url`,`avatar_token`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.newFriendInsertionAdapter = new EntityInsertionAdapter<NewFriendRoomBean>(roomDatabase)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, NewFriendRoomBean bean)
      {
        // Uses the same order as the INSERT below, with the Avatar fields last at 8 and 9.
        statement.bindLong(1, bean.getId());
        if (bean.getNickname() == null)
        {
          statement.bindNull(2);
        }
        else
        {
          statement.bindString(2, bean.getNickname());
        }
        if (bean.getNicknameFirstWordPinyin() == null)
        {
          statement.bindNull(3);
        }
        else
        {
          statement.bindString(3, bean.getNicknameFirstWordPinyin());
        }
        if (bean.getIntroduction() == null)
        {
          statement.bindNull(4);
        }
        else
        {
          statement.bindString(4, bean.getIntroduction());
        }
        // isRead is a nullable Boolean, so three states survive: true binds 1, false binds 0 and
        // null binds SQL NULL.
        Integer isRead;
        if (bean.isRead() == null)
        {
          isRead = null;
        }
        else
        {
          isRead = bean.isRead().booleanValue() ? 1 : 0;
        }
        if (isRead == null)
        {
          statement.bindNull(5);
        }
        else
        {
          statement.bindLong(5, (long)isRead.intValue());
        }
        if (bean.getGender() == null)
        {
          statement.bindNull(6);
        }
        else
        {
          statement.bindString(6, bean.getGender());
        }
        statement.bindLong(7, bean.getOwner());
        Avatar avatar = bean.getAvatar();
        if (avatar != null)
        {
          if (avatar.getUrl() == null)
          {
            statement.bindNull(8);
          }
          else
          {
            statement.bindString(8, avatar.getUrl());
          }
          if (avatar.getToken() == null)
          {
            statement.bindNull(9);
          }
          else
          {
            statement.bindString(9, avatar.getToken());
          }
        }
        else
        {
          statement.bindNull(8);
          statement.bindNull(9);
        }
      }

      @Override
      public String createQuery()
      {
        return "INSERT OR REPLACE INTO `new_friend` (`id`,`nickname`,`first_nickname`,`introduction`,`is_read`,`gender`,`owner`,`avatar_url`,`avatar_token`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds the nine SET values first and then the two WHERE keys, eleven placeholders in all.
    this.newFriendUpdateAdapter = new EntityDeletionOrUpdateAdapter<NewFriendRoomBean>(roomDatabase)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, NewFriendRoomBean bean)
      {
        statement.bindLong(1, bean.getId());
        if (bean.getNickname() == null)
        {
          statement.bindNull(2);
        }
        else
        {
          statement.bindString(2, bean.getNickname());
        }
        if (bean.getNicknameFirstWordPinyin() == null)
        {
          statement.bindNull(3);
        }
        else
        {
          statement.bindString(3, bean.getNicknameFirstWordPinyin());
        }
        if (bean.getIntroduction() == null)
        {
          statement.bindNull(4);
        }
        else
        {
          statement.bindString(4, bean.getIntroduction());
        }
        Integer isRead;
        if (bean.isRead() == null)
        {
          isRead = null;
        }
        else
        {
          isRead = bean.isRead().booleanValue() ? 1 : 0;
        }
        if (isRead == null)
        {
          statement.bindNull(5);
        }
        else
        {
          statement.bindLong(5, (long)isRead.intValue());
        }
        if (bean.getGender() == null)
        {
          statement.bindNull(6);
        }
        else
        {
          statement.bindString(6, bean.getGender());
        }
        statement.bindLong(7, bean.getOwner());
        Avatar avatar = bean.getAvatar();
        if (avatar != null)
        {
          if (avatar.getUrl() == null)
          {
            statement.bindNull(8);
          }
          else
          {
            statement.bindString(8, avatar.getUrl());
          }
          if (avatar.getToken() == null)
          {
            statement.bindNull(9);
          }
          else
          {
            statement.bindString(9, avatar.getToken());
          }
        }
        else
        {
          statement.bindNull(8);
          statement.bindNull(9);
        }
        // The WHERE keys come from the same bean as the SET values. The update can therefore only
        // reach the row whose id and owner the bean already holds, and a changed id or owner makes
        // it match a different row or none.
        statement.bindLong(10, bean.getId());
        statement.bindLong(11, bean.getOwner());
      }

      @Override
      public String createQuery()
      {
        // OR ABORT makes a constraint violation throw, which leaves updateAll's transaction
        // unmarked so it rolls back.
        return "UPDATE OR ABORT `new_friend` SET `id` = ?,`nickname` = ?,`first_nickname` = ?,`introduction` = ?,`is_read` = ?,`gender` = ?,`owner` = ?,`avatar_url` = ?,`avatar_token` = ? WHERE `id` = ? AND `owner` = ?";
      }
    };
    this.deleteNewFriendStatement = new SharedSQLiteStatement(roomDatabase)
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM new_friend WHERE id == ?";
      }
    };
    this.deleteAddressBookStatement = new SharedSQLiteStatement(roomDatabase)
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM address_book WHERE id == ?";
      }
    };
  }

  @Override
  public void deleteAddressFriend(long id)
  {
    // Fails fast if this blocking call is made from within a suspending (coroutine) transaction.
    this.database.assertNotSuspendingTransaction();
    // Borrows the shared compiled DELETE; it must be released in finally so the next caller can
    // reuse it.
    SupportSQLiteStatement statement = this.deleteAddressBookStatement.acquire();
    statement.bindLong(1, id);
    this.database.beginTransaction();

    try
    {
      // Removes every address_book row with this id; if no row matches, that is not an error.
      statement.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return;
    }
    finally
    {
      // If setTransactionSuccessful was not reached, for example because the delete threw,
      // endTransaction rolls back. Release comes after it, so the statement is not handed out
      // while still in use.
      this.database.endTransaction();
      this.deleteAddressBookStatement.release(statement);
    }
  }

  @Override
  public void deleteInvite(long id)
  {
    this.database.assertNotSuspendingTransaction();
    // Uses the same statement as deleteNewFriend, so both remove every new_friend row with this
    // id, read or not.
    SupportSQLiteStatement statement = this.deleteNewFriendStatement.acquire();
    statement.bindLong(1, id);
    this.database.beginTransaction();

    try
    {
      statement.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.database.endTransaction();
      this.deleteNewFriendStatement.release(statement);
    }
  }

  @Override
  public void deleteNewFriend(long id)
  {
    this.database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.deleteNewFriendStatement.acquire();
    statement.bindLong(1, id);
    this.database.beginTransaction();

    try
    {
      // The count of affected rows is discarded, so the caller cannot tell whether a row existed.
      statement.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.database.endTransaction();
      this.deleteNewFriendStatement.release(statement);
    }
  }

  @Override
  public List<NewFriendRoomBean> getNotReadInviteList(long owner) {
      // Unread means is_read is exactly 0. Rows whose is_read is NULL fail == 0 in SQL and are
      // left out, as are other owners' rows. The sort uses first_nickname, the column filled from
      // getNicknameFirstWordPinyin.
      final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM new_friend WHERE owner == ? AND is_read == 0 ORDER BY first_nickname ASC", 1);
      sql.bindLong(1, owner);
      final RoomDatabase database = this.database;
      database.assertNotSuspendingTransaction();
      // Reads straight from the cursor, with no in-memory copy and no cancellation signal.
      final Cursor cursor = DBUtil.query(database, sql, false, null);
      try {
          // Columns are found by name, so the order of SELECT * does not matter; a missing column
          // throws.
          final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
          final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "first_nickname");
          final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "introduction");
          final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
          final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
          final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "owner");
          final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_url");
          final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_token");
          // The list is sized from getCount; an owner with no unread invites gets an empty list,
          // never null.
          final ArrayList<NewFriendRoomBean> list2 = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
              Avatar avatar;
              // An Avatar is built when at least one of its two columns is non-NULL. If both are
              // NULL the bean gets a null avatar, so an Avatar saved with a null url and a null
              // token reads back as null.
              if (!cursor.isNull(columnIndexOrThrow9) || !cursor.isNull(columnIndexOrThrow10)) {
                  final String string = cursor.getString(columnIndexOrThrow9);
                  final String string2 = cursor.getString(columnIndexOrThrow10);
                  avatar = new Avatar(string, string2);
              }
              else {
                  avatar = null;
              }
              final NewFriendRoomBean newFriendRoomBean = new NewFriendRoomBean();
              newFriendRoomBean.setId(cursor.getLong(columnIndexOrThrow2));
              newFriendRoomBean.setNickname(cursor.getString(columnIndexOrThrow3));
              newFriendRoomBean.setNicknameFirstWordPinyin(cursor.getString(columnIndexOrThrow4));
              newFriendRoomBean.setIntroduction(cursor.getString(columnIndexOrThrow5));
              Integer value;
              // NULL is tested before getInt so that null would stay null; the WHERE clause
              // already limits is_read to 0, so every bean here ends up with read set to false.
              if (cursor.isNull(columnIndexOrThrow6)) {
                  value = null;
              }
              else {
                  value = cursor.getInt(columnIndexOrThrow6);
              }
              newFriendRoomBean.setRead(value == null ? null : Boolean.valueOf(value.intValue() != 0));
              newFriendRoomBean.setGender(cursor.getString(columnIndexOrThrow7));
              newFriendRoomBean.setOwner(cursor.getLong(columnIndexOrThrow8));
              newFriendRoomBean.setAvatar(avatar);
              list2.add(newFriendRoomBean);
          }
          return list2;
      }
      finally {
          // Closes the cursor and returns the pooled query even if a column lookup throws.
          cursor.close();
          sql.release();
      }
  }
  
  @Override
  public long insertAddressBookObject(final AddressBookRoomBean addressBookRoomBean) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
          // insertAndReturnId gives the SQLite row id of the row just written.
          final long id = this.addressBookInsertionAdapter.insertAndReturnId(addressBookRoomBean);
          this.database.setTransactionSuccessful();
          return id;
      }
      finally {
          this.database.endTransaction();
      }
  }
  
  @Override
  public long insertNewFriendObject(final NewFriendRoomBean newFriendRoomBean) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
          // Same pattern for new_friend: if the insert throws, the transaction rolls back and no
          // id is returned.
          final long id = this.newFriendInsertionAdapter.insertAndReturnId(newFriendRoomBean);
          this.database.setTransactionSuccessful();
          return id;
      }
      finally {
          this.database.endTransaction();
      }
  }
  
  @Override
  public void updateAll(final List<NewFriendRoomBean> list) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
          // All beans are updated in one transaction, so if any update throws, none of them stay
          // applied; an empty list just commits an empty transaction.
          this.newFriendUpdateAdapter.handleMultiple(list);
          this.database.setTransactionSuccessful();
      }
      finally {
          this.database.endTransaction();
      }
  }
}
