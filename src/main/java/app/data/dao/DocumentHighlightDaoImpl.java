package app.data.dao;

import a5.k_2;
import a5.t;
import a5.w;

import android.database.Cursor;

import androidx.annotation.NonNull;

import document2.DocumentHighlightData;

import e5.m_2;

import f90.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO over DOCUMENT_HIGHLIGHT_TABLE. Booleans are stored as 1 or 0 and read back as
 * nonzero means true.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentHighlightDaoImpl implements DocumentHighlightDao {
  private final t __db;

  // Uses INSERT OR IGNORE, so a row whose key already exists keeps its stored values.
  private final k_2<DocumentHighlightData> __insertionAdapterOfDocumentHighlightData;

  // Uses INSERT OR REPLACE, so a conflicting row is overwritten by the new one.
  private final k_2<DocumentHighlightData> __insertionAdapterOfDocumentHighlightData_1;

  public DocumentHighlightDaoImpl(@NonNull final t __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentHighlightData = new k_2<DocumentHighlightData>(__db) {
      @Override
      @NonNull
      protected String e() {
        return "INSERT OR IGNORE INTO `DOCUMENT_HIGHLIGHT_TABLE` (`documentId`,`isUnHighlighted`,`userId`) VALUES (?,?,?)";
      }

      @Override
      protected void i(@NonNull final m_2 statement,
          @NonNull final DocumentHighlightData entity) {
        statement.k(1, entity.getDocumentId());
        // SQLite has no boolean type; true is bound as 1 and false as 0.
        final int _tmp = entity.isUnHighlightedByUser() ? 1 : 0;
        statement.N0(2, _tmp);
        statement.k(3, entity.getUserId());
      }
    };
    this.__insertionAdapterOfDocumentHighlightData_1 = new k_2<DocumentHighlightData>(__db) {
      @Override
      @NonNull
      protected String e() {
        return "INSERT OR REPLACE INTO `DOCUMENT_HIGHLIGHT_TABLE` (`documentId`,`isUnHighlighted`,`userId`) VALUES (?,?,?)";
      }

      @Override
      protected void i(@NonNull final m_2 statement,
          @NonNull final DocumentHighlightData entity) {
        statement.k(1, entity.getDocumentId());
        final int _tmp = entity.isUnHighlightedByUser() ? 1 : 0;
        statement.N0(2, _tmp);
        statement.k(3, entity.getUserId());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<DocumentHighlightData> data) {
    // The d call runs before the transaction opens; e begins it, C marks it successful and i ends
    // it, so any exception in between rolls the whole list back.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfDocumentHighlightData.j(data);
      __db.C();
    } finally {
      __db.i();
    }
  }

  // Unlike insert, existing rows with the same key are replaced rather than kept.
  @Override
  public void replace(final List<DocumentHighlightData> data) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfDocumentHighlightData_1.j(data);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteHighlights(final List<String> ids, final String userId) {
    __db.d();
    // Placeholders are generated per id, so the SQL text depends on the list size. For three ids
    // it reads "... AND documentId IN (?,?,?)".
    final StringBuilder _stringBuilder = c5.d_2.b();
    _stringBuilder.append("DELETE FROM DOCUMENT_HIGHLIGHT_TABLE WHERE userId == ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND documentId IN (");
    final int _inputSize = ids.size();
    c5.d_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final m_2 _stmt = __db.f(_sql);
    // Index 1 is taken by userId, so ids are bound from index 2 onward, in list order.
    int _argIndex = 1;
    _stmt.k(_argIndex, userId);
    _argIndex = 2;
    // An empty id list yields "IN ()", so no document row matches.
    for (String _item : ids) {
      _stmt.k(_argIndex, _item);
      _argIndex++;
    }
    __db.e();
    try {
      _stmt.A();
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public z<List<DocumentHighlightData>> getHighlights(final String userId) {
    final String _sql = "SELECT * FROM DOCUMENT_HIGHLIGHT_TABLE WHERE userId == ?";
    final w _statement = w.b(_sql, 1);
    int _argIndex = 1;
    _statement.k(_argIndex, userId);
    // The query runs lazily on each subscription, not when this method is called.
    return androidx.room.f_2.e(new Callable<List<DocumentHighlightData>>() {
      @Override
      public List<DocumentHighlightData> call() {
        final Cursor _cursor = c5.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentId = c5.a_2.d(_cursor, "documentId");
          final int _cursorIndexOfIsUnHighlighted = c5.a_2.d(_cursor, "isUnHighlighted");
          final int _cursorIndexOfUserId = c5.a_2.d(_cursor, "userId");
          final List<DocumentHighlightData> _result = new ArrayList<DocumentHighlightData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final boolean _tmpIsUnHighlightedByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnHighlighted);
            // Any nonzero stored value counts as unhighlighted.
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

      // The shared statement is released only when this callable is garbage-collected, because it
      // may be run again on resubscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
