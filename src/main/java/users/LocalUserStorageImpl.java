package users;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.session2.LocalUserIdentifierEntity;
import app.session2.LocalUserStorage;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for LOCAL_USER_ID_TABLE, which maps a user id to the user's local id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalUserStorageImpl implements LocalUserStorage {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalUserIdentifierEntity> __insertionAdapterOfLocalUserIdentifierEntity;

  public LocalUserStorageImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalUserIdentifierEntity = new EntityInsertionAdapter<LocalUserIdentifierEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE keeps the local id a user already has; the rows keyed by it stay reachable.
        return "INSERT OR IGNORE INTO `LOCAL_USER_ID_TABLE` (`user_id`,`local_id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalUserIdentifierEntity entity) {
        statement.bindString(1, entity.getUserId());
        statement.bindString(2, entity.getLocalId());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable saveLocalUser(final LocalUserIdentifierEntity localUser) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalUserIdentifierEntity.insert(localUser);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<String> findLocalId(final String userId) {
    final String _sql = "SELECT local_id FROM LOCAL_USER_ID_TABLE WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // No mapping gives null, which completes the Maybe empty.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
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
