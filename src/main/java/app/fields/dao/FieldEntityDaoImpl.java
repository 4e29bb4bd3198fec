/*
 * Stores form field rows in the field_entity_persistent table through Room, keyed by the pair of
 * id and document_id. The constructor builds one upsert adapter, whose insert and update
 * statements bind the same nineteen columns, and a set of shared delete statements. Each public
 * method wraps its work in an RxJava Completable or Single, so nothing touches the database until
 * a subscriber arrives. Writes run inside a transaction on the shared RoomDatabase. Reads map each
 * cursor row back into a FieldEntityPersistent, with each of the two positions kept as four
 * columns and the field type stored by its enum constant name.
 */
package app.fields.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.field.entity.FieldEntityPersistent;
import app.field.entity.FieldType2;
import rg.Position;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FieldEntityDaoImpl implements RecordStore {
  // Database shared by every statement and transaction below; the adapters and shared statements
  // are all created against it in the constructor.
  private final RoomDatabase __db;

  // Upsert adapter used by save: it tries the insert and, where the row's key already exists, runs
  // the update instead, so a saved entity replaces the stored row with the same id and
  // document_id.
  private final EntityUpsertionAdapter<FieldEntityPersistent> __upsertionAdapterOfFieldEntityPersistent;

  // Reusable compiled DELETE of the whole table, borrowed and handed back in clear.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocument;

  public FieldEntityDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfFieldEntityPersistent = new EntityUpsertionAdapter<FieldEntityPersistent>(new EntityInsertionAdapter<FieldEntityPersistent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the bind indexes below, from index 1 for id to index 19 for
        // document_height; adding a column means shifting every later index in both binds, both
        // SQL strings and the fetch mapping.
        return "INSERT INTO `field_entity_persistent` (`id`,`document_id`,`tool_id`,`page`,`name`,`role_id`,`role_name`,`is_required`,`is_available`,`condition`,`field_type`,`device_x_point`,`device_y_point`,`device_width`,`device_height`,`document_x_point`,`document_y_point`,`document_width`,`document_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldEntityPersistent entity) {
        // id, document_id, name, role_id and role_name are bound with bindString without a null
        // check, so those getters must not return null; tool_id and condition are the nullable
        // columns and go in as SQL NULL.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        if (entity.getToolId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getToolId());
        }
        statement.bindLong(4, entity.getPage());
        statement.bindString(5, entity.getName());
        statement.bindString(6, entity.getRoleId());
        statement.bindString(7, entity.getRoleName());
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        final int _tmp = entity.isRequired() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.isAvailable() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getCondition() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCondition());
        }
        // The type is stored as its constant name; for example, FieldType2.CHECKMARK becomes the
        // string CHECKMARK.
        final String _tmp_2 = __FieldType2_enumToString(entity.getType());
        statement.bindString(11, _tmp_2);
        // Each Position is spread over four columns, x, y, width and height: the device box fills
        // indexes 12 to 15 and the document box fills 16 to 19.
        final Position _tmpDevicePosition = entity.getDevicePosition();
        statement.bindDouble(12, _tmpDevicePosition.getX());
        statement.bindDouble(13, _tmpDevicePosition.getY());
        statement.bindDouble(14, _tmpDevicePosition.getWidth());
        statement.bindDouble(15, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition = entity.getDocumentPosition();
        statement.bindDouble(16, _tmpDocumentPosition.getX());
        statement.bindDouble(17, _tmpDocumentPosition.getY());
        statement.bindDouble(18, _tmpDocumentPosition.getWidth());
        statement.bindDouble(19, _tmpDocumentPosition.getHeight());
      }
    }, new EntityDeletionOrUpdateAdapter<FieldEntityPersistent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause targets the row by id and document_id, the same pair the SET clause
        // rewrites, so an update never moves a row to a different key.
        return "UPDATE `field_entity_persistent` SET `id` = ?,`document_id` = ?,`tool_id` = ?,`page` = ?,`name` = ?,`role_id` = ?,`role_name` = ?,`is_required` = ?,`is_available` = ?,`condition` = ?,`field_type` = ?,`device_x_point` = ?,`device_y_point` = ?,`device_width` = ?,`device_height` = ?,`document_x_point` = ?,`document_y_point` = ?,`document_width` = ?,`document_height` = ? WHERE `id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldEntityPersistent entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        if (entity.getToolId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getToolId());
        }
        statement.bindLong(4, entity.getPage());
        statement.bindString(5, entity.getName());
        statement.bindString(6, entity.getRoleId());
        statement.bindString(7, entity.getRoleName());
        final int _tmp = entity.isRequired() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.isAvailable() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getCondition() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCondition());
        }
        final String _tmp_2 = __FieldType2_enumToString(entity.getType());
        statement.bindString(11, _tmp_2);
        final Position _tmpDevicePosition = entity.getDevicePosition();
        statement.bindDouble(12, _tmpDevicePosition.getX());
        statement.bindDouble(13, _tmpDevicePosition.getY());
        statement.bindDouble(14, _tmpDevicePosition.getWidth());
        statement.bindDouble(15, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition = entity.getDocumentPosition();
        statement.bindDouble(16, _tmpDocumentPosition.getX());
        statement.bindDouble(17, _tmpDocumentPosition.getY());
        statement.bindDouble(18, _tmpDocumentPosition.getWidth());
        statement.bindDouble(19, _tmpDocumentPosition.getHeight());
        // Indexes 20 and 21 feed the WHERE clause and repeat the values bound at 1 and 2.
        statement.bindString(20, entity.getId());
        statement.bindString(21, entity.getDocumentId());
      }
    });
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_entity_persistent";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_entity_persistent WHERE id = ? AND document_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDocument = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_entity_persistent WHERE document_id = ?";
        return _query;
      }
    };
  }

  // Maps a type to the text stored in field_type; the default throws IllegalArgumentException for
  // any value without a case here, which makes the whole write fail.
  private String __FieldType2_enumToString(@NonNull final FieldType2 _value) {
    switch (_value) {
      case SIGN:
      return "SIGN";
      case ATTACHMENT:
      return "ATTACHMENT";
      case TEXT:
      return "TEXT";
      case CHECKMARK:
      return "CHECKMARK";
      case DROPDOWN:
      return "DROPDOWN";
      case FORMULA:
      return "FORMULA";
      case RADIOGROUP:
      return "RADIOGROUP";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of __FieldType2_enumToString. Matching is exact and case-sensitive, so stored text
  // such as sign, or a renamed constant, makes the read throw IllegalArgumentException and the
  // whole fetch fail.
  private FieldType2 __FieldType2_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "SIGN":
      return FieldType2.SIGN;
      case "ATTACHMENT":
      return FieldType2.ATTACHMENT;
      case "TEXT":
      return FieldType2.TEXT;
      case "CHECKMARK":
      return FieldType2.CHECKMARK;
      case "DROPDOWN":
      return FieldType2.DROPDOWN;
      case "FORMULA":
      return FieldType2.FORMULA;
      case "RADIOGROUP":
      return FieldType2.RADIOGROUP;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // No type converters are listed because the enum and Position mapping are done by hand in this
  // class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable remove(final List<String> documentIds) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_entity_persistent WHERE document_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, documentIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled on each call because its placeholder count depends on the
        // list size, so it cannot be one of the shared statements.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : documentIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // Without setTransactionSuccessful, the endTransaction in finally rolls the delete back,
        // which is what happens if executeUpdateDelete throws.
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

  @Override
  public Single<List<FieldEntityPersistent>> fetch(final String documentId) {
    final String _sql = "SELECT * FROM field_entity_persistent WHERE document_id = ?";
    // The pooled query is taken and bound when fetch is called, not at subscription, and goes back
    // to the pool only in finalize of the callable below, so each returned Single keeps its own
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    // createSingle runs the callable on each subscription, so subscribing twice queries twice with
    // the same bound document id.
    return androidx.room.RxRoom.createSingle(new Callable<List<FieldEntityPersistent>>() {
      @Override
      public List<FieldEntityPersistent> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfToolId = CursorUtil.getColumnIndexOrThrow(_cursor, "tool_id");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "role_id");
          final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "role_name");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_required");
          final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_available");
          final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "field_type");
          final int _cursorIndexOfDevicePositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "device_x_point");
          final int _cursorIndexOfDevicePositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "device_y_point");
          final int _cursorIndexOfDevicePositionW = CursorUtil.getColumnIndexOrThrow(_cursor, "device_width");
          final int _cursorIndexOfDevicePositionH = CursorUtil.getColumnIndexOrThrow(_cursor, "device_height");
          final int _cursorIndexOfDocumentPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "document_x_point");
          final int _cursorIndexOfDocumentPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "document_y_point");
          final int _cursorIndexOfDocumentPositionW = CursorUtil.getColumnIndexOrThrow(_cursor, "document_width");
          final int _cursorIndexOfDocumentPositionH = CursorUtil.getColumnIndexOrThrow(_cursor, "document_height");
          // getCount only presizes the list; the loop fills it row by row.
          final List<FieldEntityPersistent> _result = new ArrayList<FieldEntityPersistent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
          	// start read the database values
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpToolId;
            // Only tool_id and condition are checked for NULL; the other text columns are read
            // directly with getString.
            if (_cursor.isNull(_cursorIndexOfToolId)) {
              _tmpToolId = null;
            } else {
              _tmpToolId = _cursor.getString(_cursorIndexOfToolId);
            }
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRoleId;
            _tmpRoleId = _cursor.getString(_cursorIndexOfRoleId);
            final String _tmpRoleName;
            _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
            final boolean _tmpIsRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRequired);
            _tmpIsRequired = _tmp != 0;
            final boolean _tmpIsAvailable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAvailable);
            _tmpIsAvailable = _tmp_1 != 0;
            final String _tmpCondition;
            if (_cursor.isNull(_cursorIndexOfCondition)) {
              _tmpCondition = null;
            } else {
              _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
            }
            final FieldType2 _tmpType;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfType);
            _tmpType = __FieldType2_stringToEnum(_tmp_2);
            final float _tmpDevicePositionX;
            // Coordinates are read back with getFloat, so each one returns as a float even though
            // it was written with bindDouble.
            _tmpDevicePositionX = _cursor.getFloat(_cursorIndexOfDevicePositionX);
            final float _tmpDevicePositionY;
            _tmpDevicePositionY = _cursor.getFloat(_cursorIndexOfDevicePositionY);
            final float _tmpDevicePositionW;
            _tmpDevicePositionW = _cursor.getFloat(_cursorIndexOfDevicePositionW);
            final float _tmpDevicePositionH;
            _tmpDevicePositionH = _cursor.getFloat(_cursorIndexOfDevicePositionH);
            final Position _tmpDevicePosition = new Position(_tmpDevicePositionX, _tmpDevicePositionY, _tmpDevicePositionW, _tmpDevicePositionH);
            final float _tmpDocumentPositionX;
            _tmpDocumentPositionX = _cursor.getFloat(_cursorIndexOfDocumentPositionX);
            final float _tmpDocumentPositionY;
            _tmpDocumentPositionY = _cursor.getFloat(_cursorIndexOfDocumentPositionY);
            final float _tmpDocumentPositionW;
            _tmpDocumentPositionW = _cursor.getFloat(_cursorIndexOfDocumentPositionW);
            final float _tmpDocumentPositionH;
            _tmpDocumentPositionH = _cursor.getFloat(_cursorIndexOfDocumentPositionH);
            final Position _tmpDocumentPosition = new Position(_tmpDocumentPositionX, _tmpDocumentPositionY, _tmpDocumentPositionW, _tmpDocumentPositionH);
            // now sqlite cursor is copied to the FieldEntityPersistent
            final FieldEntityPersistent _item = new FieldEntityPersistent(_tmpId,_tmpDocumentId,_tmpToolId,_tmpDevicePosition,_tmpDocumentPosition,_tmpPage,_tmpName,_tmpRoleId,_tmpRoleName,_tmpIsRequired,_tmpIsAvailable,_tmpCondition,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is freed both after the last row and when a
          // read or enum mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back once the callable is garbage collected.
        _statement.release();
      }
    });
 }

  @Override
  public Single<Boolean> exists(final List<String> documentIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT EXISTS(SELECT id FROM field_entity_persistent WHERE document_id IN (");
    // An empty list gives IN (), so the inner select finds nothing and the result is false.
    final int _inputSize = documentIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : documentIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return androidx.room.RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // The null branches cover a missing row or a NULL value; both become an
          // EmptyResultSetException carrying the SQL text, never a null emission.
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

  @Override
  public Completable clear() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The shared statement is borrowed here and returned in the outer finally, so it is handed
        // back even when the delete or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable save(final FieldEntityPersistent... entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldEntityPersistent.upsert(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
