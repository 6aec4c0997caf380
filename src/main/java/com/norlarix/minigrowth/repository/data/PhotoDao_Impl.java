/*
 * Maps each PhotoDao call onto SQL against one RoomDatabase. Entity writes go through insertion,
 * deletion and update adapters that bind an object's fields into numbered slots. Column-level
 * writes go through shared prepared statements with fixed SQL. Reads turn cursor rows back into
 * FacePhoto, FilterRule or LocalFilterRule objects, finding columns by name. The constructor
 * builds every adapter and statement once, and each method borrows one, binds it, runs it and
 * hands it back. Observing reads wrap a bound query in ComputableLiveData, which registers an
 * invalidation observer on FacePhoto and reruns the query after each write to that table.
 */
package com.norlarix.minigrowth.repository.data;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This is the Room implementation of PhotoDao over the FacePhoto, FilterRule and LocalFilterRule
 * tables. Every write runs inside its own transaction. Every one-shot read acquires a pooled query
 * and releases it in a finally block.
 */
public class PhotoDao_Impl implements PhotoDao {
    /**
     * This is the one database this object works on. Every write method begins and ends a
     * transaction on it, and every read method passes its query to it, so all work here shares its
     * connections and its invalidation tracker.
     */
    private final RoomDatabase __db;
    /**
     * Used by insertFacePhoto only. Its bind method fills all seventeen FacePhoto columns, and the
     * column list in its SQL fixes which slot number holds which field.
     */
    private final EntityInsertionAdapter<FacePhoto> __insertionAdapterOfFacePhoto;
    /**
     * One converter instance is shared by every adapter and read. It turns faceRect into text and
     * back.
     */
    private final Converters __rectConverter = new Converters();
    /**
     * Used by insertFilterRule only. It binds five slots, ending with isSync.
     */
    private final EntityInsertionAdapter<FilterRule> __insertionAdapterOfFilterRule;
    /**
     * Used by insertLocalFilterRule only. It binds four slots, because LocalFilterRule has no
     * isSync column.
     */
    private final EntityInsertionAdapter<LocalFilterRule> __insertionAdapterOfLocalFilterRule;
    /**
     * Used by deleteFacePhoto. It reads nothing from the photo except its two key fields, babyId
     * and photoHash.
     */
    private final EntityDeletionOrUpdateAdapter<FacePhoto> __deletionAdapterOfFacePhoto;
    /**
     * Shared by updateFacePhoto and updateFacePhotoRecord. It binds nineteen slots: seventeen new
     * column values, then the babyId and photoHash that locate the row.
     */
    private final EntityDeletionOrUpdateAdapter<FacePhoto> __updateAdapterOfFacePhoto;
    /**
     * Each shared statement below pairs one fixed SQL text with the method of the matching name.
     * That method acquires the statement, binds values into its numbered slots, runs it and
     * releases it. Values never become part of the SQL text itself.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteFacePhotosByBabyId;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFacePhotoOrderDate;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFacePhotoLocalPath;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFacePhotoSync;
    private final SharedSQLiteStatement __preparedStmtOfMoveFacePhotosToBaby;
    private final SharedSQLiteStatement __preparedStmtOfDeleteLocalFilterRulesByBabyId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteFilterRulesByBabyId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOrphanLocalFilterRules;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOrphanLocalFilterRulesByRule;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFacePhotoCloudUrl;

    /**
     * All adapters and shared statements are created once here and reused for the life of this
     * DAO. Each one is tied to the database passed in.
     */
    public PhotoDao_Impl(RoomDatabase database) {
        // Every adapter and statement below takes this same database. Writes made through any of
        // them therefore land in the transaction that the calling method began on it.
        this.__db = database;
        // FacePhoto declares id, babyId and photoHash non-null in Kotlin. The NULL branches in
        // this bind method mainly serve the nullable fields standardFaceId, localPath, cloudUrl,
        // ossObjectName and faceHash.
        this.__insertionAdapterOfFacePhoto = new EntityInsertionAdapter<FacePhoto>(database) {

            // Slot numbers start at 1 and must follow the column list in createQuery below one for
            // one: id is 1, babyId is 2, and so on up to isUpdate at 17. A new column needs a new
            // slot here and a new name and placeholder there, both in the same position.
            @Override
            public void bind(SupportSQLiteStatement statement, FacePhoto value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getBabyId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getBabyId());
                }
                if (value.getStandardFaceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStandardFaceId());
                }
                if (value.getLocalPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLocalPath());
                }
                if (value.getCloudUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCloudUrl());
                }
                if (value.getOssObjectName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getOssObjectName());
                }
                // isSync binds as 1 or 0. With the default of false, a newly inserted photo starts
                // at 0, so it appears in getUnsyncedUploadedFacePhotos once it also has a
                // cloudUrl.
                statement.bindLong(7, value.isSync() ? 1 : 0);
                if (value.getPhotoHash() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPhotoHash());
                }
                // Both dates bind unchanged as 64-bit integers. Because orderDate is stored as an
                // integer, ORDER BY orderDate DESC compares numbers, so 1000 sorts above 999
                // rather than by text.
                statement.bindLong(9, value.getFileDate());
                statement.bindLong(10, value.getOrderDate());
                // compareSore is widened from float to double for storage and narrowed back with
                // getFloat when read. The widening is exact, so a value written through this DAO
                // reads back unchanged.
                statement.bindDouble(11, value.getCompareSore());
                // faceRect is stored as text produced by the shared converter. A null result from
                // the converter is stored as SQL NULL.
                String _tmp = PhotoDao_Impl.this.__rectConverter.rectToString(value.getFaceRect());
                if (_tmp == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp);
                }
                if (value.getFaceHash() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getFaceHash());
                }
                // width and height bind as plain integers. FacePhoto's default of 0 is stored as
                // 0, not as NULL.
                statement.bindLong(14, value.getWidth());
                statement.bindLong(15, value.getHeight());
                // isDel and isUpdate are stored as 1 or 0. The sync queries below compare them
                // with those two values.
                statement.bindLong(16, value.isDel() ? 1 : 0);
                statement.bindLong(17, value.isUpdate() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // INSERT OR IGNORE drops a row that breaks a key or uniqueness constraint without
                // raising an error. Inserting a photo that is already stored leaves the stored row
                // exactly as it was. Use the update adapter to change an existing photo.
                return "INSERT OR IGNORE INTO `FacePhoto`(`id`,`babyId`,`standardFaceId`,`localPath`,`cloudUrl`,`ossObjectName`,`isSync`,`photoHash`,`fileDate`,`orderDate`,`compareSore`,`faceRect`,`faceHash`,`width`,`height`,`isDel`,`isUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__insertionAdapterOfFilterRule = new EntityInsertionAdapter<FilterRule>(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, FilterRule value) {
                // The int id is widened to long. A value of 0 is later mapped to NULL by nullif in
                // the SQL.
                statement.bindLong(1, value.getId());
                // A null babyId stores NULL here. deleteFilterRulesByBabyId also compares with `=
                // ?`, so it can never remove such a row.
                if (value.getBabyId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getBabyId());
                }
                if (value.getRule() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getRule());
                }
                if (value.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getType());
                }
                // isSync is stored as 1 or 0 and read back as true for any nonzero value.
                statement.bindLong(5, value.isSync() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which lets an integer primary key take
                // a value chosen by the database. A nonzero id is inserted as given. With OR
                // ABORT, a clash on that id throws instead of replacing the existing rule.
                return "INSERT OR ABORT INTO `FilterRule`(`id`,`babyId`,`rule`,`type`,`isSync`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Rules made with LocalFilterRule's three-argument constructor always reach this adapter
        // with id 0, so each of them gets its key from the database.
        this.__insertionAdapterOfLocalFilterRule = new EntityInsertionAdapter<LocalFilterRule>(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, LocalFilterRule value) {
                statement.bindLong(1, value.getId());
                // A null babyId is how a rule that holds for every baby is stored. It binds NULL
                // here, and afterwards only the IS NULL statements and getOrphanLocalFilterRules
                // find it.
                if (value.getBabyId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getBabyId());
                }
                if (value.getRule() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getRule());
                }
                if (value.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getType());
                }
            }

            @Override
            public String createQuery() {
                // Same id rule as FilterRule. An id of 0 is sent as NULL, and any other id is
                // inserted as given and aborts on a clash. This table has no isSync column, so
                // only four slots are bound.
                return "INSERT OR ABORT INTO `LocalFilterRule`(`id`,`babyId`,`rule`,`type`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        // Binds two slots in WHERE order, babyId then photoHash. A photo returned by any read in
        // this class carries both values, so it can be passed straight back for deletion.
        this.__deletionAdapterOfFacePhoto = new EntityDeletionOrUpdateAdapter<FacePhoto>(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, FacePhoto value) {
                if (value.getBabyId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getBabyId());
                }
                if (value.getPhotoHash() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPhotoHash());
                }
            }

            @Override
            public String createQuery() {
                // Deletion matches on babyId and photoHash, not on id. If either value is null it
                // binds NULL, and `= NULL` is never true in SQL, so such an object deletes nothing
                // and raises no error.
                return "DELETE FROM `FacePhoto` WHERE `babyId` = ? AND `photoHash` = ?";
            }
        };
        // Slots 1 to 17 follow the SET list in the same order as the insert adapter. This bind
        // body therefore repeats the insert one field at a time before adding the two key slots.
        this.__updateAdapterOfFacePhoto = new EntityDeletionOrUpdateAdapter<FacePhoto>(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, FacePhoto value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getBabyId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getBabyId());
                }
                if (value.getStandardFaceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStandardFaceId());
                }
                if (value.getLocalPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLocalPath());
                }
                if (value.getCloudUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCloudUrl());
                }
                if (value.getOssObjectName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getOssObjectName());
                }
                statement.bindLong(7, value.isSync() ? 1 : 0);
                if (value.getPhotoHash() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPhotoHash());
                }
                statement.bindLong(9, value.getFileDate());
                statement.bindLong(10, value.getOrderDate());
                statement.bindDouble(11, value.getCompareSore());
                // faceRect goes through the same converter as on insert, so an updated rectangle
                // is stored in the same text form that the reads parse back.
                String _tmp = PhotoDao_Impl.this.__rectConverter.rectToString(value.getFaceRect());
                if (_tmp == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp);
                }
                if (value.getFaceHash() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getFaceHash());
                }
                statement.bindLong(14, value.getWidth());
                statement.bindLong(15, value.getHeight());
                statement.bindLong(16, value.isDel() ? 1 : 0);
                statement.bindLong(17, value.isUpdate() ? 1 : 0);
                // The key values come from the same object as slots 2 and 8. Even with different
                // values there, the row is found by the pair the object already carries.
                if (value.getBabyId() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getBabyId());
                }
                if (value.getPhotoHash() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getPhotoHash());
                }
            }

            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint clash, such as a new id already used by
                // another row, throw and undo this statement. That exception skips
                // setTransactionSuccessful in the caller, so endTransaction rolls the whole call
                // back. If no row carries the babyId and photoHash pair, nothing happens and no
                // error is raised.
                return "UPDATE OR ABORT `FacePhoto` SET `id` = ?,`babyId` = ?,`standardFaceId` = ?,`localPath` = ?,`cloudUrl` = ?,`ossObjectName` = ?,`isSync` = ?,`photoHash` = ?,`fileDate` = ?,`orderDate` = ?,`compareSore` = ?,`faceRect` = ?,`faceHash` = ?,`width` = ?,`height` = ?,`isDel` = ?,`isUpdate` = ? WHERE `babyId` = ? AND `photoHash` = ?";
            }
        };
        this.__preparedStmtOfDeleteFacePhotosByBabyId = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM FacePhoto WHERE babyId = ?";
            }
        };
        // This statement is keyed by id alone. The WHERE clause names no babyId, so every row that
        // carries that id is updated, whichever baby it belongs to.
        this.__preparedStmtOfUpdateFacePhotoOrderDate = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "UPDATE FacePhoto SET orderDate = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateFacePhotoLocalPath = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "UPDATE FacePhoto SET localPath = ?, fileDate = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateFacePhotoSync = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "UPDATE FacePhoto SET isSync = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfMoveFacePhotosToBaby = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // With UPDATE OR IGNORE, SQLite skips any single row whose move would break a
                // constraint and carries on with the rest. Those skipped photos stay under the old
                // babyId. After a move, fromBabyId can still own rows, and no error reports it.
                return "UPDATE OR IGNORE FacePhoto SET babyId = ? WHERE babyId = ?";
            }
        };
        // This is the device-only counterpart of the FilterRule delete below, and each of the two
        // removes rules from its own table only.
        this.__preparedStmtOfDeleteLocalFilterRulesByBabyId = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM LocalFilterRule WHERE babyId = ?";
            }
        };
        this.__preparedStmtOfDeleteFilterRulesByBabyId = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM FilterRule WHERE babyId = ?";
            }
        };
        this.__preparedStmtOfDeleteOrphanLocalFilterRules = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // This uses IS NULL rather than `= ?` because a NULL bound into `babyId = ?` never
                // matches. Rules without a babyId can only be reached through these dedicated
                // statements.
                return "DELETE FROM LocalFilterRule WHERE babyId IS NULL";
            }
        };
        this.__preparedStmtOfDeleteOrphanLocalFilterRulesByRule = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // This removes only the orphan rules, those with a NULL babyId, whose text equals
                // rule. A null rule argument binds NULL and matches nothing.
                return "DELETE FROM LocalFilterRule WHERE babyId IS NULL AND rule = ?";
            }
        };
        // Writes cloudUrl and ossObjectName by photo id and leaves isSync as it was, so storing a
        // cloud URL does not by itself mark the photo synced.
        this.__preparedStmtOfUpdateFacePhotoCloudUrl = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "UPDATE FacePhoto SET cloudUrl = ?, ossObjectName = ? WHERE id = ?";
            }
        };
    }

    /**
     * If the caller already holds a transaction on this database, the begin below nests inside it,
     * and the insert commits only when that outer transaction does.
     */
    @Override
    public void insertFacePhoto(FacePhoto photo) {
        // Inserting inside a transaction means a thrown exception skips setTransactionSuccessful,
        // and endTransaction then rolls the insert back.
        this.__db.beginTransaction();
        try {
            // Because of OR IGNORE, a duplicate photo passes here silently and the method returns
            // normally without writing anything.
            this.__insertionAdapterOfFacePhoto.insert(photo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * With id 0 the database picks the key, but the rule object passed in is not updated. It still
     * reads id 0 after the call, and only a later read returns the stored key.
     */
    @Override
    public void insertFilterRule(FilterRule rule) {
        this.__db.beginTransaction();
        try {
            // A clash on a nonzero id throws here. The transaction is then not marked successful
            // and is rolled back in the finally block.
            this.__insertionAdapterOfFilterRule.insert(rule);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * A nonzero id that already exists makes insert throw. The finally block still ends the
     * transaction, which undoes the insert, and the exception then leaves this method.
     */
    @Override
    public void insertLocalFilterRule(LocalFilterRule rule) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfLocalFilterRule.insert(rule);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes the row outright. The isDel flag that getDeletedFacePhotos reads is a separate
     * stored column, and this method neither sets nor checks it.
     */
    @Override
    public void deleteFacePhoto(FacePhoto photo) {
        this.__db.beginTransaction();
        try {
            // handle() reports how many rows were removed, and that count is discarded. A photo
            // that matches no row gives no signal to the caller.
            this.__deletionAdapterOfFacePhoto.handle(photo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * For example, read a photo with getFacePhotoByBabyIdAndHash, change its orderDate, then pass
     * it here. All seventeen columns are rewritten from the object, so a copy read before some
     * other write also puts back that write's old values.
     */
    @Override
    public void updateFacePhoto(FacePhoto photo) {
        this.__db.beginTransaction();
        try {
            // Matching is by babyId and photoHash. A photo whose pair is not stored updates
            // nothing, and nothing reports it.
            this.__updateAdapterOfFacePhoto.handle(photo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * This runs the same adapter as updateFacePhoto, so the two methods behave identically.
     */
    @Override
    public void updateFacePhotoRecord(FacePhoto photo) {
        this.__db.beginTransaction();
        try {
            // This uses the same babyId and photoHash matching and OR ABORT rule as
            // updateFacePhoto.
            this.__updateAdapterOfFacePhoto.handle(photo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes only the baby's photo rows. Its FilterRule and LocalFilterRule rows stay until
     * deleteFilterRulesByBabyId and deleteLocalFilterRulesByBabyId run, and nothing here calls
     * those methods.
     */
    @Override
    public void deleteFacePhotosByBabyId(String babyId) {
        // The shared statement is acquired before the transaction starts, so a failure in acquire
        // leaves no open transaction. It is released after endTransaction in the finally block, so
        // it returns to reuse even when execution throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteFacePhotosByBabyId.acquire();
        this.__db.beginTransaction();
        try {
            // A null babyId binds NULL, which `babyId = ?` never matches. Rows with a NULL babyId
            // are therefore not deleted here.
            if (babyId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, babyId);
            }
            // The affected-row count is discarded, so deleting a babyId with no photos is not
            // distinguished from a real delete.
            _stmt.executeUpdateDelete();
            // This is reached only if the delete did not throw. Without it, endTransaction in the
            // finally block rolls the delete back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteFacePhotosByBabyId.release(_stmt);
        }
    }

    /**
     * Moves the photo within every list sorted by orderDate DESC. For example, if a baby's photos
     * hold orderDate 300, 200 and 100, setting the last one to 400 puts it first in
     * getFacePhotosByBabyId.
     */
    @Override
    public void updateFacePhotoOrderDate(String photoId, long orderDate) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateFacePhotoOrderDate.acquire();
        this.__db.beginTransaction();
        try {
            // Binding follows the SQL: orderDate fills slot 1 and photoId fills slot 2. This
            // statement is keyed by id, whereas the update adapter is keyed by babyId and
            // photoHash.
            _stmt.bindLong(1, orderDate);
            if (photoId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, photoId);
            }
            // If no row has this id, nothing changes and nothing is reported.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateFacePhotoOrderDate.release(_stmt);
        }
    }

    /**
     * A null path stores NULL. The photo's path view then returns null, and its url falls back to
     * nothing unless the photo has a cloudUrl.
     */
    @Override
    public void updateFacePhotoLocalPath(String photoId, String path, long fileDate) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateFacePhotoLocalPath.acquire();
        this.__db.beginTransaction();
        try {
            // Slots follow the SQL order: path (1), fileDate (2), photoId (3). Both columns change
            // together in one statement, so localPath and fileDate never disagree after this call.
            if (path == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, path);
            }
            _stmt.bindLong(2, fileDate);
            if (photoId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, photoId);
            }
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateFacePhotoLocalPath.release(_stmt);
        }
    }

    /**
     * Changes only isSync. A photo with a cloudUrl and isDel 0 moves between
     * getUnsyncedUploadedFacePhotos and getSyncedFacePhotos. A photo without a cloudUrl lands in
     * neither list when false is stored.
     */
    @Override
    public void updateFacePhotoSync(String photoId, boolean isSync) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateFacePhotoSync.acquire();
        this.__db.beginTransaction();
        try {
            // The flag is stored as 1 or 0, the same encoding the queries on `isSync = 0` and
            // `isSync = 1` test for.
            _stmt.bindLong(1, isSync ? 1 : 0);
            if (photoId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, photoId);
            }
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateFacePhotoSync.release(_stmt);
        }
    }

    /**
     * For example, say baby A holds photos with hashes h1 and h2, and baby B already holds h2.
     * Moving A to B moves h1 only. The h2 row stays under A, because a second row for B and h2
     * would repeat the primary key.
     */
    @Override
    public void moveFacePhotosToBaby(String fromBabyId, String toBabyId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfMoveFacePhotosToBaby.acquire();
        this.__db.beginTransaction();
        try {
            // Binding follows placeholder order in the SQL, not parameter order. The target id
            // fills the SET slot (1) and the source id fills the WHERE slot (2). Swapping them
            // would move photos the other way.
            if (toBabyId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, toBabyId);
            }
            // A null fromBabyId matches no rows, because `babyId = NULL` is never true. Photos
            // with a NULL babyId cannot be moved by this method.
            if (fromBabyId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, fromBabyId);
            }
            // The count of moved rows is discarded. Rows skipped by OR IGNORE are not reported
            // either.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfMoveFacePhotosToBaby.release(_stmt);
        }
    }

    @Override
    public void deleteLocalFilterRulesByBabyId(String babyId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteLocalFilterRulesByBabyId.acquire();
        this.__db.beginTransaction();
        try {
            // As with the other `babyId = ?` statements, a null babyId removes nothing. Orphan
            // rules need deleteOrphanLocalFilterRules.
            if (babyId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, babyId);
            }
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteLocalFilterRulesByBabyId.release(_stmt);
        }
    }

    /**
     * Removes FilterRule rows only. The same baby's device-only rules in LocalFilterRule need
     * deleteLocalFilterRulesByBabyId.
     */
    @Override
    public void deleteFilterRulesByBabyId(String babyId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteFilterRulesByBabyId.acquire();
        this.__db.beginTransaction();
        try {
            // A null babyId matches no FilterRule rows, so nothing is deleted.
            if (babyId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, babyId);
            }
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteFilterRulesByBabyId.release(_stmt);
        }
    }

    /**
     * Clears every rule that holds for all babies at once, whatever its text or type. Rules tied
     * to a babyId are left untouched.
     */
    @Override
    public void deleteOrphanLocalFilterRules() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOrphanLocalFilterRules.acquire();
        this.__db.beginTransaction();
        try {
            // This statement has no placeholders, so nothing is bound before it runs.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOrphanLocalFilterRules.release(_stmt);
        }
    }

    /**
     * For example, take orphan rules with the texts r1, r1 and r2. Passing r1 removes both r1 rows
     * and keeps r2, because every orphan row with equal text matches. The comparison is exact, and
     * type is not considered.
     */
    @Override
    public void deleteOrphanLocalFilterRulesByRule(String rule) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOrphanLocalFilterRulesByRule.acquire();
        this.__db.beginTransaction();
        try {
            // A null rule binds NULL, so `rule = ?` matches nothing and no orphan rule is deleted.
            if (rule == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, rule);
            }
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOrphanLocalFilterRulesByRule.release(_stmt);
        }
    }

    /**
     * An unknown photoId changes no row, and nothing reports it. Because the match is by id alone,
     * every row that shares that id receives the same cloudUrl and ossObjectName.
     */
    @Override
    public void updateFacePhotoCloudUrl(String photoId, String cloudUrl, String ossObjectName) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateFacePhotoCloudUrl.acquire();
        this.__db.beginTransaction();
        try {
            // cloudUrl and ossObjectName are written in one statement. A null cloudUrl stores
            // NULL, and the queries filtering on `cloudUrl IS NULL` or `IS NOT NULL` then count
            // the photo as not uploaded.
            if (cloudUrl == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, cloudUrl);
            }
            if (ossObjectName == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, ossObjectName);
            }
            if (photoId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, photoId);
            }
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateFacePhotoCloudUrl.release(_stmt);
        }
    }

    /**
     * Loads every photo of every baby, including rows flagged with isDel, in no set order. The
     * whole result is turned into objects before the method returns, so memory use grows with the
     * table.
     */
    @Override
    public List<FacePhoto> getAllFacePhotos() {
        // The argument count of 0 matches the query, which has no placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Rows are read by column name, so the result does not depend on column order. A
            // missing column throws IllegalArgumentException before any row is read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // The list is sized to the row count up front. An empty table returns an empty list,
            // never null.
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once,
            // and the loop body never runs for an empty result.
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                // A NULL in a flag column reads as 0 and so becomes false.
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                // A NULL in fileDate or orderDate reads as 0, which is also FacePhoto's default
                // for both fields.
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                // A compareSore written into the table by other SQL, with more precision than a
                // float holds, is rounded to the nearest float here.
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                // The stored text is passed to the converter even when the column is NULL. The
                // converter decides what a missing rectangle becomes.
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                // Arguments must follow FacePhoto's constructor order. Many neighbouring arguments
                // share a type, so a swapped pair such as localPath and cloudUrl would still
                // compile and store each value in the other field.
                _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * For example, take babyIds [A, B], where A holds an uploaded photo with orderDate 50 and B
     * holds one with orderDate 80. The result is B's photo, then A's, and photos without a
     * cloudUrl are skipped.
     */
    @Override
    public List<FacePhoto> getCloudFacePhotosByBabyIds(List<String> babyIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Each entry in babyIds adds one `?` placeholder. An empty list gives `IN ()`, which
        // SQLite accepts and treats as false, so the result is an empty list. A null list throws
        // NullPointerException at size(). Every placeholder counts against SQLite's limit on bound
        // variables, so a very long list can fail to compile.
        _stringBuilder.append("SELECT * FROM FacePhoto WHERE cloudUrl IS NOT NULL AND babyId IN (");
        int _inputSize = babyIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Newest orderDate comes first. Rows with equal orderDate come back in no fixed order.
        _stringBuilder.append(") ORDER BY orderDate DESC");
        // The argument count must equal the number of placeholders appended above. For example,
        // three ids give "IN (?,?,?)" and a count of 3, bound at indexes 1 to 3 in list order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        // Placeholder indexes start at 1, as in all SQLite binding.
        int _argIndex = 1;
        for (String item : babyIds) {
            // A null entry binds NULL, and NULL never matches under IN. Such an entry adds a
            // placeholder but can never select a row.
            if (item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, item);
            }
            _argIndex++;
        }
        // The query opens only after the loop, when every placeholder has a binding.
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                // cloudUrl is never null at this point because of the IS NOT NULL filter. Each
                // photo built in this loop therefore reports isCloud as true, and its url is the
                // cloud address.
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The ids are bound once, when this method is called. Changing the babyIds list afterwards
     * does not change what the LiveData queries; call this method again for a new set.
     */
    @Override
    public LiveData<List<FacePhoto>> observeCloudFacePhotosByBabyIds(List<String> babyIds) {
        // Builds the same SQL and bindings as getCloudFacePhotosByBabyIds. An empty list gives a
        // LiveData whose every emission is an empty list.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM FacePhoto WHERE cloudUrl IS NOT NULL AND babyId IN (");
        int _inputSize = babyIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY orderDate DESC");
        // Declared final because compute() and finalize() in the anonymous class below use it
        // after this method has returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (String _item : babyIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // compute() runs when the LiveData first becomes active and again after each invalidate().
        // It reruns the same bound statement and publishes a fresh list each time.
        return new ComputableLiveData<List<FacePhoto>>() {
            // Each call to this method creates its own LiveData with its own observer, so two
            // callers asking for the same ids register two observers.
            private InvalidationTracker.Observer observer;

            @Override
            protected List<FacePhoto> compute() {
                // The observer is created and registered on the first compute only. The null check
                // stops repeated recomputes from adding one observer per run.
                if (this.observer == null) {
                    // Watches the FacePhoto table only. Writes to FilterRule or LocalFilterRule
                    // never trigger a recompute here.
                    this.observer = new InvalidationTracker.Observer("FacePhoto") {

                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // The tracker reports changes per table, not per row. Any write to
                            // FacePhoto, including rows outside this query, triggers a recompute.
                            invalidate();
                        }
                    };
                    // The tracker holds this observer only weakly. The observer field is the
                    // strong reference that keeps it registered for as long as this
                    // ComputableLiveData is reachable.
                    PhotoDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = PhotoDao_Impl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
                    int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
                    int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
                    int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
                    int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
                    int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
                    int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
                    int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
                    int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
                    int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
                    int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
                    int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
                    int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
                    int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
                    // Each run builds a new list, so later writes do not change values already
                    // delivered to observers.
                    List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String id = _cursor.getString(_cursorIndexOfId);
                        String babyId = _cursor.getString(_cursorIndexOfBabyId);
                        String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                        String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                        String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                        String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                        boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                        String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                        long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                        long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                        float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                        Rect faceRect = PhotoDao_Impl.this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                        String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                        int width = _cursor.getInt(_cursorIndexOfWidth);
                        int height = _cursor.getInt(_cursorIndexOfHeight);
                        boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                        boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                        _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The statement stays acquired because every
                    // later recompute runs it again.
                    _cursor.close();
                }
            }

            // The query stays bound for the LiveData's lifetime and is released on collection.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<FacePhoto>> observeFacePhotosByBabyId(String babyId) {
        // A null babyId binds NULL and the LiveData emits an empty list on every recompute. Rows
        // with a NULL babyId are never returned here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE babyId = ? ORDER BY orderDate DESC", 1);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        return new ComputableLiveData<List<FacePhoto>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<FacePhoto> compute() {
                // Registration waits for the first compute instead of happening when the LiveData
                // is built. A LiveData that never becomes active therefore never adds an observer.
                if (this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("FacePhoto") {

                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    PhotoDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                // This query runs on the thread ComputableLiveData computes on, not on the
                // caller's thread.
                Cursor _cursor = PhotoDao_Impl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
                    int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
                    int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
                    int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
                    int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
                    int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
                    int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
                    int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
                    int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
                    int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
                    int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
                    int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
                    int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
                    int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
                    List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String id = _cursor.getString(_cursorIndexOfId);
                        String babyId2 = _cursor.getString(_cursorIndexOfBabyId);
                        String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                        String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                        String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                        String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                        boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                        String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                        long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                        long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                        float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                        Rect faceRect = PhotoDao_Impl.this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                        String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                        int width = _cursor.getInt(_cursorIndexOfWidth);
                        int height = _cursor.getInt(_cursorIndexOfHeight);
                        boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                        boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                        _result.add(new FacePhoto(id, babyId2, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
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
    public int countFacePhotosByBabyId(String babyId) {
        // count(id) counts only rows whose id is not NULL. It can be lower than the number of rows
        // stored for the baby.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(id) FROM FacePhoto WHERE babyId = ?", 1);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _result = 0;
            // A COUNT query always returns exactly one row. The preset 0 covers an empty cursor
            // all the same.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column in the result. For example, three rows for the baby,
                // one of them with a NULL id, give 2.
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FacePhoto> getFacePhotosByBabyId(String babyId) {
        // Rows come back ordered by orderDate, newest first. A null babyId returns an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE babyId = ? ORDER BY orderDate DESC", 1);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                // Named babyId2 because the parameter babyId is in scope in this same method, and
                // Java allows no second local variable of that name there.
                String babyId2 = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result.add(new FacePhoto(id, babyId2, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public FacePhoto getComparedFacePhotoByBabyId(String babyId) {
        // This is an exact equality on the stored REAL. Only rows whose compareSore is exactly 1.0
        // match; for example, 0.9999 is not returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE babyId = ? AND compareSore = 1", 1);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // The result stays null unless the cursor has a first row.
            FacePhoto _result = null;
            // Only the first row is read. With no ORDER BY, which of several matching rows comes
            // back is unspecified. If no row matches, the result is null.
            if (_cursor.moveToFirst()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId2 = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result = new FacePhoto(id, babyId2, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate);
            }
            // The Kotlin interface declares FacePhoto? for this method, which matches the null
            // returned when no row matches.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<FacePhoto>> observeUploadedFacePhotosByBabyId(String babyId) {
        // This requires both the babyId match and a non-null cloudUrl. Photos not yet uploaded
        // stay out of the list until their cloudUrl is set.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE babyId = ? AND cloudUrl IS NOT NULL ORDER BY orderDate DESC", 1);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        // Uses the same lazy observer registration and the same release in finalize as the other
        // observing reads; only the SQL and its one binding differ.
        return new ComputableLiveData<List<FacePhoto>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<FacePhoto> compute() {
                if (this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("FacePhoto") {

                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    PhotoDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = PhotoDao_Impl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
                    int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
                    int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
                    int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
                    int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
                    int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
                    int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
                    int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
                    int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
                    int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
                    int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
                    int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
                    int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
                    int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
                    // An empty match emits an empty list rather than null. Any write to FacePhoto
                    // refreshes it.
                    List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String id = _cursor.getString(_cursorIndexOfId);
                        // This local can reuse the name babyId because it lives in compute(), a
                        // method of the anonymous class, and only shadows the outer parameter
                        // there.
                        String babyId = _cursor.getString(_cursorIndexOfBabyId);
                        String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                        String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                        String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                        String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                        boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                        String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                        long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                        long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                        float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                        Rect faceRect = PhotoDao_Impl.this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                        String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                        int width = _cursor.getInt(_cursorIndexOfWidth);
                        int height = _cursor.getInt(_cursorIndexOfHeight);
                        boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                        boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                        _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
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
    public LiveData<List<FacePhoto>> observeFacePhotosByStandardFaceId(String standardFaceId) {
        // There is no ORDER BY here, so list order is whatever the database returns and can change
        // between emissions.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE standardFaceId = ?", 1);
        // A null standardFaceId binds NULL, so photos without one never appear, and such a
        // LiveData emits only empty lists.
        if (standardFaceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, standardFaceId);
        }
        return new ComputableLiveData<List<FacePhoto>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<FacePhoto> compute() {
                if (this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("FacePhoto") {

                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    PhotoDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = PhotoDao_Impl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
                    int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
                    int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
                    int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
                    int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
                    int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
                    int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
                    int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
                    int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
                    int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
                    int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
                    int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
                    int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
                    int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
                    // The same table-wide invalidation applies. A write to any FacePhoto row
                    // recomputes this list, even if the standardFaceId rows are untouched.
                    List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String id = _cursor.getString(_cursorIndexOfId);
                        String babyId = _cursor.getString(_cursorIndexOfBabyId);
                        String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                        String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                        String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                        String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                        boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                        String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                        long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                        long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                        float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                        Rect faceRect = PhotoDao_Impl.this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                        String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                        int width = _cursor.getInt(_cursorIndexOfWidth);
                        int height = _cursor.getInt(_cursorIndexOfHeight);
                        boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                        boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                        _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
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
    public List<FacePhoto> getFacePhotosByStandardFaceId(String standardFaceId) {
        // Unordered, like the observing variant. A null standardFaceId returns an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE standardFaceId = ?", 1);
        if (standardFaceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, standardFaceId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId2 = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                // The update is keyed by the babyId and photoHash pair, not by id. Slots 1 to 17
                // are the new column values. Slots 18 and 19 repeat babyId and photoHash from the
                // same object as the WHERE key. So this statement can never move a photo to
                // another babyId or change its photoHash. It rewrites the matched row, including
                // its id, and leaves every other column as the object holds it.
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result.add(new FacePhoto(id, babyId, standardFaceId2, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            // For example, if three photos share one standardFaceId across two babies, all three
            // come back, because babyId is not part of the filter.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public FacePhoto getFacePhotoByFaceHash(String faceHash) {
        // A null faceHash binds NULL and always returns null, even if some rows store NULL in that
        // column.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE faceHash = ?", 1);
        if (faceHash == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, faceHash);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // This returns null when no row has this faceHash. With several matches, the first row
            // the database returns is used; there is no ordering.
            FacePhoto _result = null;
            if (_cursor.moveToFirst()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                // Named faceHash2 because the parameter is in scope. When a row is found, this
                // value equals the argument.
                String faceHash2 = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result = new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash2, width, height, isDel, isUpdate);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public FacePhoto getFacePhotoByBabyIdAndHash(String babyId, String photoHash) {
        // This looks up rows by the same babyId and photoHash pair that the update and delete
        // adapters use. A null in either argument matches nothing.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE babyId = ? AND photoHash = ?", 2);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        if (photoHash == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, photoHash);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // The result is null when the pair is absent. Callers can use that to choose between
            // insertFacePhoto and updateFacePhoto.
            FacePhoto _result = null;
            // The primary key allows at most one row for a given babyId and photoHash pair, so
            // moveToFirst reads the only possible match.
            if (_cursor.moveToFirst()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId2 = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash2 = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result = new FacePhoto(id, babyId2, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash2, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FilterRule> getFilterRulesByBabyId(String babyId) {
        // A null babyId returns an empty list. FilterRule has no IS NULL query here, so rules with
        // a NULL babyId cannot be read through this DAO.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FilterRule WHERE babyId = ?", 1);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfRule = _cursor.getColumnIndexOrThrow("rule");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            // The list is sized to the row count. A baby without rules gets an empty list.
            List<FilterRule> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The id is read as int, matching the int the entity carries and the long it was
                // bound from.
                int id = _cursor.getInt(_cursorIndexOfId);
                String babyId2 = _cursor.getString(_cursorIndexOfBabyId);
                String rule = _cursor.getString(_cursorIndexOfRule);
                String type = _cursor.getString(_cursorIndexOfType);
                // As with FacePhoto, a NULL isSync reads as 0 and so as false.
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                // Each rule carries the key and sync flag stored in the table, so it reflects the
                // database rather than the object that was first inserted.
                _result.add(new FilterRule(id, babyId2, rule, type, isSync));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * A baby's full set of device-only rules is this list plus getOrphanLocalFilterRules, since a
     * rule without a babyId holds for every baby.
     */
    @Override
    public List<LocalFilterRule> getLocalFilterRulesByBabyId(String babyId) {
        // A null babyId returns nothing. Use getOrphanLocalFilterRules for rules whose babyId is
        // NULL.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LocalFilterRule WHERE babyId = ?", 1);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfRule = _cursor.getColumnIndexOrThrow("rule");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            List<LocalFilterRule> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int id = _cursor.getInt(_cursorIndexOfId);
                String babyId2 = _cursor.getString(_cursorIndexOfBabyId);
                String rule = _cursor.getString(_cursorIndexOfRule);
                String type = _cursor.getString(_cursorIndexOfType);
                _result.add(new LocalFilterRule(id, babyId2, rule, type));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<LocalFilterRule> getOrphanLocalFilterRules() {
        // This is the read side of the two orphan delete statements. It uses the same IS NULL
        // condition, so it returns exactly what deleteOrphanLocalFilterRules removes.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LocalFilterRule WHERE babyId IS NULL", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfRule = _cursor.getColumnIndexOrThrow("rule");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            List<LocalFilterRule> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int id = _cursor.getInt(_cursorIndexOfId);
                // Always null for these rows because of the IS NULL filter.
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String rule = _cursor.getString(_cursorIndexOfRule);
                String type = _cursor.getString(_cursorIndexOfType);
                _result.add(new LocalFilterRule(id, babyId, rule, type));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FacePhoto> getFacePhotosWithoutCloudUrl(String babyId) {
        // This returns the photos of one baby whose cloudUrl is NULL. After
        // updateFacePhotoCloudUrl stores a non-null URL, a photo leaves this set.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE babyId = ? AND cloudUrl IS NULL", 1);
        if (babyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, babyId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // The result is unordered, unlike getFacePhotosByBabyId, because this query has no
            // ORDER BY.
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId2 = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result.add(new FacePhoto(id, babyId2, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FacePhoto> getUnsyncedUploadedFacePhotos() {
        // All three conditions must hold: not synced, cloudUrl present, not flagged deleted. A
        // photo flagged with isDel = 1 never appears here, whatever its sync state.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE isSync = 0 AND cloudUrl IS NOT NULL AND isDel = 0", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // A photo leaves this list once updateFacePhotoSync stores true, once its cloudUrl is
            // set back to null, or once the whole-object update stores isDel as 1.
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FacePhoto> getSyncedFacePhotos() {
        // Rows flagged with isDel = 1 are left out even when synced, so getDeletedFacePhotos and
        // this list never share a row.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE isSync = 1 AND isDel = 0", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // Photos with and without a cloudUrl are both included, because this query does not
            // test that column.
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FacePhoto> getDeletedFacePhotos() {
        // This selects on the delete flag alone, so it includes rows in both sync states and with
        // or without a cloudUrl.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE isDel = 1", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // Every row here has isDel set to true. Such rows stay in the table until
            // deleteFacePhoto or deleteFacePhotosByBabyId removes them.
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FacePhoto> getUpdatedSyncedFacePhotos() {
        // Only synced, non-deleted rows with the update flag set are returned. A row with isUpdate
        // = 1 but isSync = 0 is not included.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FacePhoto WHERE isUpdate = 1 AND isSync = 1 AND isDel = 0", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            int _cursorIndexOfStandardFaceId = _cursor.getColumnIndexOrThrow("standardFaceId");
            int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            int _cursorIndexOfCloudUrl = _cursor.getColumnIndexOrThrow("cloudUrl");
            int _cursorIndexOfOssObjectName = _cursor.getColumnIndexOrThrow("ossObjectName");
            int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            int _cursorIndexOfPhotoHash = _cursor.getColumnIndexOrThrow("photoHash");
            int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
            int _cursorIndexOfCompareSore = _cursor.getColumnIndexOrThrow("compareSore");
            int _cursorIndexOfFaceRect = _cursor.getColumnIndexOrThrow("faceRect");
            int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("isDel");
            int _cursorIndexOfIsUpdate = _cursor.getColumnIndexOrThrow("isUpdate");
            // A row leaves this list only when its isUpdate, isSync or isDel changes. No statement
            // in this class sets isUpdate by itself, and only the whole-object update writes it.
            List<FacePhoto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String babyId = _cursor.getString(_cursorIndexOfBabyId);
                String standardFaceId = _cursor.getString(_cursorIndexOfStandardFaceId);
                String localPath = _cursor.getString(_cursorIndexOfLocalPath);
                String cloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
                String ossObjectName = _cursor.getString(_cursorIndexOfOssObjectName);
                boolean isSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
                String photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
                long fileDate = _cursor.getLong(_cursorIndexOfFileDate);
                long orderDate = _cursor.getLong(_cursorIndexOfOrderDate);
                float compareSore = _cursor.getFloat(_cursorIndexOfCompareSore);
                Rect faceRect = this.__rectConverter.stringToRect(_cursor.getString(_cursorIndexOfFaceRect));
                String faceHash = _cursor.getString(_cursorIndexOfFaceHash);
                int width = _cursor.getInt(_cursorIndexOfWidth);
                int height = _cursor.getInt(_cursorIndexOfHeight);
                boolean isDel = _cursor.getInt(_cursorIndexOfIsDel) != 0;
                boolean isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate) != 0;
                _result.add(new FacePhoto(id, babyId, standardFaceId, localPath, cloudUrl, ossObjectName, isSync, photoHash, fileDate, orderDate, compareSore, faceRect, faceHash, width, height, isDel, isUpdate));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
