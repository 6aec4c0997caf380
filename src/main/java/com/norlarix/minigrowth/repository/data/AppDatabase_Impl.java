/*
 * Builds and checks the SQLite schema behind the app's Room database and hands out its data access
 * objects. createOpenHelper wires a RoomOpenHelper delegate that creates or drops six tables, runs
 * registered callbacks, and on open stores the database and starts invalidation tracking; after a
 * migration it compares each of the six tables with its expected column layout and throws on any
 * difference. createInvalidationTracker watches the same six tables, and clearAllTables empties
 * them in one transaction. The DAO getters build their implementations lazily on this shared
 * instance.
 */
package com.norlarix.minigrowth.repository.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances stay null until first requested. They are volatile so that the unlocked
   * fast path in each getter sees a fully built object.
   */
  private volatile FaceDao _faceDao;

  private volatile PhotoDao _photoDao;

  private volatile BabyDao _babyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate receives schema version 3, which RoomOpenHelper compares with the version
    // stored in the database file to choose between creating and migrating. The first string
    // passed after the delegate equals the value createAllTables writes into room_master_table, so
    // a schema that changed without a new hash is detected on open.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Baby is keyed by a text id. Only createTime and isSync are NOT NULL, and the other
        // columns accept null. IF NOT EXISTS lets this statement run harmlessly when the table
        // already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Baby` (`id` TEXT NOT NULL, `name` TEXT, `birthday` TEXT, `gender` TEXT, `avatarUrl` TEXT, `createTime` INTEGER NOT NULL, `isSync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // faceFeature is stored as a NOT NULL BLOB, so an insert with a null byte array fails the
        // constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StandardFace` (`id` TEXT NOT NULL, `babyId` TEXT NOT NULL, `faceFeature` BLOB NOT NULL, `faceHash` TEXT NOT NULL, `localPath` TEXT, `fileDate` INTEGER NOT NULL, `rect` TEXT NOT NULL, `orient` INTEGER NOT NULL, `faceCount` INTEGER NOT NULL, `isSync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // FacePhoto is keyed by the pair (babyId, photoHash), not by id, so one photoHash may
        // appear once for each baby. A plain insert of a second row with the same pair fails,
        // while the id column carries no uniqueness rule at all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FacePhoto` (`id` TEXT NOT NULL, `babyId` TEXT NOT NULL, `standardFaceId` TEXT, `localPath` TEXT, `cloudUrl` TEXT, `ossObjectName` TEXT, `isSync` INTEGER NOT NULL, `photoHash` TEXT NOT NULL, `fileDate` INTEGER NOT NULL, `orderDate` INTEGER NOT NULL, `compareSore` REAL NOT NULL, `faceRect` TEXT, `faceHash` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `isDel` INTEGER NOT NULL, `isUpdate` INTEGER NOT NULL, PRIMARY KEY(`babyId`, `photoHash`))");
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row, and new ids keep
        // growing past the largest one ever used.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FilterRule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `babyId` TEXT, `rule` TEXT NOT NULL, `type` TEXT NOT NULL, `isSync` INTEGER NOT NULL)");
        // LocalFilterRule has the same shape as FilterRule but lacks the isSync column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFilterRule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `babyId` TEXT, `rule` TEXT NOT NULL, `type` TEXT NOT NULL)");
        // Nothing stops the same (babyId, ignoreBabyId) pair from being stored twice, because only
        // the autoincrement id is unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BabyIgnore` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `babyId` TEXT NOT NULL, `ignoreBabyId` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row in room_master_table, however
        // many times this runs. Later opens read that row to compare the stored hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"601585cde52e513d1b3646045c397001\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped. room_master_table survives, and its row is
        // overwritten when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `Baby`");
        _db.execSQL("DROP TABLE IF EXISTS `StandardFace`");
        _db.execSQL("DROP TABLE IF EXISTS `FacePhoto`");
        _db.execSQL("DROP TABLE IF EXISTS `FilterRule`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFilterRule`");
        _db.execSQL("DROP TABLE IF EXISTS `BabyIgnore`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was registered, so the null check is needed before
        // looping. The loop walks the list by index and calls each callback's onCreate in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before any callback runs, so both
        // already see the open database.
        mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table an expected TableInfo is built, holding each column's SQL type, its NOT
        // NULL flag, and its primary key position. That position is 1-based and is 0 for columns
        // outside the key. The expected info is then compared with TableInfo.read on the live
        // database.
        final HashMap<String, TableInfo.Column> _columnsBaby = new HashMap<String, TableInfo.Column>(7);
        _columnsBaby.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBaby.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBaby.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsBaby.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsBaby.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0));
        _columnsBaby.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsBaby.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaby = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaby = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaby = new TableInfo("Baby", _columnsBaby, _foreignKeysBaby, _indicesBaby);
        final TableInfo _existingBaby = TableInfo.read(_db, "Baby");
        // A mismatch in any column's type, nullability or key position throws, and the message
        // carries both the expected and the found layouts. The exception stops the database from
        // opening, so a migration has to produce exactly this layout.
        if (! _infoBaby.equals(_existingBaby)) {
          throw new IllegalStateException("Migration didn't properly handle Baby(com.norlarix.minigrowth.repository.data.Baby).\n"
                  + " Expected:\n" + _infoBaby + "\n"
                  + " Found:\n" + _existingBaby);
        }
        final HashMap<String, TableInfo.Column> _columnsStandardFace = new HashMap<String, TableInfo.Column>(10);
        _columnsStandardFace.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsStandardFace.put("babyId", new TableInfo.Column("babyId", "TEXT", true, 0));
        _columnsStandardFace.put("faceFeature", new TableInfo.Column("faceFeature", "BLOB", true, 0));
        _columnsStandardFace.put("faceHash", new TableInfo.Column("faceHash", "TEXT", true, 0));
        _columnsStandardFace.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsStandardFace.put("fileDate", new TableInfo.Column("fileDate", "INTEGER", true, 0));
        _columnsStandardFace.put("rect", new TableInfo.Column("rect", "TEXT", true, 0));
        _columnsStandardFace.put("orient", new TableInfo.Column("orient", "INTEGER", true, 0));
        _columnsStandardFace.put("faceCount", new TableInfo.Column("faceCount", "INTEGER", true, 0));
        _columnsStandardFace.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStandardFace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStandardFace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStandardFace = new TableInfo("StandardFace", _columnsStandardFace, _foreignKeysStandardFace, _indicesStandardFace);
        final TableInfo _existingStandardFace = TableInfo.read(_db, "StandardFace");
        if (! _infoStandardFace.equals(_existingStandardFace)) {
          throw new IllegalStateException("Migration didn't properly handle StandardFace(com.norlarix.minigrowth.repository.data.StandardFace).\n"
                  + " Expected:\n" + _infoStandardFace + "\n"
                  + " Found:\n" + _existingStandardFace);
        }
        final HashMap<String, TableInfo.Column> _columnsFacePhoto = new HashMap<String, TableInfo.Column>(17);
        // In FacePhoto, id has position 0 while babyId is 1 and photoHash is 2. These positions
        // follow the order in PRIMARY KEY(babyId, photoHash), and swapping them would fail
        // validation.
        _columnsFacePhoto.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsFacePhoto.put("babyId", new TableInfo.Column("babyId", "TEXT", true, 1));
        _columnsFacePhoto.put("standardFaceId", new TableInfo.Column("standardFaceId", "TEXT", false, 0));
        _columnsFacePhoto.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsFacePhoto.put("cloudUrl", new TableInfo.Column("cloudUrl", "TEXT", false, 0));
        _columnsFacePhoto.put("ossObjectName", new TableInfo.Column("ossObjectName", "TEXT", false, 0));
        _columnsFacePhoto.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0));
        _columnsFacePhoto.put("photoHash", new TableInfo.Column("photoHash", "TEXT", true, 2));
        _columnsFacePhoto.put("fileDate", new TableInfo.Column("fileDate", "INTEGER", true, 0));
        _columnsFacePhoto.put("orderDate", new TableInfo.Column("orderDate", "INTEGER", true, 0));
        // compareSore is expected as a NOT NULL REAL column, and the name must match the column
        // created in createAllTables character for character.
        _columnsFacePhoto.put("compareSore", new TableInfo.Column("compareSore", "REAL", true, 0));
        _columnsFacePhoto.put("faceRect", new TableInfo.Column("faceRect", "TEXT", false, 0));
        _columnsFacePhoto.put("faceHash", new TableInfo.Column("faceHash", "TEXT", false, 0));
        _columnsFacePhoto.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsFacePhoto.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsFacePhoto.put("isDel", new TableInfo.Column("isDel", "INTEGER", true, 0));
        _columnsFacePhoto.put("isUpdate", new TableInfo.Column("isUpdate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFacePhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFacePhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFacePhoto = new TableInfo("FacePhoto", _columnsFacePhoto, _foreignKeysFacePhoto, _indicesFacePhoto);
        final TableInfo _existingFacePhoto = TableInfo.read(_db, "FacePhoto");
        if (! _infoFacePhoto.equals(_existingFacePhoto)) {
          throw new IllegalStateException("Migration didn't properly handle FacePhoto(com.norlarix.minigrowth.repository.data.FacePhoto).\n"
                  + " Expected:\n" + _infoFacePhoto + "\n"
                  + " Found:\n" + _existingFacePhoto);
        }
        final HashMap<String, TableInfo.Column> _columnsFilterRule = new HashMap<String, TableInfo.Column>(5);
        // The expected layout here records only the INTEGER type and key position 1. The
        // AUTOINCREMENT keyword itself is not part of what gets compared.
        _columnsFilterRule.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFilterRule.put("babyId", new TableInfo.Column("babyId", "TEXT", false, 0));
        _columnsFilterRule.put("rule", new TableInfo.Column("rule", "TEXT", true, 0));
        _columnsFilterRule.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsFilterRule.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterRule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterRule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilterRule = new TableInfo("FilterRule", _columnsFilterRule, _foreignKeysFilterRule, _indicesFilterRule);
        final TableInfo _existingFilterRule = TableInfo.read(_db, "FilterRule");
        if (! _infoFilterRule.equals(_existingFilterRule)) {
          throw new IllegalStateException("Migration didn't properly handle FilterRule(com.norlarix.minigrowth.repository.data.FilterRule).\n"
                  + " Expected:\n" + _infoFilterRule + "\n"
                  + " Found:\n" + _existingFilterRule);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalFilterRule = new HashMap<String, TableInfo.Column>(4);
        _columnsLocalFilterRule.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocalFilterRule.put("babyId", new TableInfo.Column("babyId", "TEXT", false, 0));
        _columnsLocalFilterRule.put("rule", new TableInfo.Column("rule", "TEXT", true, 0));
        _columnsLocalFilterRule.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFilterRule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFilterRule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalFilterRule = new TableInfo("LocalFilterRule", _columnsLocalFilterRule, _foreignKeysLocalFilterRule, _indicesLocalFilterRule);
        final TableInfo _existingLocalFilterRule = TableInfo.read(_db, "LocalFilterRule");
        if (! _infoLocalFilterRule.equals(_existingLocalFilterRule)) {
          throw new IllegalStateException("Migration didn't properly handle LocalFilterRule(com.norlarix.minigrowth.repository.data.LocalFilterRule).\n"
                  + " Expected:\n" + _infoLocalFilterRule + "\n"
                  + " Found:\n" + _existingLocalFilterRule);
        }
        final HashMap<String, TableInfo.Column> _columnsBabyIgnore = new HashMap<String, TableInfo.Column>(3);
        // In BabyIgnore, both babyId and ignoreBabyId must be NOT NULL text columns in the live
        // table.
        _columnsBabyIgnore.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBabyIgnore.put("babyId", new TableInfo.Column("babyId", "TEXT", true, 0));
        _columnsBabyIgnore.put("ignoreBabyId", new TableInfo.Column("ignoreBabyId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBabyIgnore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBabyIgnore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBabyIgnore = new TableInfo("BabyIgnore", _columnsBabyIgnore, _foreignKeysBabyIgnore, _indicesBabyIgnore);
        final TableInfo _existingBabyIgnore = TableInfo.read(_db, "BabyIgnore");
        if (! _infoBabyIgnore.equals(_existingBabyIgnore)) {
          throw new IllegalStateException("Migration didn't properly handle BabyIgnore(com.norlarix.minigrowth.repository.data.BabyIgnore).\n"
                  + " Expected:\n" + _infoBabyIgnore + "\n"
                  + " Found:\n" + _existingBabyIgnore);
        }
      }
    }, "601585cde52e513d1b3646045c397001", "d599a35414f6d426a2af570ba29fd0a4");
    // The database file name comes from the configuration. openHelper is installed as the
    // callback, so its create, upgrade and open hooks run whenever the underlying SQLite helper
    // opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    // The concrete SQLite helper is built by the factory held in the configuration, not
    // constructed directly, so the SQLite implementation can be replaced there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the table names in createAllTables exactly. The tracker can only
    // report changes for tables listed here, so a new entity table must also be added to this
    // list.
    return new InvalidationTracker(this, "Baby","StandardFace","FacePhoto","FilterRule","LocalFilterRule","BabyIgnore");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because deleting every row and running VACUUM
    // can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes share one transaction, so either all the tables end up empty or, on
      // failure, none of them change.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Baby`");
      _db.execSQL("DELETE FROM `StandardFace`");
      _db.execSQL("DELETE FROM `FacePhoto`");
      _db.execSQL("DELETE FROM `FilterRule`");
      _db.execSQL("DELETE FROM `LocalFilterRule`");
      _db.execSQL("DELETE FROM `BabyIgnore`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so an exception before setTransactionSuccessful rolls the
      // deletes back. The checkpoint that follows copies the write-ahead log into the main file so
      // the freed pages can be reclaimed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller still holds an outer transaction,
      // the file is therefore left unshrunk rather than failing here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FaceDao getFaceDao() {
    // Double-checked lazy creation. The volatile field lets the unlocked read see a fully built
    // object, and the second null check inside the lock stops two threads each creating an
    // instance.
    if (_faceDao != null) {
      return _faceDao;
    } else {
      synchronized(this) {
        if(_faceDao == null) {
          // The DAO receives this database instance, so every query it runs goes through the same
          // open helper and invalidation tracker.
          _faceDao = new FaceDao_Impl(this);
        }
        return _faceDao;
      }
    }
  }

  @Override
  public PhotoDao getPhotoDao() {
    // Same lazy pattern.
    if (_photoDao != null) {
      return _photoDao;
    } else {
      synchronized(this) {
        if(_photoDao == null) {
          _photoDao = new PhotoDao_Impl(this);
        }
        return _photoDao;
      }
    }
  }

  @Override
  public BabyDao getBabyDao() {
    // Same lazy pattern.
    if (_babyDao != null) {
      return _babyDao;
    } else {
      synchronized(this) {
        if(_babyDao == null) {
          _babyDao = new BabyDao_Impl(this);
        }
        return _babyDao;
      }
    }
  }
}
