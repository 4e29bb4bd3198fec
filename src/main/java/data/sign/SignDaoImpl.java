/*
 * Room data-access class for the signs table. It implements MultiSignApi by binding a user id and
 * a second key into fixed SQL; the second key is either an integer sign value or a string row id.
 * Writes run synchronously on the caller's thread inside a transaction and reuse statements
 * prepared in the constructor. Reads return RxJava Singles whose query runs only when subscribed.
 * Every read maps the same seven columns into a MultiSignModel and turns the stored 0/1 flags back
 * into booleans.
 */
package data.sign;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.RxRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SignDaoImpl implements MultiSignApi {
    /**
     * Database that owns every statement and query here; every write takes its transaction from
     * it.
     */
    private final RoomDatabase database;
    /**
     * Batch upsert helper; its bind order must match the seven-column list in its INSERT text.
     */
    private final EntityInsertionAdapter<MultiSignModel> insertionAdapter;
    /**
     * Reusable DELETE keyed on user_id and sign, acquired and released around each setDefaultSign
     * call.
     */
    private final SharedSQLiteStatement deleteBySignStatement;

    /**
     * Runs the DELETE held in deleteByIdStatement: str binds user_id and str2 binds id, so any row
     * of that user with that id is removed.
     */
    @Override
    public void renameSign(String str, String str2) {
        // Fails fast when called from within a suspending Room transaction, where this blocking
        // write is not allowed.
        this.database.assertNotSuspendingTransaction();
        // The compiled statement is shared across calls and must be handed back with release. That
        // is done in the outer finally so it is returned even if beginTransaction throws.
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        // Parameters are 1-based and follow placeholder order: user_id first, then id.
        acquire.bindString(1, str);
        acquire.bindString(2, str2);
        try {
            this.database.beginTransaction();
            try {
                // The count of deleted rows is discarded; deleting zero rows is not an error.
                acquire.executeUpdateDelete();
                // Without this mark, endTransaction rolls the delete back. The mark is skipped
                // when executeUpdateDelete throws, so a failure leaves the table unchanged.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByIdStatement.release(acquire);
        }
    }

    /**
     * Deletes every row where user_id is str and sign is i, whatever its default or temporary
     * flags.
     */
    @Override
    public void setDefaultSign(String str, int i) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteBySignStatement.acquire();
        acquire.bindString(1, str);
        // The int is widened to long for binding and compared with the stored integer sign.
        acquire.bindLong(2, i);
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteBySignStatement.release(acquire);
        }
    }

    /**
     * Inserts the whole list in one transaction, so either all rows are written or, if any insert
     * throws, none are. An empty list commits nothing.
     */
    @Override
    public void saveSigns(List<MultiSignModel> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element goes through the adapter's bind and INSERT OR REPLACE; a row that hits
            // a uniqueness conflict replaces the existing row instead of failing.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Reusable DELETE keyed on user_id and id, used by renameSign.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Removes only temporary rows (is_temporary = 1) for user str and sign i, via
     * deleteTemporaryStatement. Rows with the same sign that are not temporary stay.
     */
    @Override
    public void deleteSign(String str, int i) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteTemporaryStatement.acquire();
        acquire.bindString(1, str);
        acquire.bindLong(2, i);
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteTemporaryStatement.release(acquire);
        }
    }

    /**
     * Reusable DELETE limited to rows flagged temporary, used by deleteSign.
     */
    private final SharedSQLiteStatement deleteTemporaryStatement;

    /**
     * Builds the insertion adapter and the three shared deletes up front. Each one's SQL is
     * compiled on first acquire and reused while no other call holds it.
     */
    public SignDaoImpl(@NonNull RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<MultiSignModel>(roomDatabase) {
            @Override
            @NonNull
            protected String createQuery() {
                // This column order fixes the bind indexes 1 to 7 below.
                return "INSERT OR REPLACE INTO `signs` (`id`,`user_id`,`sign`,`file_path`,`is_default`,`is_temporary`,`created_timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull MultiSignModel multiSignModel) {
                supportSQLiteStatement.bindString(1, multiSignModel.getId());
                supportSQLiteStatement.bindString(2, multiSignModel.getUserId());
                // sign is stored as the number from getSignSql; reads map it back with getInt.
                supportSQLiteStatement.bindLong(3, multiSignModel.getSignSql());
                supportSQLiteStatement.bindString(4, multiSignModel.getFilePath());
                // Booleans are stored as 1 or 0; reads treat any non-zero value as true.
                supportSQLiteStatement.bindLong(5, multiSignModel.isDefault() ? 1L : 0L);
                supportSQLiteStatement.bindLong(6, multiSignModel.isTemp() ? 1L : 0L);
                supportSQLiteStatement.bindLong(7, multiSignModel.getCreated());
            }
        };
        this.deleteBySignStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM signs WHERE user_id = ? AND sign = ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM signs WHERE user_id = ? AND id = ?";
            }
        };
        this.deleteTemporaryStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM signs WHERE user_id = ? AND sign = ? AND is_temporary = 1";
            }
        };
    }

    /**
     * Room hook listing the type converters this DAO needs. None are needed, because every column
     * binds as a plain string or integer.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Reads the temporary rows of user str with sign i. Arguments are bound now, but the query
     * runs only when the Single is subscribed, and again on each new subscription.
     */
    @Override
    public Single<List<MultiSignModel>> fetchSigns(String str, int i) {
        // Takes a pooled query sized for 2 arguments. It returns to the pool only in the
        // callable's finalize, so it stays bound for later subscriptions.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM signs WHERE user_id = ? AND sign = ? AND is_temporary = 1", 2);
        acquire.bindString(1, str);
        acquire.bindLong(2, i);
        return RxRoom.createSingle(new Callable<List<MultiSignModel>>() {
            @Override
            public List<MultiSignModel> call() throws Exception {
                // Runs the query without copying the cursor and without a cancellation signal.
                Cursor query = DBUtil.query(SignDaoImpl.this.database, acquire, false, null);
                try {
                    // Column indexes are looked up by name once, so the column order of SELECT *
                    // does not matter. A missing column throws IllegalArgumentException, which
                    // fails the Single.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sign");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "file_path");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "is_default");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "is_temporary");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "created_timestamp");
                    // The list is presized to the row count; no matching rows gives an empty list
                    // rather than an error.
                    ArrayList<MultiSignModel> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new MultiSignModel(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5) != 0, query.getInt(columnIndexOrThrow6) != 0, query.getLong(columnIndexOrThrow7)));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally so the cursor is released even when mapping a row throws.
                    query.close();
                }
            }

            // Release happens when this callable is garbage collected, not after call, because
            // another subscription may run call again with the same bound query.
            @Override
            protected void finalize() {
                acquire.release();
            }
        });
    }

    /**
     * Reads the default row for user str and sign i. If several rows match, only the first row the
     * cursor yields is used, and no order is specified.
     */
    @Override
    public Single<MultiSignModel> fetchSign(String str, int i) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM signs WHERE user_id = ? AND sign = ? AND is_default = 1", 2);
        acquire.bindString(1, str);
        acquire.bindLong(2, i);
        return RxRoom.createSingle(new Callable<MultiSignModel>() {
            @Override
            public MultiSignModel call() throws Exception {
                Cursor query = DBUtil.query(SignDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sign");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "file_path");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "is_default");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "is_temporary");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "created_timestamp");
                    MultiSignModel multiSignModel = null;
                    if (query.moveToFirst()) {
                        multiSignModel = new MultiSignModel(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5) != 0, query.getInt(columnIndexOrThrow6) != 0, query.getLong(columnIndexOrThrow7));
                    }
                    if (multiSignModel != null) {
                        return multiSignModel;
                    }
                    // With no match the Single fails with EmptyResultSetException carrying the SQL
                    // text, rather than emitting null, which a Single cannot carry.
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                acquire.release();
            }
        });
    }

    /**
     * Returns every row for user str and sign i, with no filter on the default or temporary flags.
     */
    @Override
    public Single<List<MultiSignModel>> fetchPendingSigns(String str, int i) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM signs WHERE user_id = ? AND sign = ?", 2);
        acquire.bindString(1, str);
        acquire.bindLong(2, i);
        return RxRoom.createSingle(new Callable<List<MultiSignModel>>() {
            @Override
            public List<MultiSignModel> call() throws Exception {
                Cursor query = DBUtil.query(SignDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sign");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "file_path");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "is_default");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "is_temporary");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "created_timestamp");
                    ArrayList<MultiSignModel> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new MultiSignModel(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5) != 0, query.getInt(columnIndexOrThrow6) != 0, query.getLong(columnIndexOrThrow7)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                acquire.release();
            }
        });
    }

    /**
     * Looks up the rows of user str with id str2 and emits the first one; both arguments bind as
     * strings. No match fails the Single with EmptyResultSetException.
     */
    @Override
    public Single<MultiSignModel> findSign(String str, String str2) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM signs WHERE user_id = ? AND id = ?", 2);
        acquire.bindString(1, str);
        acquire.bindString(2, str2);
        return RxRoom.createSingle(new Callable<MultiSignModel>() {
            @Override
            public MultiSignModel call() throws Exception {
                Cursor query = DBUtil.query(SignDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sign");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "file_path");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "is_default");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "is_temporary");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "created_timestamp");
                    MultiSignModel multiSignModel = null;
                    if (query.moveToFirst()) {
                        multiSignModel = new MultiSignModel(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5) != 0, query.getInt(columnIndexOrThrow6) != 0, query.getLong(columnIndexOrThrow7));
                    }
                    if (multiSignModel != null) {
                        return multiSignModel;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                acquire.release();
            }
        });
    }

    /**
     * Returns one page of rows for user str and sign i, where i2 is the LIMIT and i3 the OFFSET.
     * For i2 = 20 and i3 = 40, rows 41 to 60 of the result come back. Which rows those are follows
     * SQLite's scan order, since no ORDER BY is given. A negative i2 means no limit in SQLite.
     */
    @Override
    public Single<List<MultiSignModel>> fetchSignsPage(String str, int i, int i2, int i3) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM signs WHERE user_id = ? AND sign = ?  LIMIT ? OFFSET ?", 4);
        acquire.bindString(1, str);
        acquire.bindLong(2, i);
        acquire.bindLong(3, i2);
        acquire.bindLong(4, i3);
        return RxRoom.createSingle(new Callable<List<MultiSignModel>>() {
            @Override
            public List<MultiSignModel> call() throws Exception {
                Cursor query = DBUtil.query(SignDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sign");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "file_path");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "is_default");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "is_temporary");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "created_timestamp");
                    ArrayList<MultiSignModel> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new MultiSignModel(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5) != 0, query.getInt(columnIndexOrThrow6) != 0, query.getLong(columnIndexOrThrow7)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                acquire.release();
            }
        });
    }

    /**
     * Counts the rows for user str and sign i.
     */
    @Override
    public Single<Integer> countSigns(String str, int i) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT (COUNT(*)) FROM signs WHERE user_id = ? AND sign = ?", 2);
        acquire.bindString(1, str);
        acquire.bindLong(2, i);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor query = DBUtil.query(SignDaoImpl.this.database, acquire, false, null);
                try {
                    Integer num = null;
                    // COUNT(*) yields one non-null row even when nothing matches, so a user with
                    // no such rows gets 0.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        num = Integer.valueOf(query.getInt(0));
                    }
                    if (num != null) {
                        return num;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                acquire.release();
            }
        });
    }
}
