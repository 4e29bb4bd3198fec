/*
 * Persists per-page state rows in page_state and reads them back per document, using RxJava types
 * whose work runs on subscription. Writes are wrapped in a transaction on __db. Upserts go through
 * an adapter that falls back from insert to an update keyed on page_id, bulk deletes build an IN
 * list sized to their input, and clearAll reuses a shared compiled statement. Reads bind their
 * document ID when the method is called and map each row back into a PageState. The source column
 * goes through two private enum switches and the uri column through __uriConverter.
 */
package app.pages2;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.RxRoom;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import io.reactivex.Completable;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PageStateDaoImpl implements PageDataSource {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __deleteAllStatement;

  private final SharedSQLiteStatement __deleteByDocumentStatement;

  private final EntityUpsertionAdapter<PageState> __upsertAdapterOfPageState;

  // Turns a Uri into text for writes and text back into a Uri for reads. When it yields null on a
  // write, the uri column is bound as SQL NULL.
  private final UriConverter __uriConverter = new UriConverter();

  public PageStateDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Acquired and released by clearAll so its compiled form can be reused across calls.
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM page_state";
        return _query;
      }
    };
    this.__deleteByDocumentStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM page_state WHERE document_id = ?";
        return _query;
      }
    };
    // The insert is tried first, and the update below runs on a uniqueness conflict, so a
    // PageState whose page_id already exists overwrites that row.
    this.__upsertAdapterOfPageState = new EntityUpsertionAdapter<PageState>(new EntityInsertionAdapter<PageState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `page_state` (`page_id`,`document_id`,`source`,`pdf_index`,`current_index`,`uri`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PageState entity) {
        statement.bindLong(1, entity.getPageId());
        statement.bindString(2, entity.getDocumentId());
        final String _tmp;
        // source is stored as the constant's text, for example PageSource.PDF becomes "PDF".
        // __sourceStringToPageSource must accept the same text for rows to read back.
        _tmp = __sourcePageSource_1(entity.getSource());
        statement.bindString(3, _tmp);
        statement.bindLong(4, entity.getPdfIndex());
        statement.bindLong(5, entity.getCurrentIndex());
        final String _tmp_1;
        _tmp_1 = __uriConverter.uriToString(entity.getUri());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<PageState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // page_id is bound both as the new value and as the WHERE key at position 7, so the row
        // keeps its key while the other columns are overwritten.
        return "UPDATE `page_state` SET `page_id` = ?,`document_id` = ?,`source` = ?,`pdf_index` = ?,`current_index` = ?,`uri` = ? WHERE `page_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PageState entity) {
        statement.bindLong(1, entity.getPageId());
        statement.bindString(2, entity.getDocumentId());
        final String _tmp;
        _tmp = __sourcePageSource_1(entity.getSource());
        statement.bindString(3, _tmp);
        statement.bindLong(4, entity.getPdfIndex());
        statement.bindLong(5, entity.getCurrentIndex());
        final String _tmp_1;
        _tmp_1 = __uriConverter.uriToString(entity.getUri());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        statement.bindLong(7, entity.getPageId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are declared here; UriConverter is created directly as a field.
    return Collections.emptyList();
  }

  @Override
  public Completable deletePages(final long... pageIds) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The SQL is rebuilt on each run with one placeholder per ID. For example, three IDs give
        // "DELETE FROM page_state WHERE page_id IN (?,?,?)" with the IDs bound at positions 1 to
        // 3.
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("DELETE FROM page_state WHERE page_id IN (");
        final int _inputSize = pageIds.length;
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        // Compiled fresh on each call instead of shared, because the placeholder count follows
        // pageIds.length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (long _item : pageIds) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex ++;
        }
        // The statement is built and bound before beginTransaction; only execution and
        // setTransactionSuccessful sit inside the try.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertPageStates(final PageState... pageStates) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All pageStates go through one adapter call inside the transaction. If it throws, none of
          // them is committed.
          __upsertAdapterOfPageState.upsert(pageStates);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<PageState>> getPages(final String docId) {
    // document_id must equal docId exactly, case included.
    // Rows come back in ascending current_index.
    final String _sql = "\n"
            + "        SELECT * FROM page_state\n"
            + "        WHERE document_id = ? \n"
            + "        ORDER BY current_index ASC\n"
            + "        ";
    // docId is bound when getPages is called, so each subscription reruns the query for that same
    // ID.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, docId);
    // RxRoom.createSingle runs the callable on each subscription. The list it returns is never
    // null, so a document with no rows emits an empty list.
    return RxRoom.createSingle(new Callable<List<PageState>>() {
      @Override
      public List<PageState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because the query uses SELECT *, and a missing column
          // throws and fails the Single.
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfPdfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_index");
          final int _cursorIndexOfCurrentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_index");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          // The row count only presizes the list; for example, 12 matching rows allocate capacity
          // 12.
          final int _albumNamesExtraSize = _cursor.getCount();
          final List<PageState> _result = new ArrayList<PageState>(_albumNamesExtraSize);
          while(_cursor.moveToNext()) {
            final PageState _item;
            final long _tmpPageId;
            _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final PageSource _tmpSource;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSource);
            // Text other than exactly "PDF" or "FILE_SYSTEM" throws IllegalArgumentException,
            // which fails the whole read instead of skipping the row.
            _tmpSource = __sourceStringToPageSource(_tmp);
            final int _tmpPdfIndex;
            _tmpPdfIndex = _cursor.getInt(_cursorIndexOfPdfIndex);
            final int _tmpCurrentIndex;
            _tmpCurrentIndex = _cursor.getInt(_cursorIndexOfCurrentIndex);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUri);
            }
            final Uri _tmpUri;
            // A NULL uri column reaches stringToUri as null.
            _tmpUri = __uriConverter.stringToUri(_tmp_1);
            _item = new PageState(_tmpPageId,_tmpDocumentId,_tmpSource,_tmpPdfIndex,_tmpCurrentIndex,_tmpUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage-collected, so the Single
        // can be resubscribed with the same binding.
        _statement.release();
      }
    });
  }

  @Override
  public Completable deleteDocuments(final List<String> documentIds) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("DELETE FROM page_state WHERE document_id IN (");
        // Builds the same IN list as deletePages but binds strings. For example, ["a","b"] gives
        // "IN (?,?)" with "a" at position 1 and "b" at position 2.
        final int _inputSize = documentIds.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : documentIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> getPageCount(final String docId) {
    // document_id must equal docId exactly, as in getPages.
    final String _sql = "SELECT COUNT(page_id) FROM page_state WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, docId);
    // COUNT always produces one row, so a document without pages emits 0. The
    // EmptyResultSetException below is raised only when no row or a NULL value comes back.
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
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
  public Completable clearAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared DELETE has no parameters, so nothing is bound before it runs.
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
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
          // The statement goes back to __deleteAllStatement even when execution or endTransaction throws.
          __deleteAllStatement.release(_stmt);
        }
      }
    });
  }

  private String __sourcePageSource_1(@NonNull final PageSource value) {
    String _result = null;
    // A null value makes the switch throw NullPointerException before any case is checked. A
    // constant not listed here throws IllegalArgumentException, so a new PageSource constant needs
    // a case both here and in __sourceStringToPageSource.
    switch (value) {
      case PDF:
      _result = "PDF";
      break;
      case FILE_SYSTEM:
      _result = "FILE_SYSTEM";
      break;
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
    return _result;
  }

  private PageSource __sourceStringToPageSource(@NonNull final String value) {
    // Matching is exact and case-sensitive, so "pdf" is rejected, and a null value throws
    // NullPointerException from the String switch.
    switch(value) {
      case "PDF": {
        return PageSource.PDF;
      }
      case "FILE_SYSTEM": {
        return PageSource.FILE_SYSTEM;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }
}
