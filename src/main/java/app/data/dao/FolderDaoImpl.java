/*
 * Room data-access object for the `folder` table: writes (upsert, delete by entity, rename, delete
 * by local user) run synchronously inside a transaction, and reads return RxJava `Single`, `Maybe`
 * or `Flowable` sources that run their query only when subscribed. All reads map cursor rows to
 * `FolderLocal` the same way. Integer columns become booleans, and the three team columns may be
 * NULL. Pre-built statements are created once in the constructor and shared by every call. Each
 * per-call read query is bound up front and handed back to Room's pool only when its `Callable` is
 * finalized.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RxRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.meltadex.app.data.entity.FolderLocal;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state of its own beyond the database handle and the statement helpers built from it, so
 * one instance can serve all callers of the same database.
 */
public final class FolderDaoImpl implements FolderDao {
  /**
   * Source of transactions and cursors for every method; the adapters and shared statements below
   * are also bound to this same database.
   */
  private final RoomDatabase database;

  /**
   * Upserts whole `FolderLocal` rows. It binds twelve columns in declaration order.
   */
  private final EntityInsertionAdapter<FolderLocal> insertAdapter;

  /**
   * Deletes rows by matching only the entity's `id`; no other field of the entity is consulted.
   */
  private final EntityDeletionOrUpdateAdapter<FolderLocal> deleteAdapter;

  /**
   * Rename statement. It is reused between calls through acquire/release rather than recompiled
   * each time.
   */
  private final SharedSQLiteStatement updateNameStatement;

  /**
   * Bulk delete of every folder row owned by one local user, reused through acquire/release like
   * the rename statement.
   */
  private final SharedSQLiteStatement deleteByUserStatement;

