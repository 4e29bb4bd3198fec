package folders;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.folders.FolderLocalV2;
import app.folders.FolderRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the folder_v2 table. Writes run on the calling thread; reads are Singles.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderRepositoryImpl implements FolderRepository {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FolderLocalV2> __insertionAdapterOfFolderLocalV2;

  private final SharedSQLiteStatement __preparedStmtOfClearFolders;

  public FolderRepositoryImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderLocalV2 = new EntityInsertionAdapter<FolderLocalV2>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a folder saved again overwrites the row with its id.
        return "INSERT OR REPLACE INTO `folder_v2` (`id`,`created`,`name`,`user_id`,`parent_id`,`team_id`,`team_name`,`available_offline`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FolderLocalV2 entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getCreated());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getUserId());
        statement.bindString(5, entity.getParentId());
        if (entity.getTeamId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTeamId());
        }
        if (entity.getTeamName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTeamName());
        }
        final Integer _tmp = entity.getAvailableOffline() == null ? null : (entity.getAvailableOffline() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
      }
    };
    this.__preparedStmtOfClearFolders = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM folder_v2 WHERE user_id = ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<FolderLocalV2>> getFolders(final String userId, final String parentId) {
    final String _sql = "SELECT * FROM folder_v2 WHERE user_id = ? AND parent_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, userId);
    _statement.bindString(2, parentId);
    return __query(_statement);
  }

  @Override
  public Single<List<FolderLocalV2>> getSubFolders(final String userId, final String parentId,
      final boolean availableOffline) {
    final String _sql = "SELECT * FROM folder_v2 WHERE user_id = ? AND parent_id = ? AND available_offline = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, userId);
    _statement.bindString(2, parentId);
    _statement.bindLong(3, availableOffline ? 1 : 0);
    return __query(_statement);
  }

  @Override
  public void saveFolders(final List<FolderLocalV2> folders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderLocalV2.insert(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearFolders(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFolders.acquire();
    _stmt.bindString(1, userId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearFolders.release(_stmt);
    }
  }

  @Override
  public void saveFolder(final FolderLocalV2 folder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderLocalV2.insert(folder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private Single<List<FolderLocalV2>> __query(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<List<FolderLocalV2>>() {
      @Override
      public List<FolderLocalV2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
          final int _cursorIndexOfAvailableOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "available_offline");
          final List<FolderLocalV2> _result = new ArrayList<FolderLocalV2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderLocalV2 _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            final String _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            }
            final String _tmpTeamName;
            if (_cursor.isNull(_cursorIndexOfTeamName)) {
              _tmpTeamName = null;
            } else {
              _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            }
            final Boolean _tmpAvailableOffline;
            if (_cursor.isNull(_cursorIndexOfAvailableOffline)) {
              _tmpAvailableOffline = null;
            } else {
              _tmpAvailableOffline = _cursor.getInt(_cursorIndexOfAvailableOffline) != 0;
            }
            _item = new FolderLocalV2(_tmpId,_tmpCreated,_tmpName,_tmpUserId,_tmpParentId,_tmpTeamId,_tmpTeamName,_tmpAvailableOffline);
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
