package app.fcm;

import a5.EntityInsertionAdapter;
import a5.RoomDatabase;
import a5.RoomSQLiteQuery;
import a5.SharedSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;

import c5.CursorUtil;
import c5.DBUtil;
import e5.SupportSQLiteStatement;
import f90.Completable;
import f90.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the single-table token store, built on the given database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TokenDaoImpl implements FcmTokenSource {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FcmTokenEntity> __insertionAdapterOfFcmTokenEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Both the insert adapter and the delete statement are created once and reused for every call.
  public TokenDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFcmTokenEntity = new EntityInsertionAdapter<FcmTokenEntity>(__db) {
      @Override
      @NonNull
      protected String e() {
        // OR REPLACE means saving a token whose id already exists overwrites that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `CM_TOKEN_TABLE` (`id`,`token`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FcmTokenEntity entity) {
        // Column 1 is the id and column 2 the token, matching the order of the INSERT column list.
        statement.N0(1, entity.getTokenId());
        statement.bindString(2, entity.getToken());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM CM_TOKEN_TABLE";
        return _query;
      }
    };
  }

  public static @NonNull List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable saveToken(final FcmTokenEntity entity) {
    return Completable.t(new Callable<Void>() {
      @Override
      public Void call() {
        __db.e();
        try {
          __insertionAdapterOfFcmTokenEntity.k(entity);
          // Marks the transaction successful. If the insert throws, this is skipped and the end
          // call in finally rolls it back.
          __db.C();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public Maybe<FcmTokenEntity> getToken() {
    final String _sql = "SELECT * FROM CM_TOKEN_TABLE LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.k(new Callable<FcmTokenEntity>() {
      @Override
      public FcmTokenEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTokenId = CursorUtil.d(_cursor, "id");
          final int _cursorIndexOfToken = CursorUtil.d(_cursor, "token");
          final FcmTokenEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpTokenId;
            _tmpTokenId = _cursor.getInt(_cursorIndexOfTokenId);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _result = new FcmTokenEntity(_tmpTokenId,_tmpToken);
          } else {
            // A null from the callable makes the Maybe complete without a value.
            _result = null;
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