  /**
   * Builds all four write helpers eagerly. Their SQL is only compiled later, when a statement is
   * first acquired.
   */
  public FolderDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    // Binding order must match the column list in `createQuery`, placeholder for placeholder, or
    // values land in the wrong columns.
    this.insertAdapter = new EntityInsertionAdapter<FolderLocal>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // `OR REPLACE` means a row clashing on a unique or primary-key constraint is deleted and
        // the new one written, so re-inserting a folder overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `folder` (`id`,`created`,`name`,`local_user_id`,`user_id`,`parent_id`,`system_folder`,`shared`,`teamName`,`team_id`,`teamType`,`documents_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity while the adapter walks the list. Only the three team fields have a
      // NULL branch; the six string fields before them are always bound with `bindString`.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FolderLocal entity) {
        // Placeholders are 1-based, so index 1 is `id` and index 12 is `documents_count`.
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getCreated());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getLocalUserId());
        statement.bindString(5, entity.getUserId());
        statement.bindString(6, entity.getParentId());
        // Booleans are stored as integers. `true` binds 1 and `false` binds 0, and the read paths
        // map them back with `!= 0`.
        final int _tmp;
        _tmp = entity.getSystemFolder() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.getShared() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        // Team name, id and type are optional. A null getter value becomes SQL NULL, which the
        // readers turn back into a Java null.
        if (entity.getTeamName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTeamName());
        }
        if (entity.getTeamId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getTeamId());
        }
        if (entity.getTeamType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTeamType());
        }
        // The count is bound as a long; the readers read it back with `getInt`.
        statement.bindLong(12, entity.getDocumentsCount());
      }
    };
    // Only the key column is bound. An entity whose other fields are out of date still deletes the
    // row with its id.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<FolderLocal>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // With no row for that id, the statement affects zero rows and raises no error.
        return "DELETE FROM `folder` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FolderLocal entity) {
        statement.bindString(1, entity.getId());
      }
    };
    // Bound by position at call time: the name first, then the folder id.
    this.updateNameStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // `==` is SQLite's equality operator here, same as `=`.
        final String _query = "UPDATE folder SET name = ? WHERE id == ?";
        return _query;
      }
    };
    // Used by `deleteByLocalUserId`, which reports how many rows the statement removed.
    this.deleteByUserStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on `local_user_id`, not `user_id`, so it clears every folder stored under that
        // local account at once.
        final String _query = "DELETE FROM folder WHERE local_user_id = ?";
        return _query;
      }
    };
  }

  /**
   * Tells Room that no type converters are needed, since every column maps to a string, long, int
   * or boolean binding.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Upserts the whole list in one transaction, so a failure part-way rolls back every row already
   * written in that call. An empty list commits without writing.
   */
  @Override
  public void insert(final List<FolderLocal> folderLocal) {
    // Room's guard against running this blocking write inside a suspending transaction context.
    this.database.assertNotSuspendingTransaction();
    // Begin, mark successful, and end in `finally`. If `insert` throws, `setTransactionSuccessful`
    // is skipped and `endTransaction` rolls back.
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(folderLocal);
      // Reached only after every entity was written; marks the transaction to commit on
      // `endTransaction`.
      this.database.setTransactionSuccessful();
    } finally {
      // Always runs, so the transaction never stays open after an exception.
      this.database.endTransaction();
    }
  }

  /**
   * Deletes each listed folder by id within a single transaction. Entries with no matching row are
   * simply skipped by SQLite.
   */
  @Override
  public void delete(final List<FolderLocal> folderLocal) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Executes the delete once per entity and sums the affected rows; the sum is discarded here.
      this.deleteAdapter.handleMultiple(folderLocal);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Renames the folder whose id matches. The affected-row count is dropped, so an unknown id
   * passes silently.
   */
  @Override
  public void updateName(final String name, final String folderId) {
    this.database.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the outer `finally`, so the shared statement
    // is returned even if the update throws.
    final SupportSQLiteStatement _stmt = this.updateNameStatement.acquire();
    // Name goes to placeholder 1 and id to placeholder 2, matching `SET name = ? WHERE id == ?`.
    _stmt.bindString(1, name);
    _stmt.bindString(2, folderId);
    // The inner try handles commit or rollback, and the outer try handles returning the statement;
    // the order keeps both steps on every path.
    try {
      this.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      // Lets the next caller reuse the compiled statement instead of preparing a new one.
      this.updateNameStatement.release(_stmt);
    }
  }

  /**
   * Returns the number of deleted rows: for example 3 if the user had three folders, 0 if none
   * matched.
   */
  @Override
  public int deleteByLocalUserId(final String localUserId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByUserStatement.acquire();
    _stmt.bindString(1, localUserId);
    try {
      this.database.beginTransaction();
      try {
        // `executeUpdateDelete` reports the rows changed by this statement alone.
        final int _result = _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        // The count is returned from inside the try, so `endTransaction` and `release` still run
        // before the caller receives it.
        return _result;
      } finally {
        this.database.endTransaction();
      }
    } finally {
      // Same release pattern as `updateName`; without it the shared statement would stay marked in
      // use.
      this.deleteByUserStatement.release(_stmt);
    }
  }

  /**
   * Lazily lists every folder of a local user, in no guaranteed order. The query runs on each
   * subscription, not at call time.
   */
  @Override
  public Single<List<FolderLocal>> getFoldersByUser(final String localUserId) {
    final String _sql = "SELECT * FROM folder WHERE local_user_id = ?";
    // The query is taken from Room's pool with one argument slot and bound now, so later
    // subscriptions reuse these same bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localUserId);
    // Room's `Single` emits the list on success. An empty table yields an empty list rather than
    // an error, since the callable never returns null.
    return RxRoom.createSingle(new Callable<List<FolderLocal>>() {
      @Override
      public List<FolderLocal> call() {
        // Runs the bound query without copying the cursor; the `null` means no cancellation signal
        // is passed.
        final Cursor _cursor = DBUtil.query(FolderDaoImpl.this.database, _statement, false, null);
        try {
          // Column positions are looked up once per query, not per row. A missing column makes
          // `getColumnIndexOrThrow` throw, which the `Single` reports as an error.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_user_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfSystemFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "system_folder");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfTeamType = CursorUtil.getColumnIndexOrThrow(_cursor, "teamType");
          final int _cursorIndexOfDocumentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_count");
          // Sized to the cursor's row count so the list does not grow while filling.
          final List<FolderLocal> _result = new ArrayList<FolderLocal>(_cursor.getCount());
          // `moveToNext` starts before the first row, so the first call lands on row 0 and the
          // loop ends after the last row.
          while (_cursor.moveToNext()) {
            final FolderLocal _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getString(_cursorIndexOfLocalUserId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            final boolean _tmpSystemFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystemFolder);
            // Any non-zero stored value counts as true; a stored 1 or 2 both give `true`, and only
            // 0 gives `false`.
            _tmpSystemFolder = _tmp != 0;
            final boolean _tmpShared;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_1 != 0;
            final String _tmpTeamName;
            // Checked with `isNull` first so a NULL column yields a Java null instead of whatever
            // `getString` would return.
            if (_cursor.isNull(_cursorIndexOfTeamName)) {
              _tmpTeamName = null;
            } else {
              _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            }
            final String _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            }
            final String _tmpTeamType;
            if (_cursor.isNull(_cursorIndexOfTeamType)) {
              _tmpTeamType = null;
            } else {
              _tmpTeamType = _cursor.getString(_cursorIndexOfTeamType);
            }
            final int _tmpDocumentsCount;
            _tmpDocumentsCount = _cursor.getInt(_cursorIndexOfDocumentsCount);
            // Constructor argument order mirrors the table's column order; changing
            // `FolderLocal`'s constructor needs this call changed too.
            _item = new FolderLocal(_tmpId,_tmpCreated,_tmpName,_tmpLocalUserId,_tmpUserId,_tmpParentId,_tmpSystemFolder,_tmpShared,_tmpTeamName,_tmpTeamId,_tmpTeamType,_tmpDocumentsCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on success and on a mapping exception alike.
          _cursor.close();
        }
      }

      // Returns the pooled query when the callable is garbage-collected, which is after the
      // returned `Single` is no longer reachable, so repeat subscriptions can still use it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the matching folders now and again after each change to the `folder` table, until the
   * subscriber cancels.
   */
  @Override
  public Flowable<List<FolderLocal>> observeSystemFolders(final String localUserId,
      final boolean systemFolder) {
    final String _sql = "SELECT * FROM folder WHERE local_user_id = ? AND system_folder = ?";
    // Two slots: the local user id, then the system-folder flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localUserId);
    _argIndex = 2;
    final int _tmp;
    // Same 1/0 encoding as the insert, so `systemFolder = true` matches rows stored with 1.
    _tmp = systemFolder ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Room's `Flowable` watches the `folder` table. Any write there, including from this DAO's
    // insert, delete or rename, re-runs the callable and emits a fresh list; `false` means the
    // query is not wrapped in its own transaction.
    return RxRoom.createFlowable(this.database, false, new String[] {"folder"}, new Callable<List<FolderLocal>>() {
      @Override
      @NonNull
      public List<FolderLocal> call() {
        // Runs once per emission, each time against the same bound statement.
        final Cursor _cursor = DBUtil.query(FolderDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_user_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfSystemFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "system_folder");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfTeamType = CursorUtil.getColumnIndexOrThrow(_cursor, "teamType");
          final int _cursorIndexOfDocumentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_count");
          // A fresh list per emission, so each list a subscriber receives is a separate object.
          final List<FolderLocal> _result = new ArrayList<FolderLocal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderLocal _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getString(_cursorIndexOfLocalUserId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            final boolean _tmpSystemFolder;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSystemFolder);
            // Uses `_tmp_1` here because `_tmp` already holds the bound flag in the outer method.
            _tmpSystemFolder = _tmp_1 != 0;
            final boolean _tmpShared;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_2 != 0;
            final String _tmpTeamName;
            if (_cursor.isNull(_cursorIndexOfTeamName)) {
              _tmpTeamName = null;
            } else {
              _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            }
            final String _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            }
            final String _tmpTeamType;
            if (_cursor.isNull(_cursorIndexOfTeamType)) {
              _tmpTeamType = null;
            } else {
              _tmpTeamType = _cursor.getString(_cursorIndexOfTeamType);
            }
            final int _tmpDocumentsCount;
            _tmpDocumentsCount = _cursor.getInt(_cursorIndexOfDocumentsCount);
            _item = new FolderLocal(_tmpId,_tmpCreated,_tmpName,_tmpLocalUserId,_tmpUserId,_tmpParentId,_tmpSystemFolder,_tmpShared,_tmpTeamName,_tmpTeamId,_tmpTeamType,_tmpDocumentsCount);
            _result.add(_item);
          }
          // An empty list is a valid emission, for example when the user has no system folders
          // yet.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the pooled query alive for as long as the `Flowable` may re-run it, and returns it
      // only once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one folder by id. It completes empty when no row matches, because RxJava's
   * `Maybe.fromCallable` treats a null result as no value.
   */
  @Override
  public Maybe<FolderLocal> getFolderById(final String folderId) {
    final String _sql = "SELECT * FROM folder WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    // Plain `Maybe.fromCallable` instead of an `RxRoom` helper, so the null below becomes
    // completion rather than an error.
    return Maybe.fromCallable(new Callable<FolderLocal>() {
      @Override
      public FolderLocal call() {
        final Cursor _cursor = DBUtil.query(FolderDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_user_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfSystemFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "system_folder");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfTeamType = CursorUtil.getColumnIndexOrThrow(_cursor, "teamType");
          final int _cursorIndexOfDocumentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_count");
          final FolderLocal _result;
          // Only the first row is read. If several rows shared the id, the others would be
          // ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getString(_cursorIndexOfLocalUserId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            final boolean _tmpSystemFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystemFolder);
            _tmpSystemFolder = _tmp != 0;
            final boolean _tmpShared;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_1 != 0;
            final String _tmpTeamName;
            if (_cursor.isNull(_cursorIndexOfTeamName)) {
              _tmpTeamName = null;
            } else {
              _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            }
            final String _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            }
            final String _tmpTeamType;
            if (_cursor.isNull(_cursorIndexOfTeamType)) {
              _tmpTeamType = null;
            } else {
              _tmpTeamType = _cursor.getString(_cursorIndexOfTeamType);
            }
            final int _tmpDocumentsCount;
            _tmpDocumentsCount = _cursor.getInt(_cursorIndexOfDocumentsCount);
            _result = new FolderLocal(_tmpId,_tmpCreated,_tmpName,_tmpLocalUserId,_tmpUserId,_tmpParentId,_tmpSystemFolder,_tmpShared,_tmpTeamName,_tmpTeamId,_tmpTeamType,_tmpDocumentsCount);
          } else {
            // A null result makes the `Maybe` complete without emitting, so subscribers must
            // handle the empty case.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same pooled-query release as the other readers, tied to the callable's lifetime.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists a user's direct children of one parent, sorted by name. Deeper descendants are not
   * included.
   */
  @Override
  public Single<List<FolderLocal>> getChildFolders(final String localUserId,
      final String parentId) {
    // The multi-line string only adds whitespace around the SQL; it does not change what the query
    // does.
    final String _sql = "\n"
        + "        SELECT * FROM folder\n"
        + "        WHERE local_user_id = ? AND parent_id = ? \n"
        + "        ORDER BY name COLLATE NOCASE ASC\n"
        + "        ";
    // Slot 1 is the local user id and slot 2 the parent id, in the order of the `WHERE` clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localUserId);
    _argIndex = 2;
    _statement.bindString(_argIndex, parentId);
    // Emits one sorted list per subscription. With no children the list is empty, not an error.
    return RxRoom.createSingle(new Callable<List<FolderLocal>>() {
      @Override
      public List<FolderLocal> call() {
        final Cursor _cursor = DBUtil.query(FolderDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_user_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfSystemFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "system_folder");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfTeamType = CursorUtil.getColumnIndexOrThrow(_cursor, "teamType");
          final int _cursorIndexOfDocumentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_count");
          // Rows arrive already sorted by the query, so the list keeps that order: "alpha",
          // "Beta", "gamma" rather than "Beta", "alpha", "gamma" as plain binary order would give.
          final List<FolderLocal> _result = new ArrayList<FolderLocal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderLocal _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getString(_cursorIndexOfLocalUserId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            final boolean _tmpSystemFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystemFolder);
            _tmpSystemFolder = _tmp != 0;
            final boolean _tmpShared;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_1 != 0;
            final String _tmpTeamName;
            if (_cursor.isNull(_cursorIndexOfTeamName)) {
              _tmpTeamName = null;
            } else {
              _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            }
            final String _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            }
            final String _tmpTeamType;
            if (_cursor.isNull(_cursorIndexOfTeamType)) {
              _tmpTeamType = null;
            } else {
              _tmpTeamType = _cursor.getString(_cursorIndexOfTeamType);
            }
            final int _tmpDocumentsCount;
            _tmpDocumentsCount = _cursor.getInt(_cursorIndexOfDocumentsCount);
            _item = new FolderLocal(_tmpId,_tmpCreated,_tmpName,_tmpLocalUserId,_tmpUserId,_tmpParentId,_tmpSystemFolder,_tmpShared,_tmpTeamName,_tmpTeamId,_tmpTeamType,_tmpDocumentsCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once this `Single`'s callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists a local user's folders belonging to one team id, in no guaranteed order. A team id with
   * no rows yields an empty list.
   */
  @Override
  public Single<List<FolderLocal>> getTeamFolders(final String localUserId, final String teamId) {
    // Both conditions must hold: the same team id stored under a different local user is excluded.
    final String _sql = "SELECT * FROM folder WHERE local_user_id = ? AND team_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localUserId);
    _argIndex = 2;
    _statement.bindString(_argIndex, teamId);
    // Same lazy `Single` pattern as `getFoldersByUser`; each subscription re-queries the table.
    return RxRoom.createSingle(new Callable<List<FolderLocal>>() {
      @Override
      public List<FolderLocal> call() {
        final Cursor _cursor = DBUtil.query(FolderDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_user_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfSystemFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "system_folder");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfTeamType = CursorUtil.getColumnIndexOrThrow(_cursor, "teamType");
          final int _cursorIndexOfDocumentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_count");
          // Pre-sized from the cursor count, as in the other list readers.
          final List<FolderLocal> _result = new ArrayList<FolderLocal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderLocal _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getString(_cursorIndexOfLocalUserId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            final boolean _tmpSystemFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystemFolder);
            _tmpSystemFolder = _tmp != 0;
            final boolean _tmpShared;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_1 != 0;
            final String _tmpTeamName;
            if (_cursor.isNull(_cursorIndexOfTeamName)) {
              _tmpTeamName = null;
            } else {
              _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            }
            final String _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            }
            final String _tmpTeamType;
            if (_cursor.isNull(_cursorIndexOfTeamType)) {
              _tmpTeamType = null;
            } else {
              _tmpTeamType = _cursor.getString(_cursorIndexOfTeamType);
            }
            final int _tmpDocumentsCount;
            _tmpDocumentsCount = _cursor.getInt(_cursorIndexOfDocumentsCount);
            // Built with the same column-to-argument mapping as every other reader in this DAO.
            _item = new FolderLocal(_tmpId,_tmpCreated,_tmpName,_tmpLocalUserId,_tmpUserId,_tmpParentId,_tmpSystemFolder,_tmpShared,_tmpTeamName,_tmpTeamId,_tmpTeamType,_tmpDocumentsCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the bound query back to Room's pool when the callable is finalized, so no query
      // object leaks per call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
