/*
 * Reads and writes the Baby table through one RoomDatabase, and also clears or re-points rows in
 * the face, photo and rule tables. The constructor builds every write statement once, as adapters
 * and shared statements. Each write method borrows its statement with acquire and hands it back
 * with release, so the object must be built before any call. Reads instead take a pooled
 * RoomSQLiteQuery per call, map each cursor row to a Baby through the same column-by-name steps,
 * and then release it. The two observe methods wrap their query in a ComputableLiveData that
 * reruns whenever Room reports a change to the Baby table.
 */
package com.norlarix.minigrowth.repository.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements BabyDao over the Baby table and also writes BabyIgnore, StandardFace, FacePhoto,
 * FilterRule and LocalFilterRule. Each write method calls __db.beginTransaction() first and __db.setTransactionSuccessful() after the
 * statement, and calls __db.endTransaction() in finally so it runs even when the statement throws.
 */
@SuppressWarnings("unchecked")
public class BabyDao_Impl implements BabyDao {
  /**
   * The one database that every statement, transaction, cursor and invalidation observer in this
   * class goes through. It is set once in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Holds the Baby INSERT text and its bind steps. insert(entity) binds one Baby to that statement
   * and executes it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBaby;

  /**
   * Same role as the Baby insertion adapter, for the BabyIgnore rows written by insertIgnore.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBabyIgnore;

  /**
   * Holds the Baby UPDATE text and its bind steps. handle(entity) binds one Baby and runs the
   * update, and only updateBaby uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBaby;

  /**
   * Each SharedSQLiteStatement holds one fixed SQL text. A write method takes its statement with
   * acquire() before the transaction and gives it back with release() afterwards, so the same
   * statement object serves every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Used by updateSynced, the only method here that turns isSync on for a single row without
   * rewriting the rest of that row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSynced;

  /**
   * Used by updateFaceBabyId, which binds the new babyId first and the StandardFace id second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFaceBabyId;

  /**
   * Used by updatePhotoBabyId, which binds the new babyId first and the standardFaceId to match
   * second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePhotoBabyId;

  /**
   * This and the four clear statements after it take no parameters, so their methods bind nothing
   * before executing.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearBabyTable;

  private final SharedSQLiteStatement __preparedStmtOfClearStandardFaceTable;

  private final SharedSQLiteStatement __preparedStmtOfClearFacePhotoTable;

  private final SharedSQLiteStatement __preparedStmtOfClearFilterRuleTable;

  private final SharedSQLiteStatement __preparedStmtOfClearLocalFilterRule;

  /**
   * Only assigns fields. Each anonymous class supplies its SQL through createQuery and, for
   * adapters, its bind steps; these are called later, when the write methods use them.
   */
  public BabyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaby = new EntityInsertionAdapter<Baby>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that conflicts with a stored one, such as a repeated id, and
        // leaves the stored row unchanged. insert therefore never overwrites; field changes go
        // through updateBaby.
        return "INSERT OR IGNORE INTO `Baby`(`id`,`name`,`birthday`,`gender`,`avatarUrl`,`createTime`,`isSync`) VALUES (?,?,?,?,?,?,?)";
      }

      // Slots are numbered from 1 in the order of the column list above: 1 id, 2 name, 3 birthday,
      // 4 gender, 5 avatarUrl, 6 createTime, 7 isSync. Changing the order on one side only puts
      // values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Baby value) {
        // Each String column binds NULL for a null value, because bindString rejects null. A Baby
        // with no name therefore stores NULL, which reads back as null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBirthday());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatarUrl());
        }
        // createTime is bound with no null branch, unlike the String columns.
        stmt.bindLong(6, value.getCreateTime());
        final int _tmp;
        // isSync is stored as 1 or 0. Every read turns any nonzero value into true.
        _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    // Adapter for BabyIgnore rows, each pairing a babyId with an ignoreBabyId. queryNewBaby and
    // queryIgnoreIdsByBabyId later read these pairs back.
    this.__insertionAdapterOfBabyIgnore = new EntityInsertionAdapter<BabyIgnore>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a BabyIgnore left at id 0 reaches the table as
        // NULL rather than 0, while an id of 7 stays 7. OR ABORT means a constraint conflict
        // raises an error instead of being skipped.
        return "INSERT OR ABORT INTO `BabyIgnore`(`id`,`babyId`,`ignoreBabyId`) VALUES (nullif(?, 0),?,?)";
      }

      // Binds 1 id, 2 babyId and 3 ignoreBabyId, matching the column list. The id goes through
      // bindLong with no null branch.
      @Override
      public void bind(SupportSQLiteStatement stmt, BabyIgnore value) {
        stmt.bindLong(1, value.getId());
        if (value.getBabyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBabyId());
        }
        if (value.getIgnoreBabyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIgnoreBabyId());
        }
      }
    };
    // Adapter for updateBaby. UPDATE OR ABORT makes a constraint conflict raise an error and undo
    // the statement instead of skipping the row.
    this.__updateAdapterOfBaby = new EntityDeletionOrUpdateAdapter<Baby>(__db) {
      @Override
      public String createQuery() {
        // SET writes every column from the Baby passed in, so a null name or a createTime of 0 in
        // that object overwrites what is stored. To change one field, load the row with
        // queryBabyById, change it, and pass that same object back.
        return "UPDATE OR ABORT `Baby` SET `id` = ?,`name` = ?,`birthday` = ?,`gender` = ?,`avatarUrl` = ?,`createTime` = ?,`isSync` = ? WHERE `id` = ?";
      }

      // Slots 1 to 7 follow the SET list, in the same order as the insert adapter's columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Baby value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBirthday());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatarUrl());
        }
        stmt.bindLong(6, value.getCreateTime());
        final int _tmp;
        // Same 1 or 0 encoding as the insert adapter, so a row written either way reads back the
        // same.
        _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // Slot 8 is the WHERE key and repeats the id from slot 1, so the matched row keeps its id.
        // A null id matches no row and nothing changes.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
    // Removes at most one row, since id is the Baby primary key.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Baby WHERE id = ?";
        return _query;
      }
    };
    // Sets isSync to 1 for one row. The only way this class sets it back to 0 is updateBaby with a
    // Baby whose isSync is false.
    this.__preparedStmtOfUpdateSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Baby SET isSync = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFaceBabyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches StandardFace by its own id, whereas updatePhotoBabyId matches FacePhoto by
        // standardFaceId.
        final String _query = "UPDATE StandardFace SET babyId = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePhotoBabyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves every FacePhoto row that has the given standardFaceId, not just one row.
        final String _query = "UPDATE FacePhoto SET babyId = ? WHERE standardFaceId = ?";
        return _query;
      }
    };
    // A DELETE with no WHERE removes every row of the table but keeps the table itself. The other
    // four clear statements work the same way on their own tables.
    this.__preparedStmtOfClearBabyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Baby";
        return _query;
      }
    };
    this.__preparedStmtOfClearStandardFaceTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StandardFace";
        return _query;
      }
    };
    this.__preparedStmtOfClearFacePhotoTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FacePhoto";
        return _query;
      }
    };
    this.__preparedStmtOfClearFilterRuleTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FilterRule";
        return _query;
      }
    };
    this.__preparedStmtOfClearLocalFilterRule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalFilterRule";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert in its own transaction. insert returns nothing, so the caller cannot
   * tell whether the row was stored or skipped as a repeat.
   */
  @Override
  public void insert(final Baby baby) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBaby.insert(baby);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * If the insert raises, setTransactionSuccessful is skipped. endTransaction in finally then
   * rolls the transaction back before the exception leaves this method.
   */
  @Override
  public void insertIgnore(final BabyIgnore babyIgnore) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBabyIgnore.insert(babyIgnore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle updates the row whose id equals baby.id. When no such row exists, nothing changes and
   * no error is raised, so this method never adds a row.
   */
  @Override
  public void updateBaby(final Baby baby) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBaby.handle(baby);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes only the Baby row. StandardFace, FacePhoto and BabyIgnore rows that name this id stay
   * as they are.
   */
  @Override
  public void deleteById(final String babyId) {
    // acquire runs before the try, so if it throws, no transaction has begun and there is nothing
    // to release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      // A null babyId deletes nothing, since id = NULL matches no row.
      if (babyId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, babyId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back through release() in finally, after __db.endTransaction(), so it is returned on
      // failure too.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Once this commits, the row drops out of queryNotSync and appears in queryHasSync and
   * observeHasSync.
   */
  @Override
  public void updateSynced(final String babyId) {
    // A null babyId marks nothing as synced.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSynced.acquire();
    __db.beginTransaction();
    try {
      if (babyId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, babyId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSynced.release(_stmt);
    }
  }

  /**
   * Arguments follow placeholder order: babyId is the new value and id is the StandardFace row to
   * change. Swapped arguments raise no error; they just match a different row or none.
   */
  @Override
  public void updateFaceBabyId(final String babyId, final String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFaceBabyId.acquire();
    __db.beginTransaction();
    try {
      if (babyId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, babyId);
      }
      if (id == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFaceBabyId.release(_stmt);
    }
  }

  /**
   * Moving a face and its photos to another baby takes this call and updateFaceBabyId separately.
   * Each commits its own transaction, so between the two calls StandardFace and FacePhoto can name
   * different babies.
   */
  @Override
  public void updatePhotoBabyId(final String babyId, final String standardFaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePhotoBabyId.acquire();
    __db.beginTransaction();
    try {
      if (babyId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, babyId);
      }
      // A null standardFaceId matches no row, so nothing is moved.
      if (standardFaceId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, standardFaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePhotoBabyId.release(_stmt);
    }
  }

  /**
   * Each clear method empties one table on its own. Clearing several tables takes several separate
   * calls, and no order between them is set here.
   */
  @Override
  public void clearBabyTable() {
    // Follows the same acquire, transaction and release steps as deleteById, minus the binding.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBabyTable.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is not used, so an already
      // empty table gives the same outcome as a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBabyTable.release(_stmt);
    }
  }

  /**
   * Empties StandardFace alone. FacePhoto rows that refer to those faces stay until
   * clearFacePhotoTable runs.
   */
  @Override
  public void clearStandardFaceTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStandardFaceTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearStandardFaceTable.release(_stmt);
    }
  }

  /**
   * Empties FacePhoto alone. Until photos are stored again, every Baby then fails the five-photo
   * test in queryNewBaby.
   */
  @Override
  public void clearFacePhotoTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFacePhotoTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearFacePhotoTable.release(_stmt);
    }
  }

  /**
   * Empties FilterRule. LocalFilterRule is emptied only by clearLocalFilterRule.
   */
  @Override
  public void clearFilterRuleTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFilterRuleTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearFilterRuleTable.release(_stmt);
    }
  }

  /**
   * Empties LocalFilterRule in its own transaction, like the other clear methods.
   */
  @Override
  public void clearLocalFilterRule() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalFilterRule.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLocalFilterRule.release(_stmt);
    }
  }

  /**
   * Returns the stored Baby with this id as a new object, or null when there is none. Later
   * changes to the row do not reach the returned object.
   */
  @Override
  public Baby queryBabyById(final String babyId) {
    final String _sql = "SELECT * FROM Baby WHERE id = ?";
    // Takes a pooled query object with one argument slot. release in finally hands it back, so it
    // must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (babyId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, babyId);
    }
    // Runs the query on the calling thread. The cursor it returns is closed by the finally block.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException when a column is absent, so renaming a Baby column breaks
      // this read, even though SELECT * tolerates added columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatarUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
      final Baby _result;
      // Only the first row is read, and with no row the result is null. A null babyId never
      // matches, since id = NULL is never true.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final boolean _tmpIsSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp != 0;
        // Arguments go by position into Baby's primary constructor: id, name, birthday, gender,
        // avatarPath, createTime, hasSync. The fifth and seventh land in avatarUrl and isSync
        // through those parameters. Adding a Baby column therefore means changing this call and
        // the matching call in every other read method.
        _result = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even when building a Baby throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The LiveData runs no query until it is observed. It then emits the row as a Baby, or null when
   * the row is missing or deleted. It computes again after any change Room records on the Baby
   * table, even a change to another row.
   */
  @Override
  public LiveData<Baby> observeBabyById(final String babyId) {
    final String _sql = "SELECT * FROM Baby WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (babyId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, babyId);
    }
    // The babyId is bound once, when this LiveData is made, and every rerun of compute() reuses the same
    // _statement. That is why _statement.release() is called only from finalize and not after each
    // query.
    return new android.arch.lifecycle.ComputableLiveData<Baby>() {
      // Kept as a field because addWeakObserver holds the observer only weakly. This reference
      // keeps the observer alive for as long as the ComputableLiveData object lives.
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;

      @Override
      protected Baby compute() {
        // The observer is built and passed to addWeakObserver only on the first run of compute(), so later
        // runs add no more observers. It names the Baby table only.
        if (_observer == null) {
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("Baby") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate makes ComputableLiveData schedule compute again. The tables argument is
              // not read, since only Baby is watched.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reruns the same shared _statement each time, with babyId already bound.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
          final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
          final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatarUrl");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
          final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
          final Baby _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final boolean _tmpIsSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSync);
            _tmpIsSync = _tmp != 0;
            _result = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays in use for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs only when the garbage collector collects this object, so the pooled query goes back
        // to the pool at no fixed time.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns every Baby whose isSync is 0, as a new list. This includes each Baby inserted with the
   * default hasSync of false.
   */
  @Override
  public List<Baby> queryNotSync() {
    final String _sql = "SELECT * FROM Baby WHERE isSync = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatarUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
      // getCount presizes the list. An empty result gives an empty list, never null.
      final List<Baby> _result = new ArrayList<Baby>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is read exactly once and an empty
      // result skips the loop.
      while(_cursor.moveToNext()) {
        final Baby _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final boolean _tmpIsSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp != 0;
        _item = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows marked by updateSynced, or stored with isSync true, appear here. The list is rebuilt on
   * each call.
   */
  @Override
  public List<Baby> queryHasSync() {
    // Using != 0 here and = 0 in queryNotSync, the two queries together cover every row whose
    // isSync is not NULL.
    final String _sql = "SELECT * FROM Baby WHERE isSync != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatarUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
      final List<Baby> _result = new ArrayList<Baby>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Baby _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final boolean _tmpIsSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp != 0;
        _item = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * There is no WHERE and no ORDER BY, so every row is returned in an order SQLite chooses.
   */
  @Override
  public List<Baby> queryAll() {
    final String _sql = "SELECT * FROM Baby";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatarUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
      final List<Baby> _result = new ArrayList<Baby>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Baby _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final boolean _tmpIsSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp != 0;
        _item = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns synced babies whose avatarUrl does not start with http: a path such as /files/a.jpg is
   * included, and a value starting with http is not. An empty avatarUrl is included, since '' NOT
   * LIKE 'http%' is true, even though hasAvatar is false for it.
   */
  @Override
  public List<Baby> queryLocalAvatar() {
    // Rows with a NULL avatarUrl are left out, because NULL NOT LIKE gives NULL. SQLite LIKE
    // ignores ASCII case by default, so a value starting with 'HTTP' is also treated as starting
    // with http and excluded.
    final String _sql = "SELECT * FROM Baby WHERE isSync != 0 AND avatarUrl NOT LIKE 'http%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatarUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
      final List<Baby> _result = new ArrayList<Baby>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Baby _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final boolean _tmpIsSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp != 0;
        _item = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter as queryHasSync, but as LiveData. It builds a fresh list, possibly empty, after
   * each change to the Baby table.
   */
  @Override
  public LiveData<List<Baby>> observeHasSync() {
    final String _sql = "SELECT * FROM Baby WHERE isSync != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same pattern as observeBabyById: one _statement shared by every run of compute(), with release() called
    // only from finalize.
    return new android.arch.lifecycle.ComputableLiveData<List<Baby>>() {
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<Baby> compute() {
        if (_observer == null) {
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("Baby") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
          final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
          final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatarUrl");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
          final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
          final List<Baby> _result = new ArrayList<Baby>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Baby _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final boolean _tmpIsSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSync);
            _tmpIsSync = _tmp != 0;
            _item = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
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
    }.getLiveData();
  }

  @Override
  public Baby queryNewBaby(final String babyId) {
    // Picks an unsynced baby that is not listed in BabyIgnore under the given babyId and that has
    // at least 5 FacePhoto rows. For example, 4 photos leave it out and 5 let it in. There is no
    // ORDER BY, so which match comes first is up to SQLite, and only that one row is returned.
    final String _sql = "SELECT * FROM Baby WHERE isSync = 0 AND id NOT IN (SELECT ignoreBabyId FROM BabyIgnore WHERE babyId = ?) AND (SELECT count(id) FROM FacePhoto WHERE babyId=Baby.id) >= 5";
    // count(id) counts only FacePhoto rows whose id is not NULL. The one argument slot is for the
    // ? inside the BabyIgnore subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null babyId makes babyId = NULL match nothing, so the ignore subquery is empty and
    // excludes no baby. Separately, if any matching ignoreBabyId is NULL, NOT IN yields NULL for
    // every row and no baby is returned.
    if (babyId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, babyId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatarUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
      final Baby _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final boolean _tmpIsSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp != 0;
        _result = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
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
   * Lists the ignoreBabyId values stored for babyId, the same set that queryNewBaby excludes. Each
   * matching row gives one entry, so a pair stored twice appears twice, and no match gives an
   * empty list.
   */
  @Override
  public List<String> queryIgnoreIdsByBabyId(final String babyId) {
    final String _sql = "SELECT ignoreBabyId FROM BabyIgnore WHERE babyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (babyId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, babyId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized from the row count. The order of entries is whatever SQLite returns, as there is no
      // ORDER BY.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only selected column. NULL ignoreBabyId values come back as null entries
        // in the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
