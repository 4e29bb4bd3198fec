/*
 * Stores editor session rows in the SQLite table editor_session through Room, and returns each
 * operation as an RxJava Completable or Single that does its work only when subscribed. Writes use
 * SharedSQLiteStatement objects built once in the constructor: each write method acquires its
 * statement, binds the arguments, runs it inside a transaction on the shared database, and then
 * releases it. Reads acquire a RoomSQLiteQuery when the method is called, run it through
 * DBUtil.query when the Single runs, and map each row into a DocumentName. Both enum columns are
 * stored as the constant's name in text, and four private switch helpers convert them in each
 * direction.
 */
package editor.session;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import documents.DocumentName;
import model.SessionProgression;
import document.DocumentStatus;

public final class SessionDaoImpl implements LocalStore {
  /**
   * Every statement, query and transaction in this class runs against this database, and each
   * write wraps its work in beginTransaction and endTransaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Each SharedSQLiteStatement builds its statement from the SQL in createQuery and hands it out
   * through acquire; a caller must call release afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLatest;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgression;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProgression;

  /**
   * Room's upsertion adapter first tries the insertion adapter, and if that fails on a unique
   * constraint it runs the update adapter for the same entity instead.
   */
  private final EntityUpsertionAdapter<DocumentName> __upsertionAdapterOfEditorSession;

