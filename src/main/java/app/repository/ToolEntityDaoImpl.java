/*
 * Stores tool placements in tool_entity_persistent, one row per tool keyed by id and document_id,
 * with its page, type, two timestamps and two rectangles (device and document coordinates).
 * saveAll writes rows by upserting a batch in one transaction. removeByIds and clear delete rows.
 * findByName and exists read rows, both filtering on document_id. Each method returns an RxJava
 * Completable or Single that touches the database only when subscribed, while the two Single
 * methods bind their arguments at call time. ToolType values are stored as their upper-case names
 * through the two private converters at the end.
 */
package app.repository;

import rg.Position;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import io.reactivex.Completable;
import io.reactivex.Single;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.tool.ToolEntityPersistent;
import app.tool.ToolType;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.RxRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ToolEntityDaoImpl implements FullStore {
  private final RoomDatabase database;

  /**
   * The insert and update halves bind fifteen values in one shared column order; the update adds
   * id and document_id at positions 16 and 17 for its WHERE clause.
   */
  private final EntityUpsertionAdapter<ToolEntityPersistent> upsertionAdapter;

  /**
   * The SQL is fixed and takes no arguments, so one compiled statement is shared across calls to
   * clear; each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByIdAndDocumentIdStatement;

  private final SharedSQLiteStatement deleteByDocumentIdStatement;

  public ToolEntityDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.upsertionAdapter = new EntityUpsertionAdapter<ToolEntityPersistent>(new EntityInsertionAdapter<ToolEntityPersistent>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `tool_entity_persistent` (`id`,`document_id`,`field_id`,`page`,`type`,`created`,`timestamp`,`device_x_point`,`device_y_point`,`device_width`,`device_height`,`document_x_point`,`document_y_point`,`document_width`,`document_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
                          @NonNull final ToolEntityPersistent value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getDocumentId());
        // field_id is the only optional string in the row: a null is stored as SQL NULL, and
        // findByName turns it back into null.
        if (value.getFieldId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFieldId());
        }
        statement.bindLong(4, value.getPage());
        // The enum is stored as text; for example, ToolType.TEXT becomes "TEXT". A constant with
        // no case in __toolTypeToString throws IllegalArgumentException, and the write fails.
        final String _tmp = __toolTypeToString(value.getType());
        statement.bindString(5, _tmp);
        statement.bindLong(6, value.getCreated());
        // The client timestamp is stored in the column named timestamp, which findByName reads
        // back into the same field.
        statement.bindLong(7, value.getClientTimestamp());
        // Each Position becomes four REAL columns through bindDouble; findByName reads them with
        // getFloat and builds a new Position.
        final Position _tmpDevicePosition = value.getDevicePosition();
        statement.bindDouble(8, _tmpDevicePosition.getX());
        statement.bindDouble(9, _tmpDevicePosition.getY());
        statement.bindDouble(10, _tmpDevicePosition.getWidth());
        statement.bindDouble(11, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition = value.getDocumentPosition();
        statement.bindDouble(12, _tmpDocumentPosition.getX());
        statement.bindDouble(13, _tmpDocumentPosition.getY());
        statement.bindDouble(14, _tmpDocumentPosition.getWidth());
        statement.bindDouble(15, _tmpDocumentPosition.getHeight());
      }
    }, new EntityDeletionOrUpdateAdapter<ToolEntityPersistent>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Selects the row by the composite key id plus document_id, and the SET list rewrites all
        // fifteen columns, the key columns included, from the entity.
        return "UPDATE `tool_entity_persistent` SET `id` = ?,`document_id` = ?,`field_id` = ?,`page` = ?,`type` = ?,`created` = ?,`timestamp` = ?,`device_x_point` = ?,`device_y_point` = ?,`device_width` = ?,`device_height` = ?,`document_x_point` = ?,`document_y_point` = ?,`document_width` = ?,`document_height` = ? WHERE `id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
                          @NonNull final ToolEntityPersistent value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getDocumentId());
        if (value.getFieldId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFieldId());
        }
        statement.bindLong(4, value.getPage());
        final String _tmp = __toolTypeToString(value.getType());
        statement.bindString(5, _tmp);
        statement.bindLong(6, value.getCreated());
        statement.bindLong(7, value.getClientTimestamp());
        final Position _tmpDevicePosition = value.getDevicePosition();
        statement.bindDouble(8, _tmpDevicePosition.getX());
        statement.bindDouble(9, _tmpDevicePosition.getY());
        statement.bindDouble(10, _tmpDevicePosition.getWidth());
        statement.bindDouble(11, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition = value.getDocumentPosition();
        statement.bindDouble(12, _tmpDocumentPosition.getX());
        statement.bindDouble(13, _tmpDocumentPosition.getY());
        statement.bindDouble(14, _tmpDocumentPosition.getWidth());
        statement.bindDouble(15, _tmpDocumentPosition.getHeight());
        // Positions 16 and 17 repeat positions 1 and 2 for the WHERE clause.
        statement.bindString(16, value.getId());
        statement.bindString(17, value.getDocumentId());
      }
    });
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tool_entity_persistent";
        return _query;
      }
    };
    this.deleteByIdAndDocumentIdStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tool_entity_persistent WHERE id = ? AND document_id = ?";
        return _query;
      }
    };
    this.deleteByDocumentIdStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tool_entity_persistent WHERE document_id = ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable removeByIds(final List<String> documentIds) {
    // Unlike the Single methods, this one reads the list only on subscription, inside call, so
    // changes made to it before subscribing are included.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // Deletes every row whose document_id is in the list. The SQL depends on the list size, so
        // a statement is compiled on each run rather than shared: ["d1","d2"] gives "document_id
        // IN (?,?)", with d1 bound to 1 and d2 to 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM tool_entity_persistent WHERE document_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, documentIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : documentIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The statement is compiled and bound before the transaction opens, and only the delete
        // runs inside it; a throw before setTransactionSuccessful rolls the delete back.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Single<List<ToolEntityPersistent>> findByName(final String documentId) {
    // Returns every tool of one document, matching the single argument against document_id by
    // equality. The argument is bound now, and the query runs on subscription.
    final String _sql = "SELECT * FROM tool_entity_persistent WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    return RxRoom.createSingle(new Callable<List<ToolEntityPersistent>>() {
      @Override
      public List<ToolEntityPersistent> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDevicePositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "device_x_point");
          final int _cursorIndexOfDevicePositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "device_y_point");
          final int _cursorIndexOfDevicePositionWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "device_width");
          final int _cursorIndexOfDevicePositionHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "device_height");
          final int _cursorIndexOfDocumentPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "document_x_point");
          final int _cursorIndexOfDocumentPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "document_y_point");
          final int _cursorIndexOfDocumentPositionWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "document_width");
          final int _cursorIndexOfDocumentPositionHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "document_height");
          // Sized to the row count; a document with no rows yields an empty list, so the Single
          // succeeds rather than erroring.
          final List<ToolEntityPersistent> _result = new ArrayList<ToolEntityPersistent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ToolEntityPersistent _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFieldId;
            if (_cursor.isNull(_cursorIndexOfFieldId)) {
              _tmpFieldId = null;
            } else {
              _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            }
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final ToolType _tmpType;
            final String _tmp;
            // The stored text goes back through __stringToToolType. An unknown value throws
            // IllegalArgumentException, the finally block still closes the cursor, and the Single
            // fails.
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = __stringToToolType(_tmp);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpClientTimestamp;
            _tmpClientTimestamp = _cursor.getLong(_cursorIndexOfClientTimestamp);
            final Position _tmpDevicePosition;
            final float _tmpX;
            _tmpX = _cursor.getFloat(_cursorIndexOfDevicePositionX);
            final float _tmpY;
            _tmpY = _cursor.getFloat(_cursorIndexOfDevicePositionY);
            final float _tmpWidth;
            _tmpWidth = _cursor.getFloat(_cursorIndexOfDevicePositionWidth);
            final float _tmpHeight;
            _tmpHeight = _cursor.getFloat(_cursorIndexOfDevicePositionHeight);
            _tmpDevicePosition = new Position(_tmpX,_tmpY,_tmpWidth,_tmpHeight);
            final Position _tmpDocumentPosition;
            final float _tmpX_1;
            _tmpX_1 = _cursor.getFloat(_cursorIndexOfDocumentPositionX);
            final float _tmpY_1;
            _tmpY_1 = _cursor.getFloat(_cursorIndexOfDocumentPositionY);
            final float _tmpWidth_1;
            _tmpWidth_1 = _cursor.getFloat(_cursorIndexOfDocumentPositionWidth);
            final float _tmpHeight_1;
            _tmpHeight_1 = _cursor.getFloat(_cursorIndexOfDocumentPositionHeight);
            _tmpDocumentPosition = new Position(_tmpX_1,_tmpY_1,_tmpWidth_1,_tmpHeight_1);
            // Arguments follow the constructor's parameter order: both positions come before the
            // page and type, unlike the column order.
            _item = new ToolEntityPersistent(_tmpId,_tmpDocumentId,_tmpFieldId,_tmpDevicePosition,_tmpDocumentPosition,_tmpPage,_tmpType,_tmpCreated,_tmpClientTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is garbage-collected,
      // so repeated subscriptions can reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable saveAll(final ToolEntityPersistent... toolEntityPersistents) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // All entities of one call are upserted in a single transaction, so an exception on any of
        // them rolls back those written before it. An empty array commits an empty transaction.
        database.beginTransaction();
        try {
          upsertionAdapter.upsert(toolEntityPersistents);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable clear() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The statement is acquired before the transaction and released in the outer finally. It
        // therefore goes back to its holder whether the delete succeeds or fails, or the
        // transaction cannot even begin.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteAllStatement.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Single<Boolean> exists(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // EXISTS yields a single row holding 1 when some row's document_id is in the list and 0
    // otherwise. For ids ["x"] the SQL reads "SELECT EXISTS(SELECT id FROM tool_entity_persistent
    // WHERE document_id IN (?))", where the closing "))" ends both the IN list and the EXISTS.
    _stringBuilder.append("SELECT EXISTS(SELECT id FROM tool_entity_persistent WHERE document_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          // Column 0 holds the EXISTS value. A missing row and a NULL value both leave _result
          // null, which the next step turns into an EmptyResultSetException naming the SQL, so the
          // Single errors instead of emitting null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          if(_result == null) {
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

  /**
   * Writes each constant as its own name; only a constant with no case here reaches the default
   * branch.
   */
  private String __toolTypeToString(@NonNull final ToolType _value) {
    switch (_value) {
      case SIGN: {
        return "SIGN";
      }
      case ATTACHMENT: {
        return "ATTACHMENT";
      }
      case TEXT: {
        return "TEXT";
      }
      case CHECKMARK: {
        return "CHECKMARK";
      }
      case RADIOGROUP: {
        return "RADIOGROUP";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Inverse of __toolTypeToString. Matching is exact and case-sensitive, so "text" or any value
   * outside the five names throws IllegalArgumentException, and a null String makes the switch
   * throw NullPointerException.
   */
  private ToolType __stringToToolType(@NonNull final String _value) {
    switch (_value) {
      case "SIGN": {
        return ToolType.SIGN;
      }
      case "ATTACHMENT": {
        return ToolType.ATTACHMENT;
      }
      case "TEXT": {
        return ToolType.TEXT;
      }
      case "CHECKMARK": {
        return ToolType.CHECKMARK;
      }
      case "RADIOGROUP": {
        return ToolType.RADIOGROUP;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }
}
