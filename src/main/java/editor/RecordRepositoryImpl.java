package editor;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import editor.session.RecordRepository;
import entities.PermissionEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for editor_permission: the permissions granted to an editor session, one row each.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordRepositoryImpl implements RecordRepository {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PermissionEntity> __insertionAdapterOfPermissionEntity;

  public RecordRepositoryImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPermissionEntity = new EntityInsertionAdapter<PermissionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) lets SQLite assign permission_id to an entity whose id is 0.
        return "INSERT OR ABORT INTO `editor_permission` (`permission_id`,`session_id`,`permission`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PermissionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getDocumentId());
        statement.bindString(3, entity.getPermissionName());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<PermissionEntity>> getRecordsById(final long sessionId) {
    final String _sql = "SELECT * FROM editor_permission WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    return __query(_statement);
  }

  @Override
  public Single<List<PermissionEntity>> getRecordsByKey(final String key) {
    final String _sql = "SELECT editor_permission.* FROM editor_permission"
            + " INNER JOIN editor_session ON editor_permission.session_id = editor_session.session_id"
            + " WHERE editor_session.doc_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    return __query(_statement);
  }

  @Override
  public Completable saveRecords(final List<PermissionEntity> permissions) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPermissionEntity.insert(permissions);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  private Single<List<PermissionEntity>> __query(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<List<PermissionEntity>>() {
      @Override
      public List<PermissionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfPermissionName = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
          final List<PermissionEntity> _result = new ArrayList<PermissionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PermissionEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpDocumentId;
            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpPermissionName;
            _tmpPermissionName = _cursor.getString(_cursorIndexOfPermissionName);
            _item = new PermissionEntity(_tmpId,_tmpDocumentId,_tmpPermissionName);
            _result.add(_item);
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
