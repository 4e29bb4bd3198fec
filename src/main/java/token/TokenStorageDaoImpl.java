package token;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.token.AccessTokenLocal;
import app.token.TokenStorage;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the access_token table, which holds the one current token.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TokenStorageDaoImpl implements TokenStorage {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AccessTokenLocal> __insertionAdapterOfAccessTokenLocal;

  private final SharedSQLiteStatement __preparedStmtOfClearToken;

  public TokenStorageDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccessTokenLocal = new EntityInsertionAdapter<AccessTokenLocal>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: saving a token with the id of the stored one overwrites that row.
        return "INSERT OR REPLACE INTO `access_token` (`id`,`accessToken`,`tokenType`,`refreshToken`,`scope`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccessTokenLocal entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getAccessToken());
        statement.bindString(3, entity.getTokenType());
        statement.bindString(4, entity.getRefreshToken());
        statement.bindString(5, entity.getScope());
      }
    };
    this.__preparedStmtOfClearToken = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM access_token";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public AccessTokenLocal getToken() {
    final String _sql = "SELECT * FROM access_token LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readToken(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<AccessTokenLocal> observeToken() {
    final String _sql = "SELECT * FROM access_token LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<AccessTokenLocal>() {
      @Override
      public AccessTokenLocal call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final AccessTokenLocal _result = __readToken(_cursor);
          // No stored token ends the Single with EmptyResultSetException.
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
  public void saveToken(final AccessTokenLocal token) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccessTokenLocal.insert(token);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearToken() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearToken.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearToken.release(_stmt);
    }
  }

  // Reads the first row of the cursor, or null when it has none.
  private AccessTokenLocal __readToken(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
    final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenType");
    final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
    final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
    final AccessTokenLocal _result;
    if (_cursor.moveToFirst()) {
      final int _tmpId;
      _tmpId = _cursor.getInt(_cursorIndexOfId);
      final String _tmpAccessToken;
      _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
      final String _tmpTokenType;
      _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
      final String _tmpRefreshToken;
      _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
      final String _tmpScope;
      _tmpScope = _cursor.getString(_cursorIndexOfScope);
      _result = new AccessTokenLocal(_tmpId,_tmpAccessToken,_tmpTokenType,_tmpRefreshToken,_tmpScope);
    } else {
      _result = null;
    }
    return _result;
  }
}