  public SessionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM editor_session";
        return _query;
      }
    };
    // Removes every row with the bound doc_id; if no row matches, the statement changes nothing
    // and raises no error.
    this.__preparedStmtOfDeleteByDocId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM editor_session WHERE doc_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The newlines and spaces inside the string are only whitespace in the SQL; parameter 1 is
        // the new name and parameter 2 the doc_id, which is the order saveSetting binds them in.
        final String _query = "\n"
                + "        UPDATE editor_session SET document_name = ?\n"
                + "        WHERE doc_id = ?\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets three columns on every row with the given doc_id; insertItem binds timestamp, type,
        // progression and doc_id as parameters 1 to 4 in that order.
        final String _query = "\n"
                + "        UPDATE editor_session SET updated_timestamp = ?,\n"
                + "        session_type = ?,\n"
                + "        session_progression = ?\n"
                + "        WHERE doc_id = ?\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLatest = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The subquery selects the session_id of the single row with the largest
        // updated_timestamp, so at most one row is deleted even when several rows share that
        // timestamp.
        final String _query = "\n"
                + "        DELETE FROM editor_session\n"
                + "        WHERE session_id IN\n"
                + "        (SELECT session_id FROM editor_session ORDER BY updated_timestamp DESC LIMIT 1 )\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgression = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        UPDATE editor_session SET session_progression = ?\n"
                + "        WHERE doc_id = ?\n"
                + "        ";
        return _query;
      }
    };
    // Removes every row whose stored progression text equals the bound value exactly.
    this.__preparedStmtOfDeleteByProgression = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM editor_session\n"
                + "        WHERE session_progression = ?\n"
                + "        ";
        return _query;
      }
    };
    // The insertion and update adapters below bind the same six entity fields in the same order,
    // so a change to one column list must be made in both.
    this.__upsertionAdapterOfEditorSession = new EntityUpsertionAdapter<DocumentName>(new EntityInsertionAdapter<DocumentName>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends NULL in place of a record id of 0, so a new entity does not insert a
        // literal 0 key; a nonzero id such as 7 passes through unchanged.
        return "INSERT INTO `editor_session` (`session_id`,`doc_id`,`updated_timestamp`,`document_name`,`session_type`,`session_progression`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentName entity) {
        // Parameter positions 1 to 6 follow the column order in the INSERT text above.
        statement.bindLong(1, entity.getRecordId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindLong(3, entity.getUpdatedTimestamp());
        // The document name is the only parameter here that is bound as NULL when it is missing;
        // the other string fields are bound with no null check.
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        // Enums are stored as their constant names; a constant the helper has no case for throws
        // IllegalArgumentException, which aborts the insert.
        final String _tmp = typeToString(entity.getOverallStatus());
        statement.bindString(5, _tmp);
        final String _tmp_1 = progressionToString(entity.getProgression());
        statement.bindString(6, _tmp_1);
      }
    }, new EntityDeletionOrUpdateAdapter<DocumentName>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, session_id included, is rewritten for the row whose session_id equals the
        // entity's record id, so the key itself stays the same.
        return "UPDATE `editor_session` SET `session_id` = ?,`doc_id` = ?,`updated_timestamp` = ?,`document_name` = ?,`session_type` = ?,`session_progression` = ? WHERE `session_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentName entity) {
        statement.bindLong(1, entity.getRecordId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindLong(3, entity.getUpdatedTimestamp());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        final String _tmp = typeToString(entity.getOverallStatus());
        statement.bindString(5, _tmp);
        final String _tmp_1 = progressionToString(entity.getProgression());
        statement.bindString(6, _tmp_1);
        // The seventh parameter is the WHERE key and repeats the record id bound at position 1.
        statement.bindLong(7, entity.getRecordId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because the enum columns are converted by the private helpers in this
    // class, not by separate converter classes.
    return Collections.emptyList();
  }

  /**
   * Writes the progression enum as its constant name; stringToProgression must accept exactly
   * these strings so a saved row can be read back.
   */
  private String progressionToString(@NonNull final SessionProgression value) {
    switch(value) {
      case IN_PROGRESS: return "IN_PROGRESS";
      case COMPLETED: return "COMPLETED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  /**
   * The match is exact and case-sensitive, so stored text such as "completed" throws
   * IllegalArgumentException, and that fails the whole read.
   */
  private SessionProgression stringToProgression(@NonNull final String value) {
    switch(value) {
      case "IN_PROGRESS": return SessionProgression.IN_PROGRESS;
      case "COMPLETED": return SessionProgression.COMPLETED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Writes the status enum as its constant name, the text that stringToType reads back.
   */
  private String typeToString(@NonNull final DocumentStatus value) {
    switch(value) {
      case CREATED: return "CREATED";
      case UPDATED: return "UPDATED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  /**
   * Turns stored type text back into DocumentStatus; any text other than the two listed names
   * throws IllegalArgumentException.
   */
  private DocumentStatus stringToType(@NonNull final String value) {
    switch(value) {
      case "CREATED": return DocumentStatus.CREATED;
      case "UPDATED": return DocumentStatus.UPDATED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  @Override
  public Completable saveSetting(final String docId, final String documentName) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is bound before the transaction starts, and the outer finally releases it
        // even if the transaction or the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        if (documentName == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, documentName);
        }
        _stmt.bindString(2, docId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Marking success only after executeUpdateDelete returns means endTransaction commits
            // the change; if the update throws, endTransaction rolls it back and the Completable
            // signals the error.
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Boolean> hasKey(final String docId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM editor_session WHERE doc_id = ?)";
    // The query is acquired and bound when hasKey is called, not on subscription, so each
    // subscription to the returned Single reuses the same bound docId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, docId);
    return androidx.room.RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // Any nonzero value maps to true; a NULL column would leave the result null and lead
            // to the error below.
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          // The error is raised only if the cursor has no row or the column is NULL.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this callable is finalized, so it stays
        // acquired for as long as the Single can still be subscribed.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<DocumentName>> getItemsByKey(final String progression) {
    final String _sql = "SELECT * FROM editor_session WHERE session_progression = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, progression);
    return androidx.room.RxRoom.createSingle(new Callable<List<DocumentName>>() {
      @Override
      public List<DocumentName> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once before the loop because SELECT * does not
          // fix column order; a missing column throws at this point.
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfUpdatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_timestamp");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "document_name");
          final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "session_type");
          final int _cursorIndexOfSessionProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "session_progression");
          // The cursor's row count sets the list's initial capacity.
          final List<DocumentName> _result = new ArrayList<DocumentName>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentName _item;
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final String _tmpDocId;
            _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
            final long _tmpUpdatedTimestamp;
            _tmpUpdatedTimestamp = _cursor.getLong(_cursorIndexOfUpdatedTimestamp);
            final String _tmpDocumentName;
            // Only document_name is checked for NULL, which matches the one column the write
            // adapters may bind as NULL.
            if (_cursor.isNull(_cursorIndexOfDocumentName)) {
              _tmpDocumentName = null;
            } else {
              _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            }
            final DocumentStatus _tmpSessionType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSessionType);
            // Unknown type or progression text throws here, which fails the whole Single and
            // discards the rows already read.
            _tmpSessionType = stringToType(_tmp);
            final SessionProgression _tmpSessionProgression;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSessionProgression);
            _tmpSessionProgression = stringToProgression(_tmp_1);
            _item = new DocumentName(_tmpSessionId,_tmpDocId,_tmpUpdatedTimestamp,_tmpDocumentName,_tmpSessionType,_tmpSessionProgression);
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

  @Override
  public Completable clear() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable removeKey(final String progression) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProgression.acquire();
        _stmt.bindString(1, progression);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByProgression.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<DocumentName> getCurrent() {
    final String _sql = "SELECT * FROM editor_session ORDER BY updated_timestamp DESC LIMIT 1 ";
    // The query has no parameters, so it is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return androidx.room.RxRoom.createSingle(new Callable<DocumentName>() {
      @Override
      public DocumentName call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfUpdatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_timestamp");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "document_name");
          final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "session_type");
          final int _cursorIndexOfSessionProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "session_progression");
          final DocumentName _result;
          if(_cursor.moveToFirst()) {
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final String _tmpDocId;
            _tmpDocId = _cursor.getString(_cursorIndexOfDocId);
            final long _tmpUpdatedTimestamp;
            _tmpUpdatedTimestamp = _cursor.getLong(_cursorIndexOfUpdatedTimestamp);
            final String _tmpDocumentName;
            if (_cursor.isNull(_cursorIndexOfDocumentName)) {
              _tmpDocumentName = null;
            } else {
              _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            }
            final DocumentStatus _tmpSessionType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSessionType);
            _tmpSessionType = stringToType(_tmp);
            final SessionProgression _tmpSessionProgression;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSessionProgression);
            _tmpSessionProgression = stringToProgression(_tmp_1);
            _result = new DocumentName(_tmpSessionId,_tmpDocId,_tmpUpdatedTimestamp,_tmpDocumentName,_tmpSessionType,_tmpSessionProgression);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  @Override
  public Single<Long> insert(final DocumentName session) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The insert attempt and any update fallback run in one transaction, so either both commit
        // or neither does.
        __db.beginTransaction();
        try {
          final Long _result = __upsertionAdapterOfEditorSession.upsertAndReturnId(session);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> countByKey(final String progression) {
    final String _sql = "SELECT COUNT(*) FROM editor_session\n"
            + "            WHERE session_progression = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, progression);
    return androidx.room.RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  @Override
  public Completable deleteByKey(final String docId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDocId.acquire();
        _stmt.bindString(1, docId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByDocId.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insertItem(final String docId, final long updatedTimestamp,
      final String sessionType, final String sessionProgression) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
        // sessionType and sessionProgression are written as raw text without going through the
        // enum helpers, so they must be spellings those helpers accept, or later reads of the row
        // throw.
        _stmt.bindLong(1, updatedTimestamp);
        _stmt.bindString(2, sessionType);
        _stmt.bindString(3, sessionProgression);
        _stmt.bindString(4, docId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateTimestamp.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateItem(final String docId, final String progression) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgression.acquire();
        _stmt.bindString(1, progression);
        _stmt.bindString(2, docId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProgression.release(_stmt);
        }
      }
    });
  }
}
