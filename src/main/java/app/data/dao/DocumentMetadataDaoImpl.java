package app.data.dao;

import a5.b0;
import a5.k_2;
import a5.t;
import a5.w;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meltadex.app.data.entity.DocumentMetadataLocal;

import e5.m_2;

import f90.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over local_documents_metadata. Each delete query is wrapped in a reusable prepared
 * statement, which must be handed back after use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentMetadataDaoImpl implements DocumentMetadataDao {
  private final t __db;

  private final k_2<DocumentMetadataLocal> __insertionAdapterOfDocumentMetadataLocal;

  private final b0 __preparedStmtOfDeleteDraft;

  private final b0 __preparedStmtOfDeleteSession;

  private final b0 __preparedStmtOfDeleteType;

  private final b0 __preparedStmtOfDeleteUser;

  public DocumentMetadataDaoImpl(@NonNull final t __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with a conflicting key overwrites the existing row.
    this.__insertionAdapterOfDocumentMetadataLocal = new k_2<DocumentMetadataLocal>(__db) {
      @Override
      @NonNull
      protected String e() {
        return "INSERT OR REPLACE INTO `local_documents_metadata` (`user_id`,`document_id`,`type`,`serialized_value`,`session_id`,`client_timestamp`,`is_draft`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(@NonNull final m_2 statement,
          @NonNull final DocumentMetadataLocal entity) {
        statement.k(1, entity.getUserId());
        statement.k(2, entity.getDocumentId());
        statement.k(3, entity.getType());
        statement.k(4, entity.getValue());
        statement.k(5, entity.getSessionId());
        // The client timestamp is stored as a long; getLatest orders rows by it.
        statement.N0(6, entity.getClientTimestamp());
        final int _tmp = entity.isDraft() ? 1 : 0;
        statement.N0(7, _tmp);
      }
    };
    this.__preparedStmtOfDeleteDraft = new b0(__db) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM local_documents_metadata WHERE user_id = ? AND document_id = ? AND is_draft = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSession = new b0(__db) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM local_documents_metadata WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteType = new b0(__db) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM local_documents_metadata WHERE user_id = ? AND document_id = ? AND type = ? AND is_draft = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUser = new b0(__db) {
      @Override
      @NonNull
      public String e() {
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
    // The d call runs before the transaction opens; C marks success and i ends it, so a failure
    // leaves the table unchanged.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfDocumentMetadataLocal.k(metadata);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public z<List<DocumentMetadataLocal>> getLatest(final String userId,
      final String documentId, final String type, final boolean isDraft) {
    // LIMIT 1 means the returned list holds either zero rows or one row, the one with the highest
    // client_timestamp.
    final String _sql = "SELECT * FROM local_documents_metadata WHERE user_id = ? AND document_id = ? AND type = ? AND is_draft = ? ORDER BY client_timestamp DESC LIMIT 1";
    final w _statement = w.b(_sql, 4);
    int _argIndex = 1;
    _statement.k(_argIndex, userId);
    _argIndex = 2;
    _statement.k(_argIndex, documentId);
    _argIndex = 3;
    _statement.k(_argIndex, type);
    _argIndex = 4;
    // is_draft is stored as 1 or 0 and must be bound the same way to match.
    final int _tmp = isDraft ? 1 : 0;
    _statement.N0(_argIndex, _tmp);
    return androidx.room.f_2.e(new Callable<List<DocumentMetadataLocal>>() {
      @Override
      public List<DocumentMetadataLocal> call() {
        final Cursor _cursor = c5.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = c5.a_2.d(_cursor, "user_id");
          final int _cursorIndexOfDocumentId = c5.a_2.d(_cursor, "document_id");
          final int _cursorIndexOfType = c5.a_2.d(_cursor, "type");
          final int _cursorIndexOfValue = c5.a_2.d(_cursor, "serialized_value");
          final int _cursorIndexOfSessionId = c5.a_2.d(_cursor, "session_id");
          final int _cursorIndexOfClientTimestamp = c5.a_2.d(_cursor, "client_timestamp");
          final int _cursorIndexOfIsDraft = c5.a_2.d(_cursor, "is_draft");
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
            _tmpIsDraft = _tmp_1 != 0;
            final DocumentMetadataLocal _item = new DocumentMetadataLocal(_tmpUserId, _tmpDocumentId, _tmpType, _tmpValue, _tmpSessionId, _tmpClientTimestamp, _tmpIsDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays alive as long as the callable, so repeated subscriptions can reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the number of rows the delete removed.
  @Override
  public int deleteDrafts(final String userId, final String documentId, final boolean isDraft) {
    __db.d();
    // Takes the shared prepared statement, which must be returned through h in the outer finally
    // even if binding or execution throws.
    final m_2 _stmt = __preparedStmtOfDeleteDraft.b();
    int _argIndex = 1;
    _stmt.k(_argIndex, userId);
    _argIndex = 2;
    _stmt.k(_argIndex, documentId);
    _argIndex = 3;
    final int _tmp = isDraft ? 1 : 0;
    _stmt.N0(_argIndex, _tmp);
    try {
      __db.e();
      try {
        // The count is captured before the commit is marked and returned only if C succeeds.
        final int _result = _stmt.A();
        __db.C();
        return _result;
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfDeleteDraft.h(_stmt);
    }
  }
}
