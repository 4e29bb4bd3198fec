/*
 * Persists placed tools of documents in the tool_entity_temporary table through Room, keyed by id
 * and document id. Each entity's device and document Position values are flattened into eight real
 * columns. Its ToolType is stored as the constant's name by the two private converters at the end.
 * saveTemplates upserts entities and fetchTemplate reads every row of one document. The other
 * three data methods delete rows: by a list of document ids, by page and document lists, or by one
 * id and document id. Each of the five data methods defers its work until subscription, and each
 * write runs in a transaction.
 */
package app.tools.dao;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import rg.Position;

import app.tool.ToolEntityTemporary;
import app.tool.ToolType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressLint({
    "Recycle"
})
@SuppressWarnings({
    "unchecked",
    "deprecation",
    "Convert2MethodRef"
})
public final class ToolEntityDaoImpl implements TemplateDataSource {
  // Database shared by the prepared statements, the upsert adapter and every query in this class.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by saveTemplates for each entity it is given.
  private final EntityUpsertionAdapter<ToolEntityTemporary> __upsertionAdapterOfToolEntityTemporary;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // A single shared statement, so every acquire must be paired with a release, as renameTemplate
  // does in its outer finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocumentId;

  public ToolEntityDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tool_entity_temporary";
        return _query;
      }
    };
    // Binds id at index 1 and document_id at index 2; renameTemplate relies on this order.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tool_entity_temporary WHERE id = ? AND document_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDocumentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tool_entity_temporary WHERE document_id = ?";
        return _query;
      }
    };
    // Inserts the entity, or updates the existing row when the insert conflicts.
    this.__upsertionAdapterOfToolEntityTemporary = new EntityUpsertionAdapter<ToolEntityTemporary>(new EntityInsertionAdapter<ToolEntityTemporary>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order fixes the bind indexes: id at 1, then type at 5, timestamp at 7, device
        // coordinates at 8 to 11 and document coordinates at 12 to 15.
        return "INSERT INTO `tool_entity_temporary` (`id`,`document_id`,`field_id`,`page`,`type`,`created`,`timestamp`,`device_x_point`,`device_y_point`,`device_width`,`device_height`,`document_x_point`,`document_y_point`,`document_width`,`document_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ToolEntityTemporary entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        // field_id is the only nullable column, and fetchTemplate restores NULL as a null field
        // id.
        if (entity.getFieldId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFieldId());
        }
        statement.bindLong(4, entity.getPage());
        // The enum is stored by name through the converter at the bottom, so reordering ToolType
        // constants leaves stored rows readable.
        final String _tmp = __ToolType_enumToString(entity.getType());
        statement.bindString(5, _tmp);
        statement.bindLong(6, entity.getCreated());
        // The client timestamp goes into the column named timestamp, and fetchTemplate maps it
        // back to the same property.
        statement.bindLong(7, entity.getClientTimestamp());
        // Each Position supplies x, y, width and height, in that order, to four consecutive
        // columns.
        final Position _tmpDevicePosition = entity.getDevicePosition();
        statement.bindDouble(8, _tmpDevicePosition.getX());
        statement.bindDouble(9, _tmpDevicePosition.getY());
        statement.bindDouble(10, _tmpDevicePosition.getWidth());
        statement.bindDouble(11, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition = entity.getDocumentPosition();
        statement.bindDouble(12, _tmpDocumentPosition.getX());
        statement.bindDouble(13, _tmpDocumentPosition.getY());
        statement.bindDouble(14, _tmpDocumentPosition.getWidth());
        statement.bindDouble(15, _tmpDocumentPosition.getHeight());
      }
    }, new EntityDeletionOrUpdateAdapter<ToolEntityTemporary>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites all fifteen columns of the row whose id and document_id match the last two
        // placeholders.
        return "UPDATE `tool_entity_temporary` SET `id` = ?,`document_id` = ?,`field_id` = ?,`page` = ?,`type` = ?,`created` = ?,`timestamp` = ?,`device_x_point` = ?,`device_y_point` = ?,`device_width` = ?,`device_height` = ?,`document_x_point` = ?,`document_y_point` = ?,`document_width` = ?,`document_height` = ? WHERE `id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ToolEntityTemporary entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        if (entity.getFieldId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFieldId());
        }
        statement.bindLong(4, entity.getPage());
        final String _tmp = __ToolType_enumToString(entity.getType());
        statement.bindString(5, _tmp);
        statement.bindLong(6, entity.getCreated());
        statement.bindLong(7, entity.getClientTimestamp());
        final Position _tmpDevicePosition = entity.getDevicePosition();
        statement.bindDouble(8, _tmpDevicePosition.getX());
        statement.bindDouble(9, _tmpDevicePosition.getY());
        statement.bindDouble(10, _tmpDevicePosition.getWidth());
        statement.bindDouble(11, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition = entity.getDocumentPosition();
        statement.bindDouble(12, _tmpDocumentPosition.getX());
        statement.bindDouble(13, _tmpDocumentPosition.getY());
        statement.bindDouble(14, _tmpDocumentPosition.getWidth());
        statement.bindDouble(15, _tmpDocumentPosition.getHeight());
        // Indexes 16 and 17 repeat the key from 1 and 2, so the WHERE clause targets the same row
        // whose values are being rewritten.
        statement.bindString(16, entity.getId());
        statement.bindString(17, entity.getDocumentId());
      }
    });
  }

  // Empty because ToolType and Position are converted by the private methods and flattened columns
  // in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Unlike fetchTemplate, this method builds and binds the SQL inside the callable, so the list is
  // read at subscription time. For the ids a and b the statement is DELETE ... WHERE document_id
  // IN (?,?), with a bound at 1 and b at 2.
  @Override
  public Completable deleteTemplates(final List<String> documentIds) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM tool_entity_temporary WHERE document_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, documentIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A statement is compiled on each call because the placeholder count follows the list
        // size, so no shared statement fits.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : documentIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Binds the single document id immediately, then reads every matching row when the Single is
  // subscribed. No match gives an empty list.
  @Override
  public Single<List<ToolEntityTemporary>> fetchTemplate(final String docId) {
    final String _sql = "SELECT * FROM tool_entity_temporary WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, docId);
    return RxRoom.createSingle(new Callable<List<ToolEntityTemporary>>() {
      @Override
      public List<ToolEntityTemporary> call() throws Exception {
        // The finally block closes the cursor even when a column lookup or the type conversion
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfClientTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDeviceXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "device_x_point");
          final int _cursorIndexOfDeviceYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "device_y_point");
          final int _cursorIndexOfDeviceWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "device_width");
          final int _cursorIndexOfDeviceHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "device_height");
          final int _cursorIndexOfDocumentXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "document_x_point");
          final int _cursorIndexOfDocumentYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "document_y_point");
          final int _cursorIndexOfDocumentWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "document_width");
          final int _cursorIndexOfDocumentHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "document_height");
          final List<ToolEntityTemporary> _result = new ArrayList<ToolEntityTemporary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ToolEntityTemporary _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFieldId;
            // A NULL field_id stays null instead of being read as a string.
            if (_cursor.isNull(_cursorIndexOfFieldId)) {
              _tmpFieldId = null;
            } else {
              _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            }
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final ToolType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            // A stored name outside the five known constants throws IllegalArgumentException,
            // which fails the Single.
            _tmpType = __ToolType_stringToEnum(_tmp);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpClientTimestamp;
            _tmpClientTimestamp = _cursor.getLong(_cursorIndexOfClientTimestamp);
            final Position _tmpDevicePosition;
            // Coordinates are read back as floats to build the device Position from columns 8 to
            // 11.
            final float _tmpX;
            _tmpX = _cursor.getFloat(_cursorIndexOfDeviceXPoint);
            final float _tmpY;
            _tmpY = _cursor.getFloat(_cursorIndexOfDeviceYPoint);
            final float _tmpWidth;
            _tmpWidth = _cursor.getFloat(_cursorIndexOfDeviceWidth);
            final float _tmpHeight;
            _tmpHeight = _cursor.getFloat(_cursorIndexOfDeviceHeight);
            _tmpDevicePosition = new Position(_tmpX,_tmpY,_tmpWidth,_tmpHeight);
            final Position _tmpDocumentPosition;
            final float _tmpX_1;
            _tmpX_1 = _cursor.getFloat(_cursorIndexOfDocumentXPoint);
            final float _tmpY_1;
            _tmpY_1 = _cursor.getFloat(_cursorIndexOfDocumentYPoint);
            final float _tmpWidth_1;
            _tmpWidth_1 = _cursor.getFloat(_cursorIndexOfDocumentWidth);
            final float _tmpHeight_1;
            _tmpHeight_1 = _cursor.getFloat(_cursorIndexOfDocumentHeight);
            _tmpDocumentPosition = new Position(_tmpX_1,_tmpY_1,_tmpWidth_1,_tmpHeight_1);
            // The constructor takes the positions before page and type, an order that differs from
            // the column order.
            _item = new ToolEntityTemporary(_tmpId,_tmpDocumentId,_tmpFieldId,_tmpDevicePosition,_tmpDocumentPosition,_tmpPage,_tmpType,_tmpCreated,_tmpClientTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the pooled query back only when this callable is garbage-collected, so resubscribing
      // reuses the bound document id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes every row whose page is in pageNumber and whose document_id is in docId, which is any
  // combination of the two lists. With pages [1, 2] and document ids [a], the SQL has page in
  // (?,?) AND document_id in (?), and it removes pages 1 and 2 of document a.
  @Override
  public Completable reorderTemplates(final List<String> docId, final List<Integer> pageNumber) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM tool_entity_temporary WHERE page in (");
        final int _inputSize = pageNumber.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND document_id in (");
        final int _inputSize_1 = docId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (int _item : pageNumber) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Document ids start right after the page placeholders. With two pages, the first document
        // id goes to index 3.
        _argIndex = 1 + _inputSize;
        for (String _item_1 : docId) {
          _stmt.bindString(_argIndex, _item_1);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deletes the one row whose id and document_id both match, using the shared prepared statement.
  @Override
  public Completable renameTemplate(final String id, final String docId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        _argIndex = 2;
        _stmt.bindString(_argIndex, docId);
        // The outer finally releases the shared statement even if the transaction throws, so the
        // next call can acquire it.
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
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    });
  }

  // Upserts all given entities in one transaction. If any of them throws, endTransaction runs
  // without success being set and none of them stay written.
  @Override
  public Completable saveTemplates(final ToolEntityTemporary... templates) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfToolEntityTemporary.upsert(templates);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Writes the constant's name. A constant added to ToolType must also be added here and in
  // __ToolType_stringToEnum, or saving or reading it throws IllegalArgumentException.
  private String __ToolType_enumToString(@NonNull final ToolType _value) {
    switch (_value) {
      case SIGN: return "SIGN";
      case ATTACHMENT: return "ATTACHMENT";
      case TEXT: return "TEXT";
      case CHECKMARK: return "CHECKMARK";
      case RADIOGROUP: return "RADIOGROUP";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of __ToolType_enumToString. The switch matches exact, case-sensitive names, so any
  // other stored text throws.
  private ToolType __ToolType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "SIGN": return ToolType.SIGN;
      case "ATTACHMENT": return ToolType.ATTACHMENT;
      case "TEXT": return ToolType.TEXT;
      case "CHECKMARK": return ToolType.CHECKMARK;
      case "RADIOGROUP": return ToolType.RADIOGROUP;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
