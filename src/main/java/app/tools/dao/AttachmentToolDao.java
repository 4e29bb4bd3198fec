package app.tools.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.tool.AttachmentToolTemporaryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for attachment tools, keyed by the pair tool_id and document_id. Reads are a lazy
 * Single and writes a lazy Completable; nothing touches the database until subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentToolDao implements DocumentValidatorStore {
  private final RoomDatabase database;

  private final EntityUpsertionAdapter<AttachmentToolTemporaryEntity> upsertAdapter;

  public AttachmentToolDao(@NonNull final RoomDatabase database) {
    this.database = database;
    // The upsert tries the INSERT first and falls back to the UPDATE when the row already exists,
    // so both statements must list the same columns in the same order.
    this.upsertAdapter = new EntityUpsertionAdapter<AttachmentToolTemporaryEntity>(new EntityInsertionAdapter<AttachmentToolTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `attachment_tool_entity_temporary` (`tool_id`,`document_id`,`original_file_name`,`server_file_name`,`path`,`role_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AttachmentToolTemporaryEntity entity) {
        // Every column is bound with bindString, so a null getter value here would fail at bind
        // time rather than store NULL.
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getOriginalFileName());
        statement.bindString(4, entity.getServerFileName());
        statement.bindString(5, entity.getPath());
        statement.bindString(6, entity.getRoleId());
      }
    }, new EntityDeletionOrUpdateAdapter<AttachmentToolTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause matches on tool_id and document_id only, so an update can change the
        // other four columns but never moves a row to a new key.
        return "UPDATE `attachment_tool_entity_temporary` SET `tool_id` = ?,`document_id` = ?,`original_file_name` = ?,`server_file_name` = ?,`path` = ?,`role_id` = ? WHERE `tool_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AttachmentToolTemporaryEntity entity) {
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getOriginalFileName());
        statement.bindString(4, entity.getServerFileName());
        statement.bindString(5, entity.getPath());
        statement.bindString(6, entity.getRoleId());
        // Slots 7 and 8 repeat the key for the WHERE clause; if the SET list grows, these indexes
        // must shift with it.
        statement.bindString(7, entity.getToolId());
        statement.bindString(8, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<AttachmentToolTemporaryEntity>> fetchValidators(final List<String> entityIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only tool_id is filtered, so the same tool id saved under several documents returns one
    // entity per document.
    _stringBuilder.append("SELECT * FROM attachment_tool_entity_temporary WHERE  tool_id IN (");
    final int _inputSize = entityIds.size();
    // One placeholder per id, e.g. three ids give "IN (?,?,?)"; an empty list gives "IN ()", which
    // SQLite accepts and which yields no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The statement is acquired and bound now, at call time, so later changes to entityIds do not
    // affect the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : entityIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<AttachmentToolTemporaryEntity>>() {
      @Override
      public List<AttachmentToolTemporaryEntity> call() {
        // The query runs on each subscription; the cursor is always closed in the finally block,
        // even when a column lookup throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are resolved by name once per query, so column order in the table does
          // not matter, but a renamed column throws here.
          final int _cursorIndexOfToolId = CursorUtil.getColumnIndexOrThrow(_cursor, "tool_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfOriginalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_file_name");
          final int _cursorIndexOfServerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "server_file_name");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "role_id");
          final List<AttachmentToolTemporaryEntity> _result = new ArrayList<AttachmentToolTemporaryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AttachmentToolTemporaryEntity _item_1;
            final String _tmpToolId;
            _tmpToolId = _cursor.getString(_cursorIndexOfToolId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpOriginalFileName;
            _tmpOriginalFileName = _cursor.getString(_cursorIndexOfOriginalFileName);
            final String _tmpServerFileName;
            _tmpServerFileName = _cursor.getString(_cursorIndexOfServerFileName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpRoleId;
            _tmpRoleId = _cursor.getString(_cursorIndexOfRoleId);
            _item_1 = new AttachmentToolTemporaryEntity(_tmpToolId,_tmpDocumentId,_tmpOriginalFileName,_tmpServerFileName,_tmpPath,_tmpRoleId);
            _result.add(_item_1);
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
  public Completable saveValidator(final AttachmentToolTemporaryEntity validator) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The single upsert runs in an explicit transaction; endTransaction in finally rolls it
        // back if the upsert throws, since success is marked only after it returns.
        database.beginTransaction();
        try {
          upsertAdapter.upsert(validator);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }
}
