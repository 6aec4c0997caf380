/*
 * Stores and reads StandardFace rows in one SQLite table through a Room database handle. Each
 * write borrows a prepared statement, binds its arguments in the order the SQL text expects, runs
 * it inside a transaction, and returns the statement in a finally block. List reads build a
 * one-off query, copy every cursor row into a StandardFace by column name, and then close the
 * cursor and release the query. The two observe methods keep their bound query for the life of the
 * returned LiveData and rerun it whenever the table is written. One Converters instance turns the
 * Rect field into text and back.
 */
package com.norlarix.minigrowth.repository.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The insertion adapter field and the two ComputableLiveData objects are declared without type
 * arguments, so the unchecked warnings they raise are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public class FaceDao_Impl implements FaceDao {
    /**
     * Every statement, transaction and invalidation observer in this class comes from this one
     * handle. The constructor receives it, and nothing here opens or closes it.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT text and its bind routine from the constructor. Only insert uses it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStandardFace;

    /**
     * Each of these four holders wraps one fixed SQL text. A write method borrows the statement
     * with acquire and hands it back with release in its finally block, so acquire and release
     * must stay paired on every path.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByBabyId;

    private final SharedSQLiteStatement __preparedStmtOfMarkSynced;

    private final SharedSQLiteStatement __preparedStmtOfUpdateBabyId;

    /**
     * The same instance converts Rect to text in bind and text back to Rect in every read. The two
     * directions must stay matched, or a stored rect will not read back as the same value.
     */
    private final Converters __adaptedConverters_Converters = new Converters();

    /**
     * Builds only the statement holders and the insertion adapter. No SQL runs in the constructor.
     */
    public FaceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStandardFace = new EntityInsertionAdapter<StandardFace>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE means a row that would break a uniqueness constraint is dropped
                // without an error. Re-inserting an existing face does not update it and does not
                // throw.
                return "INSERT OR IGNORE INTO `StandardFace`(`id`,`babyId`,`faceFeature`,`faceHash`,`localPath`,`fileDate`,`rect`,`orient`,`faceCount`,`isSync`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameter numbers 1 to 10 follow the column list in the INSERT text above. Adding,
            // removing or reordering a column means changing both together, or values land in the
            // wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, StandardFace value) {
                // Every reference-typed field is checked for null, so a missing value is stored as
                // SQL NULL through bindNull rather than passed to a typed bind call.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getBabyId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBabyId());
                }
                if (value.getFaceFeature() == null) {
                    stmt.bindNull(3);
                } else {
                    // The feature bytes are stored unchanged as a BLOB and come back through
                    // getBlob in the reads.
                    stmt.bindBlob(3, value.getFaceFeature());
                }
                if (value.getFaceHash() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFaceHash());
                }
                if (value.getLocalPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocalPath());
                }
                // fileDate, orient and faceCount are primitives, so they are written directly with
                // no null branch.
                stmt.bindLong(6, value.getFileDate());
                // Rect has no SQL type, so it is stored as text through Converters. The
                // converter's result can be null, so it gets its own null branch like the
                // reference fields.
                final String _tmp = FaceDao_Impl.this.__adaptedConverters_Converters.rectToString(value.getRect());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                stmt.bindLong(8, value.getOrient());
                stmt.bindLong(9, value.getFaceCount());
                final int _tmp_1;
                // The boolean is stored as 1 or 0. The reads treat any nonzero value as true, and
                // the sync queries compare against exactly 1 and 0.
                _tmp_1 = value.isSync() ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
            }
        };
        // Removes at most the rows whose id equals the argument.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM StandardFace WHERE id = ?";
                return _query;
            }
        };

        // Removes every face stored under one babyId in a single statement. For example, a baby
        // with three faces loses all three rows at once.
        this.__preparedStmtOfDeleteByBabyId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM StandardFace WHERE babyId = ?";
                return _query;
            }
        };

        this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Every row with the given babyId is marked synced, not just one face.
                final String _query = "UPDATE StandardFace SET isSync = 1 WHERE babyId = ?";
                return _query;
            }
        };

        this.__preparedStmtOfUpdateBabyId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SQL puts the new id first and the old id second, which is the reverse of
                // this method's parameters.
                final String _query = "UPDATE StandardFace SET babyId = ? WHERE babyId = ?";
                return _query;
            }
        };
    }

    /**
     * Writes one face in its own transaction. If the adapter throws, setTransactionSuccessful is
     * skipped, so endTransaction rolls the write back and the exception reaches the caller.
     */
    @Override
    public void insert(final StandardFace standardFace) {
        __db.beginTransaction();
        try {
            // Because of OR IGNORE, a duplicate insert still reaches the commit below and ends
            // normally.
            __insertionAdapterOfStandardFace.insert(standardFace);
            __db.setTransactionSuccessful();
        } finally {
            // Commits only when setTransactionSuccessful ran before it. Otherwise the transaction
            // is rolled back.
            __db.endTransaction();
        }
    }

    /**
     * Deletes the face with this id. The statement is borrowed before the transaction opens and
     * returned only after the transaction ends.
     */
    @Override
    public void deleteById(final String id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            // In SQL a comparison with NULL is never true. If the parameter ends up NULL, this
            // delete removes no rows, including rows whose id column is itself NULL.
            if (id == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, id);
            }
            // The count of affected rows is discarded, so a caller cannot tell whether a face was
            // actually removed. An id with no match still commits normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // The finally block runs whether or not the statement or the commit throws, so both
            // closing calls happen on every path and the shared statement is not left held.
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Deletes every face of one baby. It follows the same borrow, bind, run, commit and release
     * order as deleteById.
     */
    @Override
    public void deleteByBabyId(final String babyId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBabyId.acquire();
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
            __preparedStmtOfDeleteByBabyId.release(_stmt);
        }
    }

    /**
     * Sets isSync to 1 on all faces of one baby. After this, those rows appear in
     * queryHasSyncByBabyId and drop out of queryNotSyncByBabyIds.
     */
    @Override
    public void updateSyncedByBabyId(final String babyId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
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
            __preparedStmtOfMarkSynced.release(_stmt);
        }
    }

    /**
     * Moves every face from oldId to newId. For example, with rows under "a" and "b",
     * updateBabyId("a", "b") leaves all of them under "b", so the two sets merge and cannot be
     * told apart afterwards.
     */
    @Override
    public void updateBabyId(final String oldId, final String newId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBabyId.acquire();
        __db.beginTransaction();
        try {
            // The new id binds to parameter 1 (SET) and the old id to parameter 2 (WHERE), the
            // reverse of the argument order. Swapping them would move the other baby's faces
            // instead.
            if (newId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, newId);
            }
            if (oldId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, oldId);
            }
            // When no row has oldId, nothing changes, and the empty update is still committed
            // without an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBabyId.release(_stmt);
        }
    }

    /**
     * Returns a LiveData that holds the face with this id, or null when there is none, and
     * refreshes whenever StandardFace is written.
     */
    @Override
    public LiveData<StandardFace> observeById(final String id) {
        final String _sql = "SELECT * FROM StandardFace WHERE id = ?";
        // The statement is bound once, here, and reused by every later load. The id is therefore
        // fixed for the life of the returned LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // compute runs the load. A call to invalidate from the table observer below marks the
        // value stale so that the load runs again.
        return new android.arch.lifecycle.ComputableLiveData() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            @Override
            protected Object compute() {
                return loadStandardFace();
            }

            protected StandardFace loadStandardFace() {
                // The observer is created only on the first load; later loads find it set and
                // reuse it. It is built with the whole table name, not a row filter.
                if (_observer == null) {
                    // Fires on any write to StandardFace, including writes to other rows, so the
                    // query reruns and a value is delivered again even when this row did not
                    // change.
                    _observer = new android.arch.persistence.room.InvalidationTracker.Observer("StandardFace") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    // The tracker holds the observer only weakly. The _observer field keeps it
                    // reachable for as long as this LiveData source lives, and clearing that field
                    // would let change notifications stop.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each load runs the same bound statement again, so it always reads the id chosen
                // when observeById was called.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name rather than position, so a SELECT * column
                    // order that differs from the constructor order still maps correctly. A
                    // missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
                    final int _cursorIndexOfFaceFeature = _cursor.getColumnIndexOrThrow("faceFeature");
                    final int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
                    final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
                    final int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
                    final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
                    final int _cursorIndexOfOrient = _cursor.getColumnIndexOrThrow("orient");
                    final int _cursorIndexOfFaceCount = _cursor.getColumnIndexOrThrow("faceCount");
                    final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
                    final StandardFace _result;
                    // No matching row gives null rather than an exception, so observers must
                    // handle a null value.
                    if(_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpBabyId;
                        _tmpBabyId = _cursor.getString(_cursorIndexOfBabyId);
                        final byte[] _tmpFaceFeature;
                        _tmpFaceFeature = _cursor.getBlob(_cursorIndexOfFaceFeature);
                        final String _tmpFaceHash;
                        _tmpFaceHash = _cursor.getString(_cursorIndexOfFaceHash);
                        final String _tmpLocalPath;
                        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        final long _tmpFileDate;
                        _tmpFileDate = _cursor.getLong(_cursorIndexOfFileDate);
                        final Rect _tmpRect;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfRect);
                        // Reverses rectToString from the bind routine. The value is whatever the
                        // converter returns for the stored text, including a null column.
                        _tmpRect = __adaptedConverters_Converters.stringToRect(_tmp);
                        final int _tmpOrient;
                        _tmpOrient = _cursor.getInt(_cursorIndexOfOrient);
                        final int _tmpFaceCount;
                        _tmpFaceCount = _cursor.getInt(_cursorIndexOfFaceCount);
                        final boolean _tmpIsSync;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSync);
                        // Any nonzero stored value reads as true, not only 1.
                        _tmpIsSync = _tmp_1 != 0;
                        // The arguments are positional and must follow StandardFace's constructor
                        // order. For example, swapping babyId and id here would still compile,
                        // because both are Strings.
                        _result = new StandardFace(_tmpId,_tmpBabyId,_tmpFaceFeature,_tmpFaceHash,_tmpLocalPath,_tmpFileDate,_tmpRect,_tmpOrient,_tmpFaceCount,_tmpIsSync);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every load, while the statement stays bound for
                    // the next one.
                    _cursor.close();
                }
            }

            // The bound statement is shared by every load of this object, so it is not finished
            // after each query as in the list queries. This is its only release point.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Returns every face of one baby, newest first, as a list that is fully read before the method
     * returns. The query runs on the caller's thread.
     */
    @Override
    public List<StandardFace> queryByBabyId(final String babyId) {
        // The newest fileDate comes first. Rows with equal fileDate have no fixed order among
        // themselves.
        final String _sql = "SELECT * FROM StandardFace WHERE babyId = ? ORDER BY fileDate DESC";
        // The second argument is the number of parameter slots. It must match the single ? in the
        // SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (babyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, babyId);
        }
        // The query runs as soon as this line is reached. There is no transaction, so each call
        // sees the data as it is at that moment.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            final int _cursorIndexOfFaceFeature = _cursor.getColumnIndexOrThrow("faceFeature");
            final int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            final int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
            final int _cursorIndexOfOrient = _cursor.getColumnIndexOrThrow("orient");
            final int _cursorIndexOfFaceCount = _cursor.getColumnIndexOrThrow("faceCount");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            // getCount is used only to presize the list. An empty result still returns an empty
            // list, never null.
            final List<StandardFace> _result = new ArrayList<StandardFace>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one.
            // The loop stops after the last row and does not run at all when the result is empty.
            while(_cursor.moveToNext()) {
                final StandardFace _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpBabyId;
                _tmpBabyId = _cursor.getString(_cursorIndexOfBabyId);
                final byte[] _tmpFaceFeature;
                _tmpFaceFeature = _cursor.getBlob(_cursorIndexOfFaceFeature);
                final String _tmpFaceHash;
                _tmpFaceHash = _cursor.getString(_cursorIndexOfFaceHash);
                final String _tmpLocalPath;
                _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                final long _tmpFileDate;
                _tmpFileDate = _cursor.getLong(_cursorIndexOfFileDate);
                final Rect _tmpRect;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfRect);
                _tmpRect = __adaptedConverters_Converters.stringToRect(_tmp);
                final int _tmpOrient;
                _tmpOrient = _cursor.getInt(_cursorIndexOfOrient);
                final int _tmpFaceCount;
                _tmpFaceCount = _cursor.getInt(_cursorIndexOfFaceCount);
                final boolean _tmpIsSync;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp_1 != 0;
                _item = new StandardFace(_tmpId,_tmpBabyId,_tmpFaceFeature,_tmpFaceHash,_tmpLocalPath,_tmpFileDate,_tmpRect,_tmpOrient,_tmpFaceCount,_tmpIsSync);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Runs after the rows have been copied into StandardFace objects. Closing the cursor
            // and releasing the query happen even if a column lookup throws.
            _statement.release();
        }
    }

    /**
     * Returns the not-yet-synced faces of every baby in the list. For example, ids ["a","b"]
     * produce "...babyId IN (?,?) AND isSync = 0" with "a" bound to slot 1 and "b" to slot 2. No
     * ORDER BY is given, so rows from different babies come back in no fixed order.
     */
    @Override
    public List<StandardFace> queryNotSyncByBabyIds(final List<String> babyIds) {
        // The IN list is built at call time because its length depends on the input. Each id gets
        // its own parameter, so the SQL text differs for each list size.
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM StandardFace WHERE babyId IN (");
        // A null list throws NullPointerException here, before any SQL runs.
        final int _inputSize = babyIds.size();
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Only rows still stored as 0 are returned. Duplicate ids in the input do not duplicate
        // rows, since IN tests membership.
        _stringBuilder.append(") AND isSync = 0");
        final String _sql = _stringBuilder.toString();
        // One bound argument per id. For example, three ids bind to parameters 1, 2 and 3 in the
        // list's iteration order.
        final int _argCount = 0 + _inputSize;
        // The slot count comes from the list size, so it must equal the number of placeholders
        // appended above. The list must not change between those two reads of its size.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : babyIds) {
            // A null element in the list can never match through IN, because an SQL comparison
            // with NULL is never true.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            // Advances to the next slot, so element k of the list is bound to parameter k plus 1.
            _argIndex ++;
        }
        // Runs the query without a transaction once all ids are bound.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            final int _cursorIndexOfFaceFeature = _cursor.getColumnIndexOrThrow("faceFeature");
            final int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            final int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
            final int _cursorIndexOfOrient = _cursor.getColumnIndexOrThrow("orient");
            final int _cursorIndexOfFaceCount = _cursor.getColumnIndexOrThrow("faceCount");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final List<StandardFace> _result = new ArrayList<StandardFace>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                // This is named _item_1 because _item is already the loop variable over babyIds in
                // the enclosing scope.
                final StandardFace _item_1;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpBabyId;
                _tmpBabyId = _cursor.getString(_cursorIndexOfBabyId);
                final byte[] _tmpFaceFeature;
                _tmpFaceFeature = _cursor.getBlob(_cursorIndexOfFaceFeature);
                final String _tmpFaceHash;
                _tmpFaceHash = _cursor.getString(_cursorIndexOfFaceHash);
                final String _tmpLocalPath;
                _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                final long _tmpFileDate;
                _tmpFileDate = _cursor.getLong(_cursorIndexOfFileDate);
                final Rect _tmpRect;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfRect);
                _tmpRect = __adaptedConverters_Converters.stringToRect(_tmp);
                final int _tmpOrient;
                _tmpOrient = _cursor.getInt(_cursorIndexOfOrient);
                final int _tmpFaceCount;
                _tmpFaceCount = _cursor.getInt(_cursorIndexOfFaceCount);
                final boolean _tmpIsSync;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp_1 != 0;
                _item_1 = new StandardFace(_tmpId,_tmpBabyId,_tmpFaceFeature,_tmpFaceHash,_tmpLocalPath,_tmpFileDate,_tmpRect,_tmpOrient,_tmpFaceCount,_tmpIsSync);
                _result.add(_item_1);
            }
            // Holds only rows whose isSync column was exactly 0 when read. A row marked synced by
            // updateSyncedByBabyId is left out.
            return _result;
        } finally {
            _cursor.close();
            // Releases the query only after the cursor is closed, the same order as in the other
            // list reads.
            _statement.release();
        }
    }

    /**
     * Returns the faces of one baby that have been marked synced, in no fixed order, since the SQL
     * has no ORDER BY.
     */
    @Override
    public List<StandardFace> queryHasSyncByBabyId(final String babyId) {
        // This matches only a stored 1. That is the only true value written by insert and by the
        // mark-synced update.
        final String _sql = "SELECT * FROM StandardFace WHERE babyId = ? AND isSync = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (babyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, babyId);
        }
        // As in the other list reads, an unknown babyId returns an empty list, not null.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
            final int _cursorIndexOfFaceFeature = _cursor.getColumnIndexOrThrow("faceFeature");
            final int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
            final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
            final int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
            final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
            final int _cursorIndexOfOrient = _cursor.getColumnIndexOrThrow("orient");
            final int _cursorIndexOfFaceCount = _cursor.getColumnIndexOrThrow("faceCount");
            final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
            final List<StandardFace> _result = new ArrayList<StandardFace>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StandardFace _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpBabyId;
                _tmpBabyId = _cursor.getString(_cursorIndexOfBabyId);
                final byte[] _tmpFaceFeature;
                _tmpFaceFeature = _cursor.getBlob(_cursorIndexOfFaceFeature);
                final String _tmpFaceHash;
                _tmpFaceHash = _cursor.getString(_cursorIndexOfFaceHash);
                final String _tmpLocalPath;
                _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                final long _tmpFileDate;
                _tmpFileDate = _cursor.getLong(_cursorIndexOfFileDate);
                final Rect _tmpRect;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfRect);
                _tmpRect = __adaptedConverters_Converters.stringToRect(_tmp);
                final int _tmpOrient;
                _tmpOrient = _cursor.getInt(_cursorIndexOfOrient);
                final int _tmpFaceCount;
                _tmpFaceCount = _cursor.getInt(_cursorIndexOfFaceCount);
                final boolean _tmpIsSync;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSync);
                // Converts the stored integer back to the Kotlin Boolean the same way as every
                // other read. Because the WHERE clause matches only 1, this always yields true
                // here.
                _tmpIsSync = _tmp_1 != 0;
                _item = new StandardFace(_tmpId,_tmpBabyId,_tmpFaceFeature,_tmpFaceHash,_tmpLocalPath,_tmpFileDate,_tmpRect,_tmpOrient,_tmpFaceCount,_tmpIsSync);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a LiveData that holds one face of this baby, or null, and refreshes whenever
     * StandardFace is written. The babyId is bound once and cannot change for the life of the
     * returned LiveData.
     */
    @Override
    public LiveData<StandardFace> observeByBabyId(final String babyId) {
        // Only the first row is used, although a babyId can have several faces. With no ORDER BY,
        // SQL does not fix which of several rows comes first.
        final String _sql = "SELECT * FROM StandardFace WHERE babyId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (babyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, babyId);
        }
        return new android.arch.lifecycle.ComputableLiveData() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            @Override
            protected Object compute() {
                return loadStandardFace();
            }

            protected StandardFace loadStandardFace() {
                if (_observer == null) {
                    // Built only on the first load, like the observer in observeById. It watches
                    // the whole table, so a write to another baby's faces also triggers a reload
                    // here.
                    _observer = new android.arch.persistence.room.InvalidationTracker.Observer("StandardFace") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Reruns the bound statement on each load. Which row comes first can differ
                // between loads, because the SQL has no ORDER BY.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
                    final int _cursorIndexOfFaceFeature = _cursor.getColumnIndexOrThrow("faceFeature");
                    final int _cursorIndexOfFaceHash = _cursor.getColumnIndexOrThrow("faceHash");
                    final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
                    final int _cursorIndexOfFileDate = _cursor.getColumnIndexOrThrow("fileDate");
                    final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
                    final int _cursorIndexOfOrient = _cursor.getColumnIndexOrThrow("orient");
                    final int _cursorIndexOfFaceCount = _cursor.getColumnIndexOrThrow("faceCount");
                    final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("isSync");
                    final StandardFace _result;
                    // With several rows for this babyId, the rest are ignored. With none, the
                    // value is null.
                    if(_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpBabyId;
                        _tmpBabyId = _cursor.getString(_cursorIndexOfBabyId);
                        final byte[] _tmpFaceFeature;
                        _tmpFaceFeature = _cursor.getBlob(_cursorIndexOfFaceFeature);
                        final String _tmpFaceHash;
                        _tmpFaceHash = _cursor.getString(_cursorIndexOfFaceHash);
                        final String _tmpLocalPath;
                        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        final long _tmpFileDate;
                        _tmpFileDate = _cursor.getLong(_cursorIndexOfFileDate);
                        final Rect _tmpRect;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfRect);
                        _tmpRect = __adaptedConverters_Converters.stringToRect(_tmp);
                        final int _tmpOrient;
                        _tmpOrient = _cursor.getInt(_cursorIndexOfOrient);
                        final int _tmpFaceCount;
                        _tmpFaceCount = _cursor.getInt(_cursorIndexOfFaceCount);
                        final boolean _tmpIsSync;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSync);
                        _tmpIsSync = _tmp_1 != 0;
                        _result = new StandardFace(_tmpId,_tmpBabyId,_tmpFaceFeature,_tmpFaceHash,_tmpLocalPath,_tmpFileDate,_tmpRect,_tmpOrient,_tmpFaceCount,_tmpIsSync);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes the cursor on every load, including one that throws, while the bound
                    // statement is kept for the next load.
                    _cursor.close();
                }
            }

            // The bound query is shared by all loads of this object, so it is released only here,
            // when the object is finalized, and not after each query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
