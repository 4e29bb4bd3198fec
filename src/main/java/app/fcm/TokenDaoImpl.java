/*
 * Stores and reads push-messaging token rows in the CM_TOKEN_TABLE SQLite table through Room, and
 * returns the work as RxJava types. saveToken wraps an insert-or-replace in a transaction, and
 * getToken reads at most one row. Both return deferred sources, so the database is touched only
 * when something subscribes. The constructor builds the database handle and the prepared
 * statements once, and every later call reuses them.
 */
package app.fcm;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TokenDaoImpl implements FcmTokenSource {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FCMTokenEntity> __insertionAdapterOfFcmTokenEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TokenDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFcmTokenEntity = new EntityInsertionAdapter<FCMTokenEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a save that conflicts with a unique or primary key already in the table
        // delete the old row and write the new one, so the save does not fail.
        return "INSERT OR REPLACE INTO `CM_TOKEN_TABLE` (`id`,`token`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FCMTokenEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getToken());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM CM_TOKEN_TABLE";
        return _query;
      }
    };
  }

  public static @NonNull List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable saveToken(final FCMTokenEntity entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // Only the success mark makes endTransaction commit. If insert throws, the finally block
        // ends the transaction without the mark, the insert rolls back, and the exception reaches
        // the Completable's subscriber as an error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFcmTokenEntity.insert(entity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<FCMTokenEntity> getToken() {
    final String _sql = "SELECT * FROM CM_TOKEN_TABLE LIMIT 1";
    // The query is acquired once per getToken call, not once per subscription, and goes back to
    // Room's pool only when the garbage collector finalizes the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<FCMTokenEntity>() {
      @Override
      public FCMTokenEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final FCMTokenEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpTokenId;
            _tmpTokenId = _cursor.getInt(_cursorIndexOfTokenId);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _result = new FCMTokenEntity(_tmpTokenId,_tmpToken);
          } else {
            // Maybe.fromCallable treats a null return as empty, so an empty table makes the Maybe
            // complete with no item and no error.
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
