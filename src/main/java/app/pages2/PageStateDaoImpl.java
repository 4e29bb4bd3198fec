package app.pages2;

import a5.b0;
import a5.j_2;
import a5.k_2;
import a5.l_2;
import a5.t;
import a5.w;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.f_2;

import e5.m_2;

import f90.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PageStateDaoImpl implements PageDataSource {
  private final t __db;

  private final b0 __deleteAllStatement;

  private final b0 __deleteByDocumentStatement;

  private final l_2<PageState> __upsertAdapterOfPageState;

  private final UriConverter __uriConverter = new UriConverter();

  public PageStateDaoImpl(@NonNull final t __db) {
    this.__db = __db;
    this.__deleteAllStatement = new b0(__db) {
      @Override
      @NonNull
      public String e() {
        // Removes every row in page_state, whatever its document.
        final String _query = "DELETE FROM page_state";
        return _query;
      }
    };
    this.__deleteByDocumentStatement = new b0(__db) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM page_state WHERE document_id = ?";
        return _query;
      }
    };
    this.__upsertAdapterOfPageState = new l_2<PageState>(new k_2<PageState>(__db) {
      @Override
      @NonNull
      protected String e() {
        // Six parameters in column order; uri is the only one that can be bound as NULL.
        return "INSERT INTO `page_state` (`page_id`,`document_id`,`source`,`pdf_index`,`current_index`,`uri`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void i(@NonNull final m_2 statement,
          @NonNull final PageState entity) {
        statement.N0(1, entity.getPageId());
        statement.k(2, entity.getDocumentId());
        final String _tmp;
        // Stored as the enum name. A constant with no case in __sourcePageSource_1 makes the write
        // throw IllegalArgumentException.
        _tmp = __sourcePageSource_1(entity.getSource());
        statement.k(3, _tmp);
        statement.N0(4, entity.getPdfIndex());
        statement.N0(5, entity.getCurrentIndex());
        final String _tmp_1;
        _tmp_1 = __uriConverter.uriToString(entity.getUri());
        // A null string from uriToString binds SQL NULL at parameter 6.
        if (_tmp_1 == null) {
          statement.n1(6);
        } else {
          statement.k(6, _tmp_1);
        }
      }
    }, new j_2<PageState>(__db) {
      @Override
      @NonNull
      protected String e() {
        return "UPDATE `page_state` SET `page_id` = ?,`document_id` = ?,`source` = ?,`pdf_index` = ?,`current_index` = ?,`uri` = ? WHERE `page_id` = ?";
      }

      @Override
      protected void i(@NonNull final m_2 statement,
          @NonNull final PageState entity) {
        statement.N0(1, entity.getPageId());
        statement.k(2, entity.getDocumentId());
        final String _tmp;
        _tmp = __sourcePageSource_1(entity.getSource());
        statement.k(3, _tmp);
        statement.N0(4, entity.getPdfIndex());
        statement.N0(5, entity.getCurrentIndex());
        final String _tmp_1;
        _tmp_1 = __uriConverter.uriToString(entity.getUri());
        if (_tmp_1 == null) {
          statement.n1(6);
        } else {
          statement.k(6, _tmp_1);
        }
        // Parameter 7 is the WHERE key. It repeats page_id, so the row is matched by page_id and
        // that column keeps its value.
        statement.N0(7, entity.getPageId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public f90.b_2 deletePages(final long... pageIds) {
    return f90.b_2.t(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _sb = c5.d_2.b();
        _sb.append("DELETE FROM page_state WHERE page_id IN (");
        final int _inputSize = pageIds.length;
        c5.d_2.a(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        // A new statement is compiled on each call because the SQL text depends on how many ids
        // are passed.
        final m_2 _stmt = __db.f(_sql);
        int _argIndex = 1;
        // Binding runs from 1 to pageIds.length; three ids bind 1, 2 and 3. The placeholder count
        // appended above must match.
        for (long _item : pageIds) {
          _stmt.N0(_argIndex, _item);
          _argIndex ++;
        }
        // The statement is built and bound before e(); only execution and C() sit inside the try.
        __db.e();
        try {
          _stmt.A();
          __db.C();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public f90.b_2 insertPageStates(final PageState... pageStates) {
    return f90.b_2.t(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          // All pageStates go through one adapter call between e() and i(). If it throws, C() is
          // skipped for all of them.
          __upsertAdapterOfPageState.c(pageStates);
          __db.C();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public z<List<PageState>> getPages(final String docId) {
    // LIKE makes % and _ in docId act as wildcards, and by SQLite default it ignores ASCII case.
    // Rows come back in ascending current_index.
    final String _sql = "\n"
            + "        SELECT * FROM page_state\n"
            + "        WHERE document_id LIKE ? \n"
            + "        ORDER BY current_index ASC\n"
            + "        ";
    final w _statement = w.b(_sql, 1);
    int _argIndex = 1;
    // docId is bound once here, and every run of call() reuses it.
    _statement.k(_argIndex, docId);
    return f_2.e(new Callable<List<PageState>>() {
      @Override
      public List<PageState> call() throws Exception {
        final Cursor _cursor = c5.b_2.c(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter.
          final int _cursorIndexOfPageId = c5.a_2.d(_cursor, "page_id");
          final int _cursorIndexOfDocumentId = c5.a_2.d(_cursor, "document_id");
          final int _cursorIndexOfSource = c5.a_2.d(_cursor, "source");
          final int _cursorIndexOfPdfIndex = c5.a_2.d(_cursor, "pdf_index");
          final int _cursorIndexOfCurrentIndex = c5.a_2.d(_cursor, "current_index");
          final int _cursorIndexOfUri = c5.a_2.d(_cursor, "uri");
          final int _albumNamesExtraSize = _cursor.getCount();
          // Capacity is the full row count, so the list does not grow while filling.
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
            // An unknown source string throws IllegalArgumentException and fails the whole read.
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
        // The statement is released only when this Callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public f90.b_2 deleteDocuments(final List<String> documentIds) {
    return f90.b_2.t(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _sb = c5.d_2.b();
        _sb.append("DELETE FROM page_state WHERE document_id IN (");
        final int _inputSize = documentIds.size();
        c5.d_2.a(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        final m_2 _stmt = __db.f(_sql);
        int _argIndex = 1;
        // Binds one parameter per item from index 1, as deletePages does. The count must equal the
        // size() used for the placeholders.
        for (String _item : documentIds) {
          _stmt.k(_argIndex, _item);
          _argIndex ++;
        }
        __db.e();
        try {
          _stmt.A();
          __db.C();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public z<Integer> getPageCount(final String docId) {
    // Also uses LIKE, so the count covers the same wildcard matches as getPages.
    final String _sql = "SELECT COUNT(page_id) FROM page_state WHERE document_id LIKE ?";
    final w _statement = w.b(_sql, 1);
    int _argIndex = 1;
    _statement.k(_argIndex, docId);
    return f_2.e(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = c5.b_2.c(__db, _statement, false, null);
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
          // A missing row or a NULL count throws EmptyResultSetException instead of returning
          // null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.d());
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
  public f90.b_2 clearAll() {
    return f90.b_2.t(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final m_2 _stmt = __deleteAllStatement.b();
        try {
          __db.e();
          try {
            _stmt.A();
            __db.C();
            return null;
          } finally {
            __db.i();
          }
        } finally {
          // The statement goes back to __deleteAllStatement even when execution or i() throws.
          __deleteAllStatement.h(_stmt);
        }
      }
    });
  }

  private String __sourcePageSource_1(@NonNull final PageSource value) {
    String _result = null;
    switch (value) {
      case PDF:
      // These strings are what the rows store. Renaming a PageSource constant leaves existing rows
      // unreadable by __sourceStringToPageSource.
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
    // Matching is exact and case-sensitive, so "pdf" throws. A null value throws
    // NullPointerException from the string switch.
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
