package com.norlarix.minigrowth.repository.data;

import android.arch.b.a.h;
import android.arch.b.b.ac;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.arch.b.b.w;
import android.arch.b.b.z;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements BabyDao over the Baby table and also writes BabyIgnore, StandardFace, FacePhoto,
 * FilterRule and LocalFilterRule. Each write method calls __db.h() first and __db.j() after the
 * statement, and calls __db.i() in finally so it runs even when the statement throws.
 */
@SuppressWarnings("unchecked")
public class BabyDaoImpl implements BabyDao {
  private final w __db;

  private final j __insertionAdapterOfBaby;

  private final j __insertionAdapterOfBabyIgnore;

  private final i __updateAdapterOfBaby;

  private final ac __preparedStmtOfDeleteById;

  private final ac __preparedStmtOfUpdateSynced;

  private final ac __preparedStmtOfUpdateFaceBabyId;

  private final ac __preparedStmtOfUpdatePhotoBabyId;

  private final ac __preparedStmtOfClearBabyTable;

  private final ac __preparedStmtOfClearStandardFaceTable;

  private final ac __preparedStmtOfClearFacePhotoTable;

  private final ac __preparedStmtOfClearFilterRuleTable;

  private final ac __preparedStmtOfClearLocalFilterRule;

  public BabyDaoImpl(w __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaby = new j<Baby>(__db) {
      @Override
      public String a() {
        // OR IGNORE skips a row that conflicts with a stored one, such as a repeated id, and
        // leaves the stored row unchanged. insert therefore never overwrites; field changes go
        // through updateBaby.
        return "INSERT OR IGNORE INTO `Baby`(`id`,`name`,`birthday`,`gender`,`avatarUrl`,`createTime`,`isSync`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void a(h stmt, Baby value) {
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getName());
        }
        if (value.getBirthday() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getBirthday());
        }
        if (value.getGender() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getGender());
        }
        if (value.getAvatarUrl() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getAvatarUrl());
        }
        // createTime is bound with no null branch, unlike the String columns.
        stmt.a(6, value.getCreateTime());
        final int _tmp;
        // isSync is stored as 1 or 0. Every read turns any nonzero value into true.
        _tmp = value.isSync() ? 1 : 0;
        stmt.a(7, _tmp);
      }
    };
    this.__insertionAdapterOfBabyIgnore = new j<BabyIgnore>(__db) {
      @Override
      public String a() {
        // nullif turns an id of 0 into NULL, so a BabyIgnore left at id 0 reaches the table as
        // NULL rather than 0, while an id of 7 stays 7. OR ABORT means a constraint conflict
        // raises an error instead of being skipped.
        return "INSERT OR ABORT INTO `BabyIgnore`(`id`,`babyId`,`ignoreBabyId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void a(h stmt, BabyIgnore value) {
        stmt.a(1, value.getId());
        if (value.getBabyId() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getBabyId());
        }
        if (value.getIgnoreBabyId() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getIgnoreBabyId());
        }
      }
    };
    this.__updateAdapterOfBaby = new i<Baby>(__db) {
      @Override
      public String a() {
        return "UPDATE OR ABORT `Baby` SET `id` = ?,`name` = ?,`birthday` = ?,`gender` = ?,`avatarUrl` = ?,`createTime` = ?,`isSync` = ? WHERE `id` = ?";
      }

      @Override
      public void a(h stmt, Baby value) {
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getName());
        }
        if (value.getBirthday() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getBirthday());
        }
        if (value.getGender() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getGender());
        }
        if (value.getAvatarUrl() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getAvatarUrl());
        }
        stmt.a(6, value.getCreateTime());
        final int _tmp;
        _tmp = value.isSync() ? 1 : 0;
        stmt.a(7, _tmp);
        // Slot 8 is the WHERE key and repeats the id from slot 1, so the matched row keeps its id.
        // A null id matches no row and nothing changes.
        if (value.getId() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new ac(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM Baby WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSynced = new ac(__db) {
      @Override
      public String a() {
        final String _query = "UPDATE Baby SET isSync = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFaceBabyId = new ac(__db) {
      @Override
      public String a() {
        // Matches StandardFace by its own id, whereas updatePhotoBabyId matches FacePhoto by
        // standardFaceId.
        final String _query = "UPDATE StandardFace SET babyId = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePhotoBabyId = new ac(__db) {
      @Override
      public String a() {
        // Moves every FacePhoto row that has the given standardFaceId, not just one row.
        final String _query = "UPDATE FacePhoto SET babyId = ? WHERE standardFaceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearBabyTable = new ac(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM Baby";
        return _query;
      }
    };
    this.__preparedStmtOfClearStandardFaceTable = new ac(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM StandardFace";
        return _query;
      }
    };
    this.__preparedStmtOfClearFacePhotoTable = new ac(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM FacePhoto";
        return _query;
      }
    };
    this.__preparedStmtOfClearFilterRuleTable = new ac(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM FilterRule";
        return _query;
      }
    };
    this.__preparedStmtOfClearLocalFilterRule = new ac(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM LocalFilterRule";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Baby baby) {
    __db.h();
    try {
      __insertionAdapterOfBaby.a(baby);
      __db.j();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertIgnore(final BabyIgnore babyIgnore) {
    __db.h();
    try {
      __insertionAdapterOfBabyIgnore.a(babyIgnore);
      __db.j();
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateBaby(final Baby baby) {
    __db.h();
    try {
      __updateAdapterOfBaby.a(baby);
      __db.j();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteById(final String babyId) {
    final h _stmt = __preparedStmtOfDeleteById.c();
    __db.h();
    try {
      // A null babyId deletes nothing, since id = NULL matches no row.
      if (babyId == null) {
        _stmt.a(1);
      } else {
        _stmt.a(1, babyId);
      }
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      // The statement is handed back through a() in finally, after __db.i(), so it is returned on
      // failure too.
      __preparedStmtOfDeleteById.a(_stmt);
    }
  }

  @Override
  public void updateSynced(final String babyId) {
    // A null babyId marks nothing as synced.
    final h _stmt = __preparedStmtOfUpdateSynced.c();
    __db.h();
    try {
      if (babyId == null) {
        _stmt.a(1);
      } else {
        _stmt.a(1, babyId);
      }
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      __preparedStmtOfUpdateSynced.a(_stmt);
    }
  }

  @Override
  public void updateFaceBabyId(final String babyId, final String id) {
    final h _stmt = __preparedStmtOfUpdateFaceBabyId.c();
    __db.h();
    try {
      if (babyId == null) {
        _stmt.a(1);
      } else {
        _stmt.a(1, babyId);
      }
      if (id == null) {
        _stmt.a(2);
      } else {
        _stmt.a(2, id);
      }
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      __preparedStmtOfUpdateFaceBabyId.a(_stmt);
    }
  }

  @Override
  public void updatePhotoBabyId(final String babyId, final String standardFaceId) {
    final h _stmt = __preparedStmtOfUpdatePhotoBabyId.c();
    __db.h();
    try {
      if (babyId == null) {
        _stmt.a(1);
      } else {
        _stmt.a(1, babyId);
      }
      if (standardFaceId == null) {
        _stmt.a(2);
      } else {
        _stmt.a(2, standardFaceId);
      }
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      __preparedStmtOfUpdatePhotoBabyId.a(_stmt);
    }
  }

  /**
   * Each clear method empties one table on its own. Clearing several tables takes several separate
   * calls, and no order between them is set here.
   */
  @Override
  public void clearBabyTable() {
    final h _stmt = __preparedStmtOfClearBabyTable.c();
    __db.h();
    try {
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      __preparedStmtOfClearBabyTable.a(_stmt);
    }
  }

  @Override
  public void clearStandardFaceTable() {
    final h _stmt = __preparedStmtOfClearStandardFaceTable.c();
    __db.h();
    try {
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      __preparedStmtOfClearStandardFaceTable.a(_stmt);
    }
  }

  @Override
  public void clearFacePhotoTable() {
    final h _stmt = __preparedStmtOfClearFacePhotoTable.c();
    __db.h();
    try {
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      __preparedStmtOfClearFacePhotoTable.a(_stmt);
    }
  }

  @Override
  public void clearFilterRuleTable() {
    final h _stmt = __preparedStmtOfClearFilterRuleTable.c();
    __db.h();
    try {
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      __preparedStmtOfClearFilterRuleTable.a(_stmt);
    }
  }

  @Override
  public void clearLocalFilterRule() {
    final h _stmt = __preparedStmtOfClearLocalFilterRule.c();
    __db.h();
    try {
      _stmt.b();
      __db.j();
    } finally {
      __db.i();
      __preparedStmtOfClearLocalFilterRule.a(_stmt);
    }
  }

  @Override
  public Baby queryBabyById(final String babyId) {
    final String _sql = "SELECT * FROM Baby WHERE id = ?";
    final z _statement = z.a(_sql, 1);
    if (babyId == null) {
      _statement.a(1);
    } else {
      _statement.a(1, babyId);
    }
    final Cursor _cursor = __db.a(_statement);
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
        _result = new Baby(_tmpId,_tmpName,_tmpBirthday,_tmpGender,_tmpAvatarUrl,_tmpCreateTime,_tmpIsSync);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even when building a Baby throws.
      _cursor.close();
      _statement.d();
    }
  }

  @Override
  public LiveData<Baby> observeBabyById(final String babyId) {
    final String _sql = "SELECT * FROM Baby WHERE id = ?";
    final z _statement = z.a(_sql, 1);
    if (babyId == null) {
      _statement.a(1);
    } else {
      _statement.a(1, babyId);
    }
    // The babyId is bound once, when this LiveData is made, and every rerun of c() reuses the same
    // _statement. That is why _statement.d() is called only from finalize and not after each
    // query.
    return new android.arch.lifecycle.b_2<Baby>() {
      private android.arch.b.b.o.b_2 _observer;

      @Override
      protected Baby c() {
        // The observer is built and passed to __db.k().b() only on the first run of c(), so later
        // runs add no more observers. It names the Baby table only.
        if (_observer == null) {
          _observer = new android.arch.b.b.o.b_2("Baby") {
            @Override
            public void a(@NonNull Set<String> tables) {
              b();
            }
          };
          __db.k().b(_observer);
        }
        final Cursor _cursor = __db.a(_statement);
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
        }
      }

      @Override
      protected void finalize() {
        _statement.d();
      }
    }.a();
  }

  @Override
  public List<Baby> queryNotSync() {
    final String _sql = "SELECT * FROM Baby WHERE isSync = 0";
    final z _statement = z.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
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
      _statement.d();
    }
  }

  @Override
  public List<Baby> queryHasSync() {
    // Using != 0 here and = 0 in queryNotSync, the two queries together cover every row whose
    // isSync is not NULL.
    final String _sql = "SELECT * FROM Baby WHERE isSync != 0";
    final z _statement = z.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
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
      _statement.d();
    }
  }

  @Override
  public List<Baby> queryAll() {
    final String _sql = "SELECT * FROM Baby";
    final z _statement = z.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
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
      _statement.d();
    }
  }

  @Override
  public List<Baby> queryLocalAvatar() {
    // Rows with a NULL avatarUrl are left out, because NULL NOT LIKE gives NULL. SQLite LIKE
    // ignores ASCII case by default, so a value starting with 'HTTP' is also treated as starting
    // with http and excluded.
    final String _sql = "SELECT * FROM Baby WHERE isSync != 0 AND avatarUrl NOT LIKE 'http%'";
    final z _statement = z.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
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
      _statement.d();
    }
  }

  @Override
  public LiveData<List<Baby>> observeHasSync() {
    final String _sql = "SELECT * FROM Baby WHERE isSync != 0";
    final z _statement = z.a(_sql, 0);
    // Same pattern as observeBabyById: one _statement shared by every run of c(), with d() called
    // only from finalize.
    return new android.arch.lifecycle.b_2<List<Baby>>() {
      private android.arch.b.b.o.b_2 _observer;

      @Override
      protected List<Baby> c() {
        if (_observer == null) {
          _observer = new android.arch.b.b.o.b_2("Baby") {
            @Override
            public void a(@NonNull Set<String> tables) {
              b();
            }
          };
          __db.k().b(_observer);
        }
        final Cursor _cursor = __db.a(_statement);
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
        _statement.d();
      }
    }.a();
  }

  @Override
  public Baby queryNewBaby(final String userId) {
    // Picks an unsynced baby that is not listed in BabyIgnore under the given userId and that has
    // at least 5 FacePhoto rows. For example, 4 photos leave it out and 5 let it in. There is no
    // ORDER BY, so which match comes first is up to SQLite, and only that one row is returned.
    final String _sql = "SELECT * FROM Baby WHERE isSync = 0 AND id NOT IN (SELECT ignoreBabyId FROM BabyIgnore WHERE babyId = ?) AND (SELECT count(id) FROM FacePhoto WHERE babyId=Baby.id) >= 5";
    final z _statement = z.a(_sql, 1);
    // A null userId makes babyId = NULL match nothing, so the ignore subquery is empty and
    // excludes no baby. Separately, if any matching ignoreBabyId is NULL, NOT IN yields NULL for
    // every row and no baby is returned.
    if (userId == null) {
      _statement.a(1);
    } else {
      _statement.a(1, userId);
    }
    final Cursor _cursor = __db.a(_statement);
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
      _statement.d();
    }
  }

  @Override
  public List<String> queryIgnoreIdsByBabyId(final String babyId) {
    final String _sql = "SELECT ignoreBabyId FROM BabyIgnore WHERE babyId = ?";
    final z _statement = z.a(_sql, 1);
    if (babyId == null) {
      _statement.a(1);
    } else {
      _statement.a(1, babyId);
    }
    final Cursor _cursor = __db.a(_statement);
    try {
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
      _statement.d();
    }
  }
}
