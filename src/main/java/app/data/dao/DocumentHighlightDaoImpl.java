/*
 * Stores and reads per-user document highlight rows in DOCUMENT_HIGHLIGHT_TABLE through one shared
 * Room database. Two insertion adapters bind the same three columns and differ only in SQLite
 * conflict handling: inserts skip a conflicting row, and updates replace it. Deletes build their
 * SQL at call time with one placeholder per id. Reads return an RxJava Single that runs the bound
 * query on subscription and maps each row back into DocumentHighlightData. Each write asserts it
 * is not inside a suspending transaction, then runs between beginTransaction,
 * setTransactionSuccessful and endTransaction.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import androidx.annotation.NonNull;

import document2.DocumentHighlightData;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentHighlightDaoImpl implements DocumentHighlightDao {
  // Every statement in this class is compiled against, and every transaction opened on, this
  // database.
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE, so a row that would break a uniqueness constraint is dropped silently
  // and the stored row keeps its old values.
  private final EntityInsertionAdapter<DocumentHighlightData> __insertionAdapterOfDocumentHighlightData;

  // Uses INSERT OR REPLACE, so a conflicting stored row is deleted and the incoming row is written
  // in its place.
  private final EntityInsertionAdapter<DocumentHighlightData> __insertionAdapterOfDocumentHighlightData_1;

  public DocumentHighlightDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentHighlightData = new EntityInsertionAdapter<DocumentHighlightData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DOCUMENT_HIGHLIGHT_TABLE` (`documentId`,`isUnHighlighted`,`userId`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentHighlightData entity) {
        statement.bindString(1, entity.getDocumentId());
        // The flag is stored as the integer 1 or 0; getHighlights turns any nonzero value back
        // into true.
        final int _tmp = entity.isUnHighlightedByUser() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindString(3, entity.getUserId());
      }
    };
    this.__insertionAdapterOfDocumentHighlightData_1 = new EntityInsertionAdapter<DocumentHighlightData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `DOCUMENT_HIGHLIGHT_TABLE` (`documentId`,`isUnHighlighted`,`userId`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentHighlightData entity) {
        statement.bindString(1, entity.getDocumentId());
        final int _tmp = entity.isUnHighlightedByUser() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindString(3, entity.getUserId());
      }
    };
  }

  // No type converters are needed because every column maps directly to a String or a boolean
  // stored as an integer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertHighlights(final List<DocumentHighlightData> data) {
    // The assert runs before the transaction opens; begin, setTransactionSuccessful and end
    // bracket the insert, so any exception in between rolls the whole list back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentHighlightData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHighlights(final List<DocumentHighlightData> data) {
    // This is the same transaction pattern as insertHighlights, but it goes through the REPLACE
    // adapter, so rows that already exist take the new isUnHighlighted and userId values.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentHighlightData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHighlights(final List<String> ids, final String userId) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id, so the SQL text depends on the list size; for
    // example, ids ["a","b"] give "... userId == ? AND documentId IN (?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM DOCUMENT_HIGHLIGHT_TABLE WHERE userId == ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND documentId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindString(_argIndex, userId);
    // Ids start at index 2 because index 1 holds userId; in the example "a" binds to 2 and "b" to
    // 3.
    _argIndex = 2;
    for (String _item : ids) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Compiling and binding happen before the transaction opens, and only the execution runs
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<DocumentHighlightData>> getHighlights(final String userId) {
    final String _sql = "SELECT * FROM DOCUMENT_HIGHLIGHT_TABLE WHERE userId == ?";
    // The query is acquired with room for one argument and stays bound until the Callable is
    // finalized, so every subscription to the Single runs the same bound query again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    return RxRoom.createSingle(new Callable<List<DocumentHighlightData>>() {
      @Override
      public List<DocumentHighlightData> call() {
        // The finally block closes the cursor even if column lookup or row mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once, before the loop; if a column is missing, an
          // exception is thrown instead of reading the wrong index.
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
          final int _cursorIndexOfIsUnHighlighted = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnHighlighted");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          // The list is sized to the row count, so a user with no rows gets an empty list rather
          // than an error.
          final List<DocumentHighlightData> _result = new ArrayList<DocumentHighlightData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final boolean _tmpIsUnHighlightedByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnHighlighted);
            _tmpIsUnHighlightedByUser = _tmp != 0;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final DocumentHighlightData _item = new DocumentHighlightData(_tmpDocumentId, _tmpIsUnHighlightedByUser, _tmpUserId);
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
}
