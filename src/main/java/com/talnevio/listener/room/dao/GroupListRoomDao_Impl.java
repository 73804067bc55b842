/*
 * Stores and reads group-conversation rows of the SQLite table group_list through Room, matching
 * single rows by the pair owner and conversation_id. Writes go through three entity adapters and
 * six shared statements prepared in the constructor, and each write method runs inside its own
 * transaction. Every read that returns rows rebuilds GroupListRoomBean with one column-to-field
 * mapping, turning nullable 0/1 columns into Boolean and flattened avatar and announcement columns
 * into nested beans. Five methods return Flowables that re-run their query whenever group_list
 * changes. getGroupSetting also attaches matching chat_room_list rows through a private relation
 * loader.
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

import com.talnevio.bean.AnnouncementInfoBean;
import com.talnevio.bean.AnnouncerAvatarBean;
import com.talnevio.bean.AnnouncerBean;
import com.talnevio.bean.Avatar;
import com.talnevio.bean.ChatListRoomBean;
import com.talnevio.bean.GroupListRoomBean;
import com.talnevio.bean.GroupWithChatListBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements GroupListRoomDao on a single RoomDatabase. The adapters and shared statements are
 * created once per instance and hold the compiled SQL. The write methods borrow them, run them in
 * a transaction and hand them back, while each read builds a fresh pooled RoomSQLiteQuery per
 * call.
 */
public final class GroupListRoomDao_Impl implements GroupListRoomDao {
  /**
   * Database that every statement and cursor runs against. It also supplies the transaction calls
   * and the table-change tracking that the Flowable queries subscribe to.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insertList and insertObject. Its bind method is the one place that maps a bean onto
   * the 18 insert placeholders.
   */
  private final EntityInsertionAdapter<GroupListRoomBean> __insertionAdapterOfGroupListRoomBean;

  /**
   * Used only by delete, and binds just the two key columns.
   */
  private final EntityDeletionOrUpdateAdapter<GroupListRoomBean> __deletionAdapterOfGroupListRoomBean;

  /**
   * Used only by update. It binds all 18 columns plus the two key values for the WHERE clause, 20
   * placeholders in total.
   */
  private final EntityDeletionOrUpdateAdapter<GroupListRoomBean> __updateAdapterOfGroupListRoomBean;

