/*
 * Keeps serialized metadata values for a user's documents in local_documents_metadata, keyed by
 * user, document, type, session and draft flag, with a client timestamp. Inserts replace
 * conflicting rows. getLatest returns the newest matching row as a Single that is evaluated on
 * subscription. Deletes use SharedSQLiteStatement fields that are compiled once and reused: each
 * use acquires the statement, binds it, executes it inside a transaction and then releases it. All
 * methods use the one RoomDatabase passed to the constructor.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meltadex.app.data.entity.DocumentMetadataLocal;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentMetadataDaoImpl implements DocumentMetadataDao {
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting a row that conflicts with a stored one overwrites that
  // row.
  private final EntityInsertionAdapter<DocumentMetadataLocal> __insertionAdapterOfDocumentMetadataLocal;

  // Matches on user, document and draft flag; callers must pair every acquire with a release, as
  // deleteDrafts does in its outer finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraft;

  // Removes every row that has the given session id, across all users and documents.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  // This is narrower than the draft delete because it also requires the type to match.
  private final SharedSQLiteStatement __preparedStmtOfDeleteType;

  // Removes all metadata rows for one user.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  public DocumentMetadataDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentMetadataLocal = new EntityInsertionAdapter<DocumentMetadataLocal>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `local_documents_metadata` (`user_id`,`document_id`,`type`,`serialized_value`,`session_id`,`client_timestamp`,`is_draft`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentMetadataLocal entity) {
        statement.bindString(1, entity.getUserId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getType());
        statement.bindString(4, entity.getValue());
        statement.bindString(5, entity.getSessionId());
        // getLatest sorts on this timestamp to choose the newest row.
        statement.bindLong(6, entity.getClientTimestamp());
        // The draft flag is stored as 1 or 0, which matches how getLatest and deleteDrafts bind
        // their isDraft argument.
        final int _tmp = entity.isDraft() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfDeleteDraft = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM local_documents_metadata WHERE user_id = ? AND document_id = ? AND is_draft = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM local_documents_metadata WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM local_documents_metadata WHERE user_id = ? AND document_id = ? AND type = ? AND is_draft = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM local_documents_metadata WHERE user_id = ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final DocumentMetadataLocal metadata) {
    // The assert runs before the transaction opens; success is marked only after the insert, so a failure
    // leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentMetadataLocal.insert(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<DocumentMetadataLocal>> getLatest(final String userId,
      final String documentId, final String type, final boolean isDraft) {
    // ORDER BY client_timestamp DESC with LIMIT 1 means the list holds at most the single newest
    // matching row, and it is empty when nothing matches; when two rows share the newest
    // timestamp, SQLite does not define which of them is returned.
    final String _sql = "SELECT * FROM local_documents_metadata WHERE user_id = ? AND document_id = ? AND type = ? AND is_draft = ? ORDER BY client_timestamp DESC LIMIT 1";
    // The 4 is the number of bind slots, one for each placeholder in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindString(_argIndex, documentId);
    _argIndex = 3;
    _statement.bindString(_argIndex, type);
    _argIndex = 4;
    // The boolean is bound as 1 or 0 so that it compares equal to the integers the insert adapter
    // stored.
    final int _tmp = isDraft ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The query does not run here; it runs each time the returned Single is subscribed to.
    return RxRoom.createSingle(new Callable<List<DocumentMetadataLocal>>() {
      @Override
      public List<DocumentMetadataLocal> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "serialized_value");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "client_timestamp");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draft");
          // The list is presized to the cursor count, which is 0 or 1 because of the LIMIT.
          final List<DocumentMetadataLocal> _result = new ArrayList<DocumentMetadataLocal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final long _tmpClientTimestamp;
            _tmpClientTimestamp = _cursor.getLong(_cursorIndexOfClientTimestamp);
            final boolean _tmpIsDraft;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDraft);
            // Any nonzero stored value reads back as true.
            _tmpIsDraft = _tmp_1 != 0;
            final DocumentMetadataLocal _item = new DocumentMetadataLocal(_tmpUserId, _tmpDocumentId, _tmpType, _tmpValue, _tmpSessionId, _tmpClientTimestamp, _tmpIsDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when the Callable is finalized, because every
      // subscription reuses the bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the count reported by executeUpdateDelete; for example, isDraft true with two stored
  // draft rows for that user and document deletes both and returns 2, while rows that are not
  // drafts stay.
  @Override
  public int deleteDrafts(final String userId, final String documentId, final boolean isDraft) {
    __db.assertNotSuspendingTransaction();
    // Acquiring hands out the shared compiled statement; it must be bound fresh on every call,
    // because the values from the last call can still be attached.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraft.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, documentId);
    _argIndex = 3;
    final int _tmp = isDraft ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // The nested finally blocks run inner first, so the transaction ends before the statement is
    // released, and the release still happens if beginTransaction or the delete throws.
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDraft.release(_stmt);
    }
  }
}
