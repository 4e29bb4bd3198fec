/*
 * Stores and reads signature tool rows in signature_tool_entity_persistent. Five columns are plain
 * strings and request_id may be null. The list of filling modes is flattened to one string by a
 * converter on write and rebuilt from it on read. Reads select the rows whose tool_id is in a
 * given list, while writes upsert one entity, trying an INSERT first and falling back to an UPDATE
 * keyed on tool_id and document_id. Both methods return lazy Rx types that reach the database only
 * when subscribed.
 */
package app.repository;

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

import com.meltadex.network.responses.document.fields.SignFillingMode;

import app.converters.FillingModeListConverter;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.tool.SignatureToolPersistentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SignatureToolDaoImpl implements TypedStore {
  private final RoomDatabase database;

  // One converter instance serves both bind methods and the read callable. For a saved list to
  // read back unchanged, split must undo what join produced.
  private final FillingModeListConverter converter = new FillingModeListConverter();

  private final EntityUpsertionAdapter<SignatureToolPersistentEntity> upsertAdapter;

  public SignatureToolDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.upsertAdapter = new EntityUpsertionAdapter<SignatureToolPersistentEntity>(new EntityInsertionAdapter<SignatureToolPersistentEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `signature_tool_entity_persistent` (`tool_id`,`document_id`,`sign_type`,`path`,`request_id`,`filling_modes`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SignatureToolPersistentEntity entity) {
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getSignType());
        statement.bindString(4, entity.getPath());
        // request_id is the one nullable column, so a null is written as SQL NULL instead of being
        // passed to bindString.
        if (entity.getRequestId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRequestId());
        }
        final String _tmp;
        // filling_modes stores whatever single string converter.join produces from the entity's
        // list.
        _tmp = converter.join(entity.getFillingModes());
        statement.bindString(6, _tmp);
      }
    }, new EntityDeletionOrUpdateAdapter<SignatureToolPersistentEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `signature_tool_entity_persistent` SET `tool_id` = ?,`document_id` = ?,`sign_type` = ?,`path` = ?,`request_id` = ?,`filling_modes` = ? WHERE `tool_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SignatureToolPersistentEntity entity) {
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getSignType());
        statement.bindString(4, entity.getPath());
        if (entity.getRequestId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRequestId());
        }
        final String _tmp;
        _tmp = converter.join(entity.getFillingModes());
        statement.bindString(6, _tmp);
        // Indexes 7 and 8 repeat the key for the WHERE clause.
        statement.bindString(7, entity.getToolId());
        statement.bindString(8, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The filling-mode converter is held as a field and called directly, so the returned list is
    // empty.
    return Collections.emptyList();
  }

  @Override
  public Single<List<SignatureToolPersistentEntity>> findAll(final List<String> entityIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder per id is appended next; for ids [s1, s2] the text ends "tool_id IN (?,?)".
    // An empty list gives "IN ()", which SQLite accepts and which matches no row.
    _stringBuilder.append("SELECT * FROM signature_tool_entity_persistent WHERE  tool_id IN (");
    final int _inputSize = entityIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Acquired and bound when findAll is called, before any subscription, and every subscription
    // reuses this bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : entityIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<SignatureToolPersistentEntity>>() {
      @Override
      public List<SignatureToolPersistentEntity> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Resolving every index by name before the loop means a missing column fails once, up
          // front.
          final int _cursorIndexOfToolId = CursorUtil.getColumnIndexOrThrow(_cursor, "tool_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfSignType = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_type");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
          final int _cursorIndexOfFillingModes = CursorUtil.getColumnIndexOrThrow(_cursor, "filling_modes");
          final List<SignatureToolPersistentEntity> _result = new ArrayList<SignatureToolPersistentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SignatureToolPersistentEntity _item_1;
            final String _tmpToolId;
            _tmpToolId = _cursor.getString(_cursorIndexOfToolId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpSignType;
            _tmpSignType = _cursor.getString(_cursorIndexOfSignType);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpRequestId;
            // The isNull check returns a stored NULL as null, in step with how the write path
            // stores a missing request id.
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final List<SignFillingMode> _tmpFillingModes;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFillingModes);
            // The stored string is handed to split, and its result becomes the entity's
            // filling-mode list.
            _tmpFillingModes = converter.split(_tmp);
            _item_1 = new SignatureToolPersistentEntity(_tmpToolId,_tmpDocumentId,_tmpSignType,_tmpPath,_tmpRequestId,_tmpFillingModes);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement returns to Room's pool once the callable is garbage-collected, because the
        // Single may be subscribed again.
        _statement.release();
      }
    });
  }

  @Override
  public Completable saveTyped(final SignatureToolPersistentEntity entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The transaction makes the insert attempt and any fallback update one unit. An exception
        // skips setTransactionSuccessful, so the work is rolled back and the Completable reports
        // the error.
        database.beginTransaction();
        try {
          upsertAdapter.upsert(entity);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }
}
