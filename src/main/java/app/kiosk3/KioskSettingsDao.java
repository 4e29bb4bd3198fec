/*
 * Stores and reads one settings row per user id in a SQLite table managed by Room, with each
 * KioskSettingsEntity field mapped to a column in a fixed order. Writes go through an upsert
 * adapter, which is built from an insert statement and an update statement keyed on user_id. When
 * the Completable from saveSettings runs, the write happens inside a transaction. Reads bind the
 * id into a pooled query when loadSettings is called, then map the single matching row back to an
 * entity when the returned Maybe runs. Both methods share the one RoomDatabase given to the
 * constructor, and neither touches it until its returned stream is subscribed to.
 */
package app.kiosk3;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class KioskSettingsDao implements KioskSettingsRepository {
    /**
     * Shared by the upsert adapter, the save transaction and the load query, so every statement
     * here runs against this one database.
     */
    private final RoomDatabase database;
    /**
     * Its upsert tries the insert first and falls back to the update when the insert fails on a
     * unique constraint, so one call covers both a new user id and an existing one.
     */
    private final EntityUpsertionAdapter<KioskSettingsEntity> insertionAdapter;

    public KioskSettingsDao(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityUpsertionAdapter<>(
                new EntityInsertionAdapter<KioskSettingsEntity>(database) {
                    @Override
                    @NonNull
                    protected String createQuery() {
                        // The twelve placeholders follow the same column order as the bind method
                        // below. Positions must stay in step with the bindString and bindLong
                        // calls, or values land in the wrong columns.
                        return "INSERT INTO `KIOSK_SETTINGS_TABLE` (`user_id`,`welcome_title`,`welcome_text`,`prompt`,`done_title`,`done_text`,`auto_archive`,`auto_archive_folder_id`,`auto_archive_folder_name`,`auto_email`,`auto_email_text`,`pin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    protected void bind(
                            @NonNull final SupportSQLiteStatement statement,
                            @NonNull final KioskSettingsEntity entity) {
                        statement.bindString(1, entity.getUserId());
                        statement.bindString(2, entity.getWelcomeTitle());
                        statement.bindString(3, entity.getWelcomeText());
                        // Booleans are stored as integers, true as 1 and false as 0. The same
                        // conversion is used for auto_archive and auto_email below.
                        statement.bindLong(4, entity.getPrompt() ? 1L : 0L);
                        statement.bindString(5, entity.getDoneTitle());
                        statement.bindString(6, entity.getDoneText());
                        statement.bindLong(7, entity.getAutoArchive() ? 1L : 0L);
                        statement.bindString(8, entity.getAutoArchiveFolderId());
                        statement.bindString(9, entity.getAutoArchiveFolderName());
                        statement.bindLong(10, entity.getAutoEmail() ? 1L : 0L);
                        statement.bindString(11, entity.getAutoEmailText());
                        statement.bindString(12, entity.getPin());
                    }
                },
                new EntityDeletionOrUpdateAdapter<KioskSettingsEntity>(database) {
                    @Override
                    @NonNull
                    protected String createQuery() {
                        // Uses the same twelve SET assignments as the insert, plus a thirteenth
                        // placeholder in the WHERE clause that finds the row by user id. Since
                        // user_id is also set to that same value, the key does not change.
                        return "UPDATE `KIOSK_SETTINGS_TABLE` SET `user_id` = ?,`welcome_title` = ?,`welcome_text` = ?,`prompt` = ?,`done_title` = ?,`done_text` = ?,`auto_archive` = ?,`auto_archive_folder_id` = ?,`auto_archive_folder_name` = ?,`auto_email` = ?,`auto_email_text` = ?,`pin` = ? WHERE `user_id` = ?";
                    }

                    @Override
                    protected void bind(
                            @NonNull final SupportSQLiteStatement statement,
                            @NonNull final KioskSettingsEntity entity) {
                        statement.bindString(1, entity.getUserId());
                        statement.bindString(2, entity.getWelcomeTitle());
                        statement.bindString(3, entity.getWelcomeText());
                        statement.bindLong(4, entity.getPrompt() ? 1L : 0L);
                        statement.bindString(5, entity.getDoneTitle());
                        statement.bindString(6, entity.getDoneText());
                        statement.bindLong(7, entity.getAutoArchive() ? 1L : 0L);
                        statement.bindString(8, entity.getAutoArchiveFolderId());
                        statement.bindString(9, entity.getAutoArchiveFolderName());
                        statement.bindLong(10, entity.getAutoEmail() ? 1L : 0L);
                        statement.bindString(11, entity.getAutoEmailText());
                        statement.bindString(12, entity.getPin());
                        // Position 13 feeds the WHERE clause, so the update targets the row whose
                        // key equals the entity's own user id.
                        statement.bindString(13, entity.getUserId());
                    }
                });
    }

    /**
     * No column needs a type converter, because the entity holds only strings and booleans, and
     * the booleans are turned into integers inline in the bind methods.
     */
    @NonNull
    public static List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Completable saveSettings(final KioskSettingsEntity entity) {

        // The work is deferred into a callable, so nothing touches the database until the returned
        // Completable runs it.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    insertionAdapter.upsert(entity);
                    // Reached only if upsert returns normally. If upsert throws, this line is
                    // skipped, the write is rolled back, and the exception reaches the
                    // Completable's subscriber as an error.
                    database.setTransactionSuccessful();
                    // Callable<Void> needs a return value; null is the only Void value, and
                    // Completable.fromCallable ignores it.
                    return null;
                } finally {
                    // Runs on success and on failure so the transaction is always closed; it
                    // commits only when setTransactionSuccessful was reached.
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Maybe<KioskSettingsEntity> loadSettings(String id) {
        // LIMIT 1 caps the result at one row, so at most one entity is built per run.
        final String _sql = "SELECT * FROM KIOSK_SETTINGS_TABLE WHERE user_id = ? LIMIT 1";
        // Takes a pooled query object sized for one argument. It goes back to the pool in finalize
        // below, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind positions are 1-based, so the single placeholder is at index 1.
        int _argIndex = 1;
        // The id is bound once when loadSettings is called, not each time the callable runs. Every
        // execution of the returned Maybe queries the same id.
        _statement.bindString(_argIndex, id);

        // In RxJava 2, Maybe.fromCallable treats a null return as an empty completion, so a
        // missing row reaches subscribers as onComplete with no value.
        return Maybe.fromCallable(new Callable<KioskSettingsEntity>() {
            @Override
            public KioskSettingsEntity call() {
                // Runs the bound query on the shared database with no cancellation signal. The
                // returned cursor is closed in the finally block below.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once, before the row is read.
                    // getColumnIndexOrThrow fails the Maybe with an exception if any of these
                    // columns is absent.
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfWelcomeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "welcome_title");
                    final int _cursorIndexOfWelcomeText = CursorUtil.getColumnIndexOrThrow(_cursor, "welcome_text");
                    final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
                    final int _cursorIndexOfDoneTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "done_title");
                    final int _cursorIndexOfDoneText = CursorUtil.getColumnIndexOrThrow(_cursor, "done_text");
                    final int _cursorIndexOfAutoArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_archive");
                    final int _cursorIndexOfAutoArchiveFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_archive_folder_id");
                    final int _cursorIndexOfAutoArchiveFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_archive_folder_name");
                    final int _cursorIndexOfAutoEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_email");
                    final int _cursorIndexOfAutoEmailText = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_email_text");
                    final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
                    final KioskSettingsEntity _result;
                    // When no row exists for the id, the result is null rather than an exception.
                    // What Maybe does with a null value decides what subscribers see.
                    if (_cursor.moveToFirst()) {
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        final String _tmpWelcomeTitle;
                        _tmpWelcomeTitle = _cursor.getString(_cursorIndexOfWelcomeTitle);
                        final String _tmpWelcomeText;
                        _tmpWelcomeText = _cursor.getString(_cursorIndexOfWelcomeText);
                        final boolean _tmpPrompt;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfPrompt);
                        // A stored 0 reads as false and 1 as true; any other non-zero value, such
                        // as 2, also reads as true. The same rule applies to auto_archive and
                        // auto_email below.
                        _tmpPrompt = _tmp != 0;
                        final String _tmpDoneTitle;
                        _tmpDoneTitle = _cursor.getString(_cursorIndexOfDoneTitle);
                        final String _tmpDoneText;
                        _tmpDoneText = _cursor.getString(_cursorIndexOfDoneText);
                        final boolean _tmpAutoArchive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoArchive);
                        _tmpAutoArchive = _tmp_1 != 0;
                        final String _tmpAutoArchiveFolderId;
                        _tmpAutoArchiveFolderId = _cursor.getString(_cursorIndexOfAutoArchiveFolderId);
                        final String _tmpAutoArchiveFolderName;
                        _tmpAutoArchiveFolderName = _cursor.getString(_cursorIndexOfAutoArchiveFolderName);
                        final boolean _tmpAutoEmail;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfAutoEmail);
                        _tmpAutoEmail = _tmp_2 != 0;
                        final String _tmpAutoEmailText;
                        _tmpAutoEmailText = _cursor.getString(_cursorIndexOfAutoEmailText);
                        final String _tmpPin;
                        _tmpPin = _cursor.getString(_cursorIndexOfPin);
                        _result = new KioskSettingsEntity(_tmpUserId, _tmpWelcomeTitle, _tmpWelcomeText,
                                _tmpPrompt, _tmpDoneTitle, _tmpDoneText, _tmpAutoArchive, _tmpAutoArchiveFolderId,
                                _tmpAutoArchiveFolderName, _tmpAutoEmail, _tmpAutoEmailText, _tmpPin);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes the cursor whether the mapping succeeded or a read threw, so the
                    // cursor is released on both paths.
                    _cursor.close();
                }
            }

            // The pooled statement is released only when this callable is garbage collected, so
            // until then every subscription to the same Maybe reuses the one bound statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
