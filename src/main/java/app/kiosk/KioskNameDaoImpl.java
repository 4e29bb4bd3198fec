/*
 * Stores one field name per template ID in the kiosk_name_config table and offers RxJava wrappers
 * to save, read and delete it. Each public method returns a Completable or Maybe whose callable
 * touches the database only when subscribed, and each new subscription runs the work again. Writes
 * run inside a transaction on __db. Saves go through an upsertion adapter that pairs an insert
 * with an update keyed on template_id, and deletes reuse one shared compiled statement.
 */
package app.kiosk;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import androidx.annotation.NonNull;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KioskNameDaoImpl implements KioskNameApi {
  private final RoomDatabase __db;

  // Handed out by acquire and given back by release, so its compiled DELETE can be reused across
  // delete calls.
  private final SharedSQLiteStatement __deleteStatement;

  private final EntityUpsertionAdapter<KioskNameConfigEntity> __upsertAdapterOfKioskNameConfigEntity;

  public KioskNameDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM kiosk_name_config WHERE template_id = ?";
        return _query;
      }
    };
    // The insert is tried first, and the update below runs when the insert hits a uniqueness
    // conflict, so saving an existing template_id replaces its field_name instead of adding a row.
    this.__upsertAdapterOfKioskNameConfigEntity = new EntityUpsertionAdapter<KioskNameConfigEntity>(new EntityInsertionAdapter<KioskNameConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `kiosk_name_config` (`template_id`,`field_name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final KioskNameConfigEntity entity) {
        statement.bindString(1, entity.getTemplateId());
        statement.bindString(2, entity.getFieldName());
      }
    }, new EntityDeletionOrUpdateAdapter<KioskNameConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // template_id is bound twice, as the new value at position 1 and as the WHERE key at
        // position 3, so the key is rewritten to the same value.
        return "UPDATE `kiosk_name_config` SET `template_id` = ?,`field_name` = ? WHERE `template_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final KioskNameConfigEntity entity) {
        statement.bindString(1, entity.getTemplateId());
        statement.bindString(2, entity.getFieldName());
        statement.bindString(3, entity.getTemplateId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO declares no converter classes.
    return Collections.emptyList();
  }

  @Override
  public Completable saveKioskName(final KioskNameConfigEntity fieldPair) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // beginTransaction runs before the try, so endTransaction runs only after it returns.
        // setTransactionSuccessful is skipped when the adapter call throws.
        __db.beginTransaction();
        try {
          __upsertAdapterOfKioskNameConfigEntity.upsert(fieldPair);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<String> fetchKioskName(final String templateId) {
    // templateId is bound now, when fetchKioskName is called, so every subscription to the
    // returned Maybe queries that same ID.
    final String _sql = "SELECT field_name FROM kiosk_name_config WHERE template_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, templateId);
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Only the first matching row is read. No row, or a NULL field_name, gives null, which
          // makes Maybe.fromCallable complete empty instead of emitting a value.
          if (_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _result = _tmp;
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
        // The pooled query goes back to RoomSQLiteQuery only when this callable is
        // garbage-collected, not after each run, so the Maybe can be subscribed more than once.
        _statement.release();
      }
    });
  }

  @Override
  public Completable delete(final String templateId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // templateId fills the one placeholder of the shared DELETE. Every row with that
        // template_id is removed, and an ID with no rows removes nothing without error.
        final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, templateId);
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
          // The statement goes back to __deleteStatement even when execution or endTransaction throws.
          __deleteStatement.release(_stmt);
        }
      }
    });
  }
}