  /**
   * Each SharedSQLiteStatement below keeps one compiled statement that its method acquires, binds,
   * executes and then releases in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotice;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroup;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDisplay;

  private final SharedSQLiteStatement __preparedStmtOfUpdateForbidSpeak;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Only wires up adapters and statements; nothing runs against the database here, because each
   * createQuery string is compiled when its statement is first acquired by a method.
   */
  public GroupListRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupListRoomBean = new EntityInsertionAdapter<GroupListRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow the column list: 1 conversation_id through 9 owner, 10 and
        // 11 the group avatar, 12 to 14 the announcement fields, and 15 to 18 the announcer. The
        // bind method below must fill the indexes in exactly this order, so adding or reordering a
        // column means changing both. Because of OR REPLACE, a bean that collides with an existing
        // row on a unique key replaces that row instead of failing, so inserting a known group
        // acts as an upsert.
        return "INSERT OR REPLACE INTO `group_list` (`conversation_id`,`name`,`display`,`notice`,`forbid_speak`,`role`,`status`,`number_of_people`,`owner`,`avatar_url`,`avatar_token`,`is_announcement`,`announcement`,`announce_at`,`announcerId`,`announcerNickname`,`announcerAvatarUrl`,`announcerAvatarToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupListRoomBean value) {
        // A null conversation id is stored as NULL. Such a row can then never be found by the key
        // lookups in this class, which compare conversation_id with = or ==, and NULL is never
        // equal to anything.
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Nullable Boolean fields have three states: true binds 1, false binds 0 and null binds
        // SQL NULL, so a column can later read back as null rather than false. Example:
        // getDisplay() returning Boolean.FALSE stores 0, which the display = 1 list queries then
        // exclude. The same pattern repeats for notice, forbid_speak and status.
        final Integer _tmp;
        if (value.getDisplay() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDisplay()?1:0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Integer _tmp_1;
        if (value.getNotice() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getNotice()?1:0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getForbidSpeak() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getForbidSpeak()?1:0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        // role is copied as text or NULL without any conversion, and the readers return it as the
        // same string.
        if (value.getRole() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRole());
        }
        final Integer _tmp_3;
        if (value.getStatus() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getStatus()?1:0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        // number_of_people and owner are primitives and always receive a value, never NULL. owner
        // is also half of the key that delete, update and every owner-filtered query match on, so
        // the owner set on the bean decides which user's rows it joins.
        stmt.bindLong(8, value.getNumberOfPeople());
        stmt.bindLong(9, value.getOwner());
        // The avatar is flattened into avatar_url and avatar_token, and a null avatar writes NULL
        // to both. On read, an Avatar is rebuilt whenever at least one of the two columns is
        // non-NULL. So an Avatar whose url and token are both null does not survive a round trip:
        // it is stored as two NULLs and comes back as a null avatar.
        final Avatar _tmpAvatar = value.getAvatar();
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
        // Announcement info spans placeholders 12 to 18, with the announcer nested inside it. A
        // null info writes NULL to all seven, which the readers turn back into a null info.
        final AnnouncementInfoBean _tmpAnnouncementInfo = value.getAnnouncementInfo();
        if (_tmpAnnouncementInfo != null) {
          final int _tmp_4;
          // isAnnouncement is a primitive flag, so a present info always writes 0 or 1 here, and
          // announce_at always gets a number as well. Because those columns are then non-NULL, a
          // non-null info always reads back as a non-null AnnouncementInfoBean.
          _tmp_4 = _tmpAnnouncementInfo.isAnnouncement() ? 1 : 0;
          stmt.bindLong(12, _tmp_4);
          if (_tmpAnnouncementInfo.getAnnouncement() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAnnouncementInfo.getAnnouncement());
          }
          stmt.bindLong(14, _tmpAnnouncementInfo.getAnnounceAt());
          // The announcer occupies 15 to 18 and its own avatar 17 and 18. A present announcer
          // always writes its id, so it reads back as non-null. A null announcer leaves 15 to 18
          // NULL, and the readers then rebuild it as null.
          final AnnouncerBean _tmpAnnouncerBean = _tmpAnnouncementInfo.getAnnouncerBean();
          if (_tmpAnnouncerBean != null) {
            stmt.bindLong(15, _tmpAnnouncerBean.getId());
            if (_tmpAnnouncerBean.getNickname() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpAnnouncerBean.getNickname());
            }
            final AnnouncerAvatarBean _tmpAvatar_1 = _tmpAnnouncerBean.getAvatar();
            if (_tmpAvatar_1 != null) {
              if (_tmpAvatar_1.getUrl() == null) {
                stmt.bindNull(17);
              } else {
                stmt.bindString(17, _tmpAvatar_1.getUrl());
              }
              if (_tmpAvatar_1.getToken() == null) {
                stmt.bindNull(18);
              } else {
                stmt.bindString(18, _tmpAvatar_1.getToken());
              }
            } else {
              // An announcer without an avatar still writes its id and nickname. Only 17 and 18
              // are NULL, so the announcer reads back with a null avatar.
              stmt.bindNull(17);
              stmt.bindNull(18);
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
          }
        } else {
          // With no announcement info, all seven placeholders are still bound. That way every
          // index is set on each call, and a reused statement carries no values over from an
          // earlier bean.
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    // Deletion matches on owner and conversation_id only. The other fields of the passed bean are
    // ignored, so a bean carrying just those two values is enough to remove the row.
    this.__deletionAdapterOfGroupListRoomBean = new EntityDeletionOrUpdateAdapter<GroupListRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `group_list` WHERE `owner` = ? AND `conversation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupListRoomBean value) {
        // Binding follows the WHERE clause, owner at 1 and conversation_id at 2. A null
        // conversation id binds NULL, and conversation_id = NULL is never true in SQL, so such a
        // bean deletes nothing.
        stmt.bindLong(1, value.getOwner());
        if (value.getConversationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationId());
        }
      }
    };
    // Adapter behind update(). It rewrites a whole stored row from a bean whose key already
    // exists.
    this.__updateAdapterOfGroupListRoomBean = new EntityDeletionOrUpdateAdapter<GroupListRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the bean, including owner and conversation_id. The WHERE
        // clause reads the same two values from the same bean, so the update can only overwrite
        // the row that already has that key and cannot move a row to a new key. OR ABORT makes a
        // constraint violation fail the statement and throw out of handle, after which update's
        // finally block rolls its transaction back.
        return "UPDATE OR ABORT `group_list` SET `conversation_id` = ?,`name` = ?,`display` = ?,`notice` = ?,`forbid_speak` = ?,`role` = ?,`status` = ?,`number_of_people` = ?,`owner` = ?,`avatar_url` = ?,`avatar_token` = ?,`is_announcement` = ?,`announcement` = ?,`announce_at` = ?,`announcerId` = ?,`announcerNickname` = ?,`announcerAvatarUrl` = ?,`announcerAvatarToken` = ? WHERE `owner` = ? AND `conversation_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupListRoomBean value) {
        // Indexes 1 to 18 are bound exactly as in the insert adapter, so both blocks must be
        // changed together when a column changes.
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final Integer _tmp;
        if (value.getDisplay() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDisplay()?1:0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Integer _tmp_1;
        if (value.getNotice() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getNotice()?1:0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getForbidSpeak() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getForbidSpeak()?1:0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        if (value.getRole() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRole());
        }
        final Integer _tmp_3;
        if (value.getStatus() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getStatus()?1:0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        stmt.bindLong(8, value.getNumberOfPeople());
        stmt.bindLong(9, value.getOwner());
        final Avatar _tmpAvatar = value.getAvatar();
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
        final AnnouncementInfoBean _tmpAnnouncementInfo = value.getAnnouncementInfo();
        if (_tmpAnnouncementInfo != null) {
          final int _tmp_4;
          _tmp_4 = _tmpAnnouncementInfo.isAnnouncement() ? 1 : 0;
          stmt.bindLong(12, _tmp_4);
          if (_tmpAnnouncementInfo.getAnnouncement() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAnnouncementInfo.getAnnouncement());
          }
          stmt.bindLong(14, _tmpAnnouncementInfo.getAnnounceAt());
          final AnnouncerBean _tmpAnnouncerBean = _tmpAnnouncementInfo.getAnnouncerBean();
          if (_tmpAnnouncerBean != null) {
            stmt.bindLong(15, _tmpAnnouncerBean.getId());
            if (_tmpAnnouncerBean.getNickname() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpAnnouncerBean.getNickname());
            }
            final AnnouncerAvatarBean _tmpAvatar_1 = _tmpAnnouncerBean.getAvatar();
            if (_tmpAvatar_1 != null) {
              if (_tmpAvatar_1.getUrl() == null) {
                stmt.bindNull(17);
              } else {
                stmt.bindString(17, _tmpAvatar_1.getUrl());
              }
              if (_tmpAvatar_1.getToken() == null) {
                stmt.bindNull(18);
              } else {
                stmt.bindString(18, _tmpAvatar_1.getToken());
              }
            } else {
              stmt.bindNull(17);
              stmt.bindNull(18);
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // Indexes 19 and 20 fill the WHERE clause with owner and conversation_id again. A null
        // conversation id there matches no row, so update returns 0.
        stmt.bindLong(19, value.getOwner());
        if (value.getConversationId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getConversationId());
        }
      }
    };
    // Removes every row for every owner, not only the logged-in user's, and binds no argument.
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_list";
        return _query;
      }
    };
    // The notice, display, forbid_speak and status statements share one shape: the new 0/1 value
    // at 1, owner at 2 and conversation_id at 3. The methods that use them bind in that order
    // whatever the order of their own parameters.
    this.__preparedStmtOfUpdateNotice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_list SET notice = ?  WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
    // Matches the same row as the deletion adapter, but takes the key as plain arguments so
    // callers need no bean.
    this.__preparedStmtOfDeleteGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_list WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDisplay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_list SET display = ?  WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateForbidSpeak = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_list SET forbid_speak = ?  WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_list SET status = ?  WHERE owner == ? AND conversation_id == ?";
        return _query;
      }
    };
  }

  /**
   * All beans go in one transaction. If any insert throws, setTransactionSuccessful is skipped and
   * endTransaction in the finally block rolls back the rows already inserted from this list. An
   * empty list commits nothing and returns an empty id list.
   */
  @Override
  public List<Long> insertList(final List<GroupListRoomBean> beanList) {
    // Runs before beginTransaction, so Room's check against making this blocking call inside a
    // suspending transaction fails before any transaction is opened. The other methods make the
    // same call first for the same reason.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per bean, in the order of beanList. With OR REPLACE, a replaced row
      // comes back with the id of the row that took its place.
      final List<Long> _result = __insertionAdapterOfGroupListRoomBean.insertAndReturnIdsList(beanList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-bean form of insertList. It returns the row id of the inserted or replacing row and
   * commits only if the insert returns normally.
   */
  @Override
  public long insertObject(final GroupListRoomBean group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfGroupListRoomBean.insertAndReturnId(group);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the deletion adapter removed, which is 0 when no row has the bean's
   * owner and conversation_id.
   */
  @Override
  public int delete(final GroupListRoomBean group) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfGroupListRoomBean.handle(group);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows rewritten, 0 when no stored row has the bean's owner and
   * conversation_id. Unlike insertObject, it never creates a missing row.
   */
  @Override
  public int update(final GroupListRoomBean groupListRoomBean) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfGroupListRoomBean.handle(groupListRoomBean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears group_list for every owner inside its own transaction. The Flowable queries observing
   * the table then re-run and emit empty lists until rows are added again.
   */
  @Override
  public void deleteTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after
    // endTransaction in finally. It is therefore returned even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTable.release(_stmt);
    }
  }

  /**
   * The signature takes conversationId first, but owner is bound to placeholder 1 because the
   * WHERE clause names owner first. The method returns the deleted row count.
   */
  @Override
  public int deleteGroup(final String conversationId, final long owner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroup.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, owner);
    _argIndex = 2;
    // A null conversationId binds NULL, which no row equals, so the call returns 0 without
    // deleting anything.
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
      __preparedStmtOfDeleteGroup.release(_stmt);
    }
  }

  /**
   * Sets status for one of the logged-in user's groups and returns the number of rows changed, 0
   * if the user has no row for that conversation.
   */
  @Override
  public int updateGroupStatus(final String conversationId, final boolean status,
      final long loginUserId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // true is stored as 1 and false as 0. Unlike the bean-based writes, this path can never put
    // NULL into the column.
    final int _tmp = status ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, loginUserId);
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
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Same flow as updateGroupStatus, applied to the notice column, with the same three-placeholder
   * binding order.
   */
  @Override
  public int updateGroupNotice(final String conversationId, final boolean notice,
      final long loginUserId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotice.acquire();
    int _argIndex = 1;
    final int _tmp = notice ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, loginUserId);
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
      __preparedStmtOfUpdateNotice.release(_stmt);
    }
  }

  /**
   * Writing false here stores 0, which drops the group from the display = 1 queries. Their
   * Flowables re-run after this commit and emit lists without it.
   */
  @Override
  public int updateGroupDisplay(final String conversationId, final boolean display,
      final long loginUserId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDisplay.acquire();
    int _argIndex = 1;
    final int _tmp = display ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, loginUserId);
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
      __preparedStmtOfUpdateDisplay.release(_stmt);
    }
  }

  /**
   * Same three-placeholder flow for forbid_speak. A null conversationId matches nothing and the
   * call returns 0.
   */
  @Override
  public int updateGroupForbidSpeak(final String conversationId, final boolean forbidSpeak,
      final long loginUserId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateForbidSpeak.acquire();
    int _argIndex = 1;
    final int _tmp = forbidSpeak ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, loginUserId);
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
      __preparedStmtOfUpdateForbidSpeak.release(_stmt);
    }
  }

  /**
   * Looks up one group of the logged-in user and returns null when no row matches. LIMIT 1 keeps
   * the result to a single row whatever the table holds.
   */
  @Override
  public GroupListRoomBean getGroup(final String conversationId, final long loginUserId) {
    final String _sql = "SELECT * FROM group_list WHERE owner == ? AND conversation_id == ? LIMIT 1";
    // The pooled query object is released in the finally block together with the cursor, because
    // this read finishes within the call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    _argIndex = 2;
    // A null conversationId gives conversation_id == NULL, which SQL never treats as true, so
    // getGroup then returns null.
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per call. getColumnIndexOrThrow throws if the
      // result lacks a column, so these names must match the table's schema.
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "forbid_speak");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_people");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
      final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
      final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
      final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndexOrThrow(_cursor, "announce_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerNickname");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarUrl");
      final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarToken");
      final GroupListRoomBean _result;
      // Only the first row is read. An empty cursor leaves _result null.
      if(_cursor.moveToFirst()) {
        final Avatar _tmpAvatar;
        // The avatar is rebuilt when either column is non-NULL. Example: url "a.png" with a NULL
        // token gives Avatar("a.png", null), while both NULL gives a null avatar.
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpToken;
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
          _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
        }  else  {
          _tmpAvatar = null;
        }
        final AnnouncementInfoBean _tmpAnnouncementInfo;
        // The info bean is dropped only when all seven announcement and announcer columns are
        // NULL, which is exactly what a null info writes.
        if (!(_cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
          final boolean _tmpIsAnnouncement;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
          _tmpIsAnnouncement = _tmp != 0;
          final String _tmpAnnouncement;
          _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
          final long _tmpAnnounceAt;
          _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
          final AnnouncerBean _tmpAnnouncerBean;
          // The announcer is rebuilt when any of its four columns is non-NULL, and its avatar when
          // either of its two is. This mirrors the nesting used when binding.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            final AnnouncerAvatarBean _tmpAvatar_1;
            if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
              final String _tmpUrl_1;
              _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
              final String _tmpToken_1;
              _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
              _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpUrl_1,_tmpToken_1);
            }  else  {
              _tmpAvatar_1 = null;
            }
            _tmpAnnouncerBean = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
          }  else  {
            _tmpAnnouncerBean = null;
          }
          _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncerBean);
        }  else  {
          _tmpAnnouncementInfo = null;
        }
        // Nested objects are built first, then the bean is filled by setters one field at a time.
        // Each nullable 0/1 column goes through an Integer, so NULL becomes null and any nonzero
        // value becomes true: 1 gives true, 0 gives false, 2 would also give true.
        _result = new GroupListRoomBean();
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversationId(_tmpConversationId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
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
        _result.setDisplay(_tmpDisplay);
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
        _result.setNotice(_tmpNotice);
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
        _result.setForbidSpeak(_tmpForbidSpeak);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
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
        _result.setStatus(_tmpStatus);
        final int _tmpNumberOfPeople;
        // number_of_people and owner come back as primitives. The write paths in this class never
        // bind NULL for them, so no null check is made here.
        _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
        _result.setNumberOfPeople(_tmpNumberOfPeople);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _result.setOwner(_tmpOwner);
        _result.setAvatar(_tmpAvatar);
        _result.setAnnouncementInfo(_tmpAnnouncementInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool whether mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the logged-in user's groups whose conversation_id is in ids, in whatever order SQLite
   * returns them rather than the order of ids. Ids with no stored row are simply absent. Repeated
   * ids do not repeat rows, because IN only tests membership.
   */
  @Override
  public List<GroupListRoomBean> getGroups(final List<String> ids, final long loginUserId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM group_list WHERE owner == ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND conversation_id IN (");
    // Builds one placeholder per id. Example: ids of size 3 gives "SELECT * FROM group_list WHERE
    // owner == ? AND conversation_id IN (?,?,?)" with 4 arguments: owner at 1 and the ids at 2, 3
    // and 4. An empty ids list leaves IN () empty, which SQLite accepts and which matches nothing.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    _argIndex = 2;
    // Ids bind from index 2 upward in list order. A null element binds NULL and never matches a
    // row.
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
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "forbid_speak");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_people");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
      final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
      final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
      final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndexOrThrow(_cursor, "announce_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerNickname");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarUrl");
      final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarToken");
      // Sizes the list to the cursor's row count, so the adds in the loop need no reallocation.
      final List<GroupListRoomBean> _result = new ArrayList<GroupListRoomBean>(_cursor.getCount());
      // Each row is mapped with the same rules as getGroup and appended. The loop ends when
      // moveToNext finds no further row.
      while(_cursor.moveToNext()) {
        final GroupListRoomBean _item_1;
        final Avatar _tmpAvatar;
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpToken;
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
          _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
        }  else  {
          _tmpAvatar = null;
        }
        final AnnouncementInfoBean _tmpAnnouncementInfo;
        if (!(_cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
          final boolean _tmpIsAnnouncement;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
          _tmpIsAnnouncement = _tmp != 0;
          final String _tmpAnnouncement;
          _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
          final long _tmpAnnounceAt;
          _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
          final AnnouncerBean _tmpAnnouncerBean;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            final AnnouncerAvatarBean _tmpAvatar_1;
            if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
              final String _tmpUrl_1;
              _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
              final String _tmpToken_1;
              _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
              _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpUrl_1,_tmpToken_1);
            }  else  {
              _tmpAvatar_1 = null;
            }
            _tmpAnnouncerBean = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
          }  else  {
            _tmpAnnouncerBean = null;
          }
          _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncerBean);
        }  else  {
          _tmpAnnouncementInfo = null;
        }
        _item_1 = new GroupListRoomBean();
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _item_1.setConversationId(_tmpConversationId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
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
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _item_1.setRole(_tmpRole);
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
        final int _tmpNumberOfPeople;
        _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
        _item_1.setNumberOfPeople(_tmpNumberOfPeople);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _item_1.setOwner(_tmpOwner);
        _item_1.setAvatar(_tmpAvatar);
        _item_1.setAnnouncementInfo(_tmpAnnouncementInfo);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the logged-in user's rows in group_list. It runs as a plain read, with no transaction.
   */
  @Override
  public long count(final long loginUserId) {
    final String _sql = "SELECT COUNT(*) FROM group_list WHERE owner == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) still yields exactly one row, holding 0 when the owner has no groups, so the else
      // branch only guards against an empty cursor.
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
   * Observes the table as a list of at most one GroupListRoomBean. The query has no owner filter
   * and no ORDER BY, so the row returned is whichever SQLite yields first, from any owner. An
   * empty table emits an empty list.
   */
  @Override
  public Flowable<List<GroupListRoomBean>> groupListFirstData() {
    final String _sql = "SELECT * FROM group_list LIMIT 1";
    // Takes zero arguments. The query object is not released after one run, because the Flowable
    // re-runs call on every change; release waits for the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable subscribes to invalidations of group_list only, so writes to other tables do
    // not re-run this query. The false argument runs call outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"group_list"}, new Callable<List<GroupListRoomBean>>() {
      @Override
      public List<GroupListRoomBean> call() throws Exception {
        // Each emission opens a fresh cursor on the same statement. The cursor is closed in
        // finally, but the statement stays alive for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
          final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
          final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "forbid_speak");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_people");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndexOrThrow(_cursor, "announce_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerId");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerNickname");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarUrl");
          final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarToken");
          // Every row is converted with the same mapping as getGroup. Changing a column means
          // updating each read in this class that repeats this mapping.
          final List<GroupListRoomBean> _result = new ArrayList<GroupListRoomBean>(_cursor.getCount());
          // moveToNext from the starting position visits each row once. For this LIMIT 1 query the
          // loop runs zero or one time.
          while(_cursor.moveToNext()) {
            final GroupListRoomBean _item;
            final Avatar _tmpAvatar;
            if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
              _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
            }  else  {
              _tmpAvatar = null;
            }
            final AnnouncementInfoBean _tmpAnnouncementInfo;
            if (!(_cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
              final boolean _tmpIsAnnouncement;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
              _tmpIsAnnouncement = _tmp != 0;
              final String _tmpAnnouncement;
              _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
              final long _tmpAnnounceAt;
              _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
              final AnnouncerBean _tmpAnnouncerBean;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                final AnnouncerAvatarBean _tmpAvatar_1;
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                  final String _tmpUrl_1;
                  _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                  final String _tmpToken_1;
                  _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
                  _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpUrl_1,_tmpToken_1);
                }  else  {
                  _tmpAvatar_1 = null;
                }
                _tmpAnnouncerBean = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
              }  else  {
                _tmpAnnouncerBean = null;
              }
              _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncerBean);
            }  else  {
              _tmpAnnouncementInfo = null;
            }
            _item = new GroupListRoomBean();
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            _item.setConversationId(_tmpConversationId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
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
            _item.setDisplay(_tmpDisplay);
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
            _item.setNotice(_tmpNotice);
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
            _item.setForbidSpeak(_tmpForbidSpeak);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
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
            _item.setStatus(_tmpStatus);
            final int _tmpNumberOfPeople;
            _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
            _item.setNumberOfPeople(_tmpNumberOfPeople);
            final long _tmpOwner;
            _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
            _item.setOwner(_tmpOwner);
            _item.setAvatar(_tmpAvatar);
            _item.setAnnouncementInfo(_tmpAnnouncementInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when the garbage collector finalizes the callable, which can
      // happen only after the Flowable no longer holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits, on subscription and after each change to group_list, all rows with display = 1 sorted
   * by name ascending, across every owner. Rows whose display is 0 or NULL are left out, since
   * NULL = 1 is not true.
   */
  @Override
  public Flowable<List<GroupListRoomBean>> groupListList() {
    // ORDER BY name uses SQLite's default BINARY collation, so NULL names come first and uppercase
    // sorts before lowercase; for example, "Zeta" comes before "alpha".
    final String _sql = "SELECT * FROM group_list WHERE display = 1  ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Uses the same table set and transaction flag as groupListFirstData. The callable keeps the
    // statement for as long as the Flowable lives.
    return RxRoom.createFlowable(__db, false, new String[]{"group_list"}, new Callable<List<GroupListRoomBean>>() {
      @Override
      public List<GroupListRoomBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
          final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
          final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "forbid_speak");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_people");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndexOrThrow(_cursor, "announce_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerId");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerNickname");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarUrl");
          final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarToken");
          final List<GroupListRoomBean> _result = new ArrayList<GroupListRoomBean>(_cursor.getCount());
          // Produces one bean per displayed row, kept in the name order the query returned.
          while(_cursor.moveToNext()) {
            final GroupListRoomBean _item;
            final Avatar _tmpAvatar;
            if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
              _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
            }  else  {
              _tmpAvatar = null;
            }
            final AnnouncementInfoBean _tmpAnnouncementInfo;
            if (!(_cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
              final boolean _tmpIsAnnouncement;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
              _tmpIsAnnouncement = _tmp != 0;
              final String _tmpAnnouncement;
              _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
              final long _tmpAnnounceAt;
              _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
              final AnnouncerBean _tmpAnnouncerBean;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                final AnnouncerAvatarBean _tmpAvatar_1;
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                  final String _tmpUrl_1;
                  _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                  final String _tmpToken_1;
                  _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
                  _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpUrl_1,_tmpToken_1);
                }  else  {
                  _tmpAvatar_1 = null;
                }
                _tmpAnnouncerBean = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
              }  else  {
                _tmpAnnouncerBean = null;
              }
              _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncerBean);
            }  else  {
              _tmpAnnouncementInfo = null;
            }
            // Every run constructs new bean instances rather than updating those it emitted
            // before.
            _item = new GroupListRoomBean();
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            _item.setConversationId(_tmpConversationId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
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
            _item.setDisplay(_tmpDisplay);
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
            _item.setNotice(_tmpNotice);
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
            _item.setForbidSpeak(_tmpForbidSpeak);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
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
            _item.setStatus(_tmpStatus);
            final int _tmpNumberOfPeople;
            _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
            _item.setNumberOfPeople(_tmpNumberOfPeople);
            final long _tmpOwner;
            _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
            _item.setOwner(_tmpOwner);
            _item.setAvatar(_tmpAvatar);
            _item.setAnnouncementInfo(_tmpAnnouncementInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same as groupListList but for a single owner: the logged-in user's displayed groups, by name.
   * loginUserId is bound once, before the Flowable is built, so the observed owner stays fixed for
   * the Flowable's lifetime, and another user needs a new call.
   */
  @Override
  public Flowable<List<GroupListRoomBean>> getGroupListOwnerDisplayList(final long loginUserId) {
    final String _sql = "SELECT * FROM group_list WHERE owner == ? AND display = 1  ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    return RxRoom.createFlowable(__db, false, new String[]{"group_list"}, new Callable<List<GroupListRoomBean>>() {
      @Override
      public List<GroupListRoomBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
          final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
          final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "forbid_speak");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_people");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndexOrThrow(_cursor, "announce_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerId");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerNickname");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarUrl");
          final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarToken");
          // Here the row count covers only this owner's displayed rows, so the list is sized to
          // exactly what the loop adds.
          final List<GroupListRoomBean> _result = new ArrayList<GroupListRoomBean>(_cursor.getCount());
          // Invalidation is per table, so changes to other owners' rows also re-run this query,
          // and the emitted list may then equal the previous one.
          while(_cursor.moveToNext()) {
            final GroupListRoomBean _item;
            final Avatar _tmpAvatar;
            if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
              _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
            }  else  {
              _tmpAvatar = null;
            }
            final AnnouncementInfoBean _tmpAnnouncementInfo;
            if (!(_cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
              final boolean _tmpIsAnnouncement;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
              _tmpIsAnnouncement = _tmp != 0;
              final String _tmpAnnouncement;
              _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
              final long _tmpAnnounceAt;
              _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
              final AnnouncerBean _tmpAnnouncerBean;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                final AnnouncerAvatarBean _tmpAvatar_1;
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                  final String _tmpUrl_1;
                  _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                  final String _tmpToken_1;
                  _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
                  _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpUrl_1,_tmpToken_1);
                }  else  {
                  _tmpAvatar_1 = null;
                }
                _tmpAnnouncerBean = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
              }  else  {
                _tmpAnnouncerBean = null;
              }
              _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncerBean);
            }  else  {
              _tmpAnnouncementInfo = null;
            }
            _item = new GroupListRoomBean();
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            _item.setConversationId(_tmpConversationId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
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
            _item.setDisplay(_tmpDisplay);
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
            _item.setNotice(_tmpNotice);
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
            _item.setForbidSpeak(_tmpForbidSpeak);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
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
            _item.setStatus(_tmpStatus);
            final int _tmpNumberOfPeople;
            _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
            _item.setNumberOfPeople(_tmpNumberOfPeople);
            final long _tmpOwner;
            _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
            _item.setOwner(_tmpOwner);
            _item.setAvatar(_tmpAvatar);
            _item.setAnnouncementInfo(_tmpAnnouncementInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Narrows the owner's displayed groups to names containing string, sorted by name. Both
   * arguments are bound once, so a new search text needs a new Flowable.
   */
  @Override
  public Flowable<List<GroupListRoomBean>> getGroupListSearchOwnerDisplayList(
      final String string, final long loginUserId) {
    // '%' || ? || '%' wraps the argument in wildcards, giving a substring match. SQLite's LIKE
    // ignores case for ASCII letters by default, so "ab" matches "Lab Team". Any % or _ inside
    // string also acts as a wildcard. An empty string gives '%%', which matches every non-NULL
    // name.
    final String _sql = "SELECT * FROM group_list WHERE owner == ? AND display = 1 AND name LIKE '%' ||? || '%' ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    _argIndex = 2;
    // A null string makes the concatenation NULL, and LIKE NULL is never true, so the Flowable
    // then emits only empty lists.
    if (string == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, string);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"group_list"}, new Callable<List<GroupListRoomBean>>() {
      @Override
      public List<GroupListRoomBean> call() throws Exception {
        // The same bound owner and search text are reused on every re-run; only the table contents
        // change between emissions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
          final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
          final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "forbid_speak");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_people");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndexOrThrow(_cursor, "announce_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerId");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerNickname");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarUrl");
          final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarToken");
          final List<GroupListRoomBean> _result = new ArrayList<GroupListRoomBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupListRoomBean _item;
            final Avatar _tmpAvatar;
            if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
              _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
            }  else  {
              _tmpAvatar = null;
            }
            final AnnouncementInfoBean _tmpAnnouncementInfo;
            if (!(_cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
              final boolean _tmpIsAnnouncement;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
              _tmpIsAnnouncement = _tmp != 0;
              final String _tmpAnnouncement;
              _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
              final long _tmpAnnounceAt;
              _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
              final AnnouncerBean _tmpAnnouncerBean;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                final AnnouncerAvatarBean _tmpAvatar_1;
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                  final String _tmpUrl_1;
                  _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                  final String _tmpToken_1;
                  _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
                  _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpUrl_1,_tmpToken_1);
                }  else  {
                  _tmpAvatar_1 = null;
                }
                _tmpAnnouncerBean = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
              }  else  {
                _tmpAnnouncerBean = null;
              }
              _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncerBean);
            }  else  {
              _tmpAnnouncementInfo = null;
            }
            _item = new GroupListRoomBean();
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            _item.setConversationId(_tmpConversationId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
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
            _item.setDisplay(_tmpDisplay);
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
            _item.setNotice(_tmpNotice);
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
            _item.setForbidSpeak(_tmpForbidSpeak);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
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
            _item.setStatus(_tmpStatus);
            final int _tmpNumberOfPeople;
            _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
            _item.setNumberOfPeople(_tmpNumberOfPeople);
            final long _tmpOwner;
            _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
            _item.setOwner(_tmpOwner);
            _item.setAvatar(_tmpAvatar);
            _item.setAnnouncementInfo(_tmpAnnouncementInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Substring search over displayed groups of every owner, with no ORDER BY, so the result order
   * is whatever SQLite returns. The same wildcard, case and NULL rules apply as in
   * getGroupListSearchOwnerDisplayList.
   */
  @Override
  public Flowable<List<GroupListRoomBean>> getSearchList(final String string) {
    // Takes a single placeholder, the search text at index 1, because no owner condition is bound.
    final String _sql = "SELECT * FROM group_list WHERE  display = 1 AND name LIKE '%' ||? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (string == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, string);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"group_list"}, new Callable<List<GroupListRoomBean>>() {
      @Override
      public List<GroupListRoomBean> call() throws Exception {
        // Each change to group_list re-runs the full search, including changes to rows that cannot
        // match it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
          final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
          final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "forbid_speak");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_people");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndexOrThrow(_cursor, "announce_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerId");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerNickname");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarUrl");
          final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarToken");
          final List<GroupListRoomBean> _result = new ArrayList<GroupListRoomBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupListRoomBean _item;
            final Avatar _tmpAvatar;
            if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
              _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
            }  else  {
              _tmpAvatar = null;
            }
            final AnnouncementInfoBean _tmpAnnouncementInfo;
            if (!(_cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
              final boolean _tmpIsAnnouncement;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
              _tmpIsAnnouncement = _tmp != 0;
              final String _tmpAnnouncement;
              _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
              final long _tmpAnnounceAt;
              _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
              final AnnouncerBean _tmpAnnouncerBean;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                final AnnouncerAvatarBean _tmpAvatar_1;
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                  final String _tmpUrl_1;
                  _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                  final String _tmpToken_1;
                  _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
                  _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpUrl_1,_tmpToken_1);
                }  else  {
                  _tmpAvatar_1 = null;
                }
                _tmpAnnouncerBean = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
              }  else  {
                _tmpAnnouncerBean = null;
              }
              _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncerBean);
            }  else  {
              _tmpAnnouncementInfo = null;
            }
            _item = new GroupListRoomBean();
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            _item.setConversationId(_tmpConversationId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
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
            _item.setDisplay(_tmpDisplay);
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
            _item.setNotice(_tmpNotice);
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
            _item.setForbidSpeak(_tmpForbidSpeak);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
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
            _item.setStatus(_tmpStatus);
            final int _tmpNumberOfPeople;
            _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
            _item.setNumberOfPeople(_tmpNumberOfPeople);
            final long _tmpOwner;
            _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
            _item.setOwner(_tmpOwner);
            _item.setAvatar(_tmpAvatar);
            _item.setAnnouncementInfo(_tmpAnnouncementInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads one of the logged-in user's groups together with the chat_room_list rows that share its
   * conversation_id, as a GroupWithChatListBean, or returns null when the group row is missing.
   * The cursor is walked twice: once to collect keys for the relation query, then again to build
   * the result.
   */
  @Override
  public GroupWithChatListBean getGroupSetting(final String conversationId,
      final long loginUserId) {
    final String _sql = "SELECT * FROM group_list WHERE owner == ? AND conversation_id == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    // Unlike the other reads, this passes true, letting DBUtil return a copied cursor. This is the
    // one read here that runs a second query while its cursor stays open.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfForbidSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "forbid_speak");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfNumberOfPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_people");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_token");
      final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
      final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
      final int _cursorIndexOfAnnounceAt = CursorUtil.getColumnIndexOrThrow(_cursor, "announce_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerNickname");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarUrl");
      final int _cursorIndexOfToken_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "announcerAvatarToken");
      // First pass: each non-NULL conversation_id becomes a key mapped to an empty list, created
      // once per distinct id. With LIMIT 1 this gives at most one key.
      final ArrayMap<String, ArrayList<ChatListRoomBean>> _collectionChatListRoomList = new ArrayMap<String, ArrayList<ChatListRoomBean>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfConversationId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfConversationId);
          ArrayList<ChatListRoomBean> _tmpChatListRoomList = _collectionChatListRoomList.get(_tmpKey);
          if (_tmpChatListRoomList == null) {
            _tmpChatListRoomList = new ArrayList<ChatListRoomBean>();
            _collectionChatListRoomList.put(_tmpKey, _tmpChatListRoomList);
          }
        }
      }
      // Rewinds to before the first row, so moveToFirst below starts the second pass from the top.
      _cursor.moveToPosition(-1);
      // Fills the empty lists in place. The lists read back from the map below are these same
      // objects, now holding the chat rows.
      __fetchRelationshipchatRoomListAscomTalnevioBeanChatListRoomBean(_collectionChatListRoomList);
      final GroupWithChatListBean _result;
      if(_cursor.moveToFirst()) {
        final GroupListRoomBean _tmpGroupListRoom;
        // The group bean is left null only if all 18 columns are NULL. Rows written through the
        // insert adapter always have number_of_people and owner set, so they yield a bean.
        if (!(_cursor.isNull(_cursorIndexOfConversationId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDisplay) && _cursor.isNull(_cursorIndexOfNotice) && _cursor.isNull(_cursorIndexOfForbidSpeak) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfNumberOfPeople) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
          final Avatar _tmpAvatar;
          if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfToken))) {
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _tmpAvatar = new Avatar(_tmpUrl,_tmpToken);
          }  else  {
            _tmpAvatar = null;
          }
          final AnnouncementInfoBean _tmpAnnouncementInfo;
          if (!(_cursor.isNull(_cursorIndexOfIsAnnouncement) && _cursor.isNull(_cursorIndexOfAnnouncement) && _cursor.isNull(_cursorIndexOfAnnounceAt) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
            final boolean _tmpIsAnnouncement;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            _tmpIsAnnouncement = _tmp != 0;
            final String _tmpAnnouncement;
            _tmpAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
            final long _tmpAnnounceAt;
            _tmpAnnounceAt = _cursor.getLong(_cursorIndexOfAnnounceAt);
            final AnnouncerBean _tmpAnnouncerBean;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpNickname;
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              final AnnouncerAvatarBean _tmpAvatar_1;
              if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfToken_1))) {
                final String _tmpUrl_1;
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                final String _tmpToken_1;
                _tmpToken_1 = _cursor.getString(_cursorIndexOfToken_1);
                _tmpAvatar_1 = new AnnouncerAvatarBean(_tmpUrl_1,_tmpToken_1);
              }  else  {
                _tmpAvatar_1 = null;
              }
              _tmpAnnouncerBean = new AnnouncerBean(_tmpAvatar_1,_tmpId,_tmpNickname);
            }  else  {
              _tmpAnnouncerBean = null;
            }
            _tmpAnnouncementInfo = new AnnouncementInfoBean(_tmpIsAnnouncement,_tmpAnnouncement,_tmpAnnounceAt,_tmpAnnouncerBean);
          }  else  {
            _tmpAnnouncementInfo = null;
          }
          _tmpGroupListRoom = new GroupListRoomBean();
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _tmpGroupListRoom.setConversationId(_tmpConversationId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpGroupListRoom.setName(_tmpName);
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
          _tmpGroupListRoom.setDisplay(_tmpDisplay);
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
          _tmpGroupListRoom.setNotice(_tmpNotice);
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
          _tmpGroupListRoom.setForbidSpeak(_tmpForbidSpeak);
          final String _tmpRole;
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
          _tmpGroupListRoom.setRole(_tmpRole);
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
          _tmpGroupListRoom.setStatus(_tmpStatus);
          final int _tmpNumberOfPeople;
          _tmpNumberOfPeople = _cursor.getInt(_cursorIndexOfNumberOfPeople);
          _tmpGroupListRoom.setNumberOfPeople(_tmpNumberOfPeople);
          final long _tmpOwner;
          _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
          _tmpGroupListRoom.setOwner(_tmpOwner);
          _tmpGroupListRoom.setAvatar(_tmpAvatar);
          _tmpGroupListRoom.setAnnouncementInfo(_tmpAnnouncementInfo);
        }  else  {
          _tmpGroupListRoom = null;
        }
        // Looks up the chat list by the row's conversation_id. With no match, or a NULL id, the
        // result gets an empty list rather than null.
        ArrayList<ChatListRoomBean> _tmpChatListRoomList_1 = null;
        if (!_cursor.isNull(_cursorIndexOfConversationId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfConversationId);
          _tmpChatListRoomList_1 = _collectionChatListRoomList.get(_tmpKey_1);
        }
        if (_tmpChatListRoomList_1 == null) {
          _tmpChatListRoomList_1 = new ArrayList<ChatListRoomBean>();
        }
        // A found row always produces a wrapper, even if its group bean is null; only a missing
        // row makes the method return null.
        _result = new GroupWithChatListBean();
        _result.setGroupListRoomBean(_tmpGroupListRoom);
        _result.setChatListRoomBeans(_tmpChatListRoomList_1);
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
   * Fills each list in _map with the chat_room_list rows whose conversation_id equals that list's
   * key. It adds to the lists it is given and returns nothing, so keys with no chat rows keep
   * their empty list.
   */
  private void __fetchRelationshipchatRoomListAscomTalnevioBeanChatListRoomBean(
      final ArrayMap<String, ArrayList<ChatListRoomBean>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys no query runs, which also avoids building an empty IN ().
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks so each query stays within SQLite's bind-argument limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Copies entries in index order into sub-maps of at most MAX_BIND_PARAMETER_CNT keys.
      // Example with limit L and 2L + 5 keys: two full sub-maps of L are fetched as soon as they
      // fill, and the last 5 are fetched after the loop by the _tmpIndex > 0 check.
      ArrayMap<String, ArrayList<ChatListRoomBean>> _tmpInnerMap = new ArrayMap<String, ArrayList<ChatListRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The sub-map holds the same list objects as _map, so rows added by the recursive call
        // land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipchatRoomListAscomTalnevioBeanChatListRoomBean(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ChatListRoomBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipchatRoomListAscomTalnevioBeanChatListRoomBean(_tmpInnerMap);
      }
      return;
    }
    // Selects only the seven columns that ChatListRoomBean is filled from, matching rows on
    // conversation_id alone with no owner condition.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `conversation_id`,`conversation_type`,`sticky`,`is_read`,`last_message_id`,`last_send_time`,`owner` FROM `chat_room_list` WHERE `conversation_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key, because the relation query has no fixed arguments besides the key
    // list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind from index 1 in key-set order. getGroupSetting skips NULL ids when collecting
    // keys, so the null branch is not reached from there.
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
      // The key column is resolved with getColumnIndex, which returns -1 instead of throwing.
      // Without that column no row could be matched to a list, so the method returns and leaves
      // the lists unchanged.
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
      while(_cursor.moveToNext()) {
        // Rows with a NULL conversation_id, or with an id that is not a key in this map, are
        // skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<ChatListRoomBean> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ChatListRoomBean _item_1 = new ChatListRoomBean();
            // Each column is read only when it is present in the cursor (index not -1), so a
            // missing column leaves that field as the bean's constructor set it instead of
            // failing.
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
            // sticky and is_read use the same three-state Integer step as the group flags: NULL
            // reads as null, 0 as false, and any other value as true.
            final Boolean _tmpSticky;
            if (_cursorIndexOfSticky != -1) {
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
              _item_1.setSticky(_tmpSticky);
            }
            final Boolean _tmpRead;
            if (_cursorIndexOfIsRead != -1) {
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsRead)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
              }
              if (_tmp_1 == null) {
                _tmpRead = null;
              } else {
                _tmpRead = _tmp_1 != 0;
              }
              _item_1.setRead(_tmpRead);
            }
            if (_cursorIndexOfLastMessageId != -1) {
              final String _tmpLastMessageId;
              _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
              _item_1.setLastMessageId(_tmpLastMessageId);
            }
            if (_cursorIndexOfLastSendTime != -1) {
              final String _tmpLastSendTime;
              _tmpLastSendTime = _cursor.getString(_cursorIndexOfLastSendTime);
              _item_1.setLastSendTime(_tmpLastSendTime);
            }
            if (_cursorIndexOfOwner != -1) {
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _item_1.setOwner(_tmpOwner);
            }
            // Rows accumulate in cursor order, so a conversation with several chat rows receives
            // all of them in its list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor on every exit, including the early return when the key column is
      // missing, since that return sits inside the try.
      _cursor.close();
    }
  }
}
