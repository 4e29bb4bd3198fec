/*
 * Keeps temporary field rows in the Room table field_entity_temporary and wraps each operation in
 * an RxJava Completable, Single or Observable. The constructor builds the SQL for an upsert
 * adapter and the shared delete statements once. Write methods run a statement or the upsert
 * adapter inside a transaction when the Completable is subscribed. Read methods bind a
 * RoomSQLiteQuery when they are called and run it through a cursor when subscribed. An entity is
 * flattened into columns: booleans become 1/0, the field type becomes its constant name, and each
 * of the two Position values becomes four numeric columns. fetchDocumentPages reverses that
 * mapping column by column.
 */
package app.field;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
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

import app.field.entity.FieldTemporaryEntity;
import app.field.entity.FieldType2;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rg.Position;
import io.reactivex.Observable;

public final class FieldTempDao implements DocumentApi {
  /**
   * The database that every statement, cursor and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Room runs the insert first and falls back to the update adapter when the insert hits a key
   * conflict, so both adapters must bind the same entity values.
   */
  private final EntityUpsertionAdapter<FieldTemporaryEntity> __upsertionAdapterOfFieldTemporaryEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement used by renameDocument; each acquire must be paired with a release so the
   * statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndDocumentId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocumentId;

  public FieldTempDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_entity_temporary";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdAndDocumentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_entity_temporary WHERE id = ? AND document_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDocumentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_entity_temporary WHERE document_id = ?";
        return _query;
      }
    };
    // Inserts new rows and updates existing ones matched by id and document id.
    this.__upsertionAdapterOfFieldTemporaryEntity = new EntityUpsertionAdapter<FieldTemporaryEntity>(new EntityInsertionAdapter<FieldTemporaryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_entity_temporary` (`id`,`document_id`,`tool_id`,`page`,`name`,`role_id`,`role_name`,`is_required`,`is_available`,`condition`,`field_type`,`device_x_point`,`device_y_point`,`device_width`,`device_height`,`document_x_point`,`document_y_point`,`document_width`,`document_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions follow the column list in createQuery, so adding a column means
      // changing both the SQL and every index below. Only tool_id and condition have null checks;
      // every other getter here must return a non-null value.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldTemporaryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        if (entity.getToolId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getToolId());
        }
        // The int page is widened to long, because SQLite stores integers as 64-bit values.
        statement.bindLong(4, (long) entity.getPage());
        statement.bindString(5, entity.getName());
        statement.bindString(6, entity.getRoleId());
        statement.bindString(7, entity.getRoleName());
        // Booleans are stored as 1 or 0; a required field binds 1 at index 8.
        final int _tmp = entity.isRequired() ? 1 : 0;
        statement.bindLong(8, (long) _tmp);
        final int _tmp_1 = entity.isAvailable() ? 1 : 0;
        statement.bindLong(9, (long) _tmp_1);
        if (entity.getCondition() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCondition());
        }
        // The converter throws IllegalArgumentException for an enum value it does not know, which
        // aborts the whole upsert before any row is written.
        statement.bindString(11, __FieldType_enumToString(entity.getType()));
        // The device Position is dereferenced without a null check. Its float coordinates are
        // bound as doubles, and fetchDocumentPages reads them back with getFloat.
        final Position _tmpDevice = entity.getDevicePosition();
        statement.bindDouble(12, _tmpDevice.getX());
        statement.bindDouble(13, _tmpDevice.getY());
        statement.bindDouble(14, _tmpDevice.getWidth());
        statement.bindDouble(15, _tmpDevice.getHeight());
        final Position _tmpDocument = entity.getDocumentPosition();
        statement.bindDouble(16, _tmpDocument.getX());
        statement.bindDouble(17, _tmpDocument.getY());
        statement.bindDouble(18, _tmpDocument.getWidth());
        statement.bindDouble(19, _tmpDocument.getHeight());
      }
    }, new EntityDeletionOrUpdateAdapter<FieldTemporaryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_entity_temporary` SET `id` = ?,`document_id` = ?,`tool_id` = ?,`page` = ?,`name` = ?,`role_id` = ?,`role_name` = ?,`is_required` = ?,`is_available` = ?,`condition` = ?,`field_type` = ?,`device_x_point` = ?,`device_y_point` = ?,`device_width` = ?,`device_height` = ?,`document_x_point` = ?,`document_y_point` = ?,`document_width` = ?,`document_height` = ? WHERE `id` = ? AND `document_id` = ?";
      }

      // Binds the same nineteen values as the insert, then repeats id and document_id at indexes
      // 20 and 21 for the WHERE clause. The row is matched by that pair and its key columns are
      // rewritten with the same values.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldTemporaryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        if (entity.getToolId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getToolId());
        }
        statement.bindLong(4, (long) entity.getPage());
        statement.bindString(5, entity.getName());
        statement.bindString(6, entity.getRoleId());
        statement.bindString(7, entity.getRoleName());
        final int _tmp = entity.isRequired() ? 1 : 0;
        statement.bindLong(8, (long) _tmp);
        final int _tmp_1 = entity.isAvailable() ? 1 : 0;
        statement.bindLong(9, (long) _tmp_1);
        if (entity.getCondition() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCondition());
        }
        statement.bindString(11, __FieldType_enumToString(entity.getType()));
        final Position _tmpDevice = entity.getDevicePosition();
        statement.bindDouble(12, _tmpDevice.getX());
        statement.bindDouble(13, _tmpDevice.getY());
        statement.bindDouble(14, _tmpDevice.getWidth());
        statement.bindDouble(15, _tmpDevice.getHeight());
        final Position _tmpDocument = entity.getDocumentPosition();
        statement.bindDouble(16, _tmpDocument.getX());
        statement.bindDouble(17, _tmpDocument.getY());
        statement.bindDouble(18, _tmpDocument.getWidth());
        statement.bindDouble(19, _tmpDocument.getHeight());
        statement.bindString(20, entity.getId());
        statement.bindString(21, entity.getDocumentId());
      }
    });
  }

  // Field types are stored by their constant names.
  private String __FieldType_enumToString(@NonNull final FieldType2 _value) {
    // Each constant maps to its own name, for example CHECKMARK to "CHECKMARK"; any other value
    // reaches the default branch and throws.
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

  /**
   * Matching is exact and case-sensitive, so "sign" or any unlisted text throws
   * IllegalArgumentException, and the read that hit that row fails.
   */
  private FieldType2 __FieldType_stringToEnum(@NonNull final String _value) {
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

  /**
   * Room asks for type converters here; this DAO needs none because the enum and Position mappings
   * are written inline.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Deletes every temporary field row whose document id appears in the list. The SQL is built and
   * run only when the Completable is subscribed.
   */
  @Override
  public Completable deleteDocuments(final List<String> documentIds) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The placeholder count follows the list size: for ["a", "b"] the SQL becomes "...
        // document_id IN (?,?)", with "a" bound at 1 and "b" at 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_entity_temporary WHERE document_id IN (");
        final int _inputSize = documentIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : documentIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The delete runs in a transaction, and endTransaction in the finally block rolls it back
        // if executeUpdateDelete throws.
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

  /**
   * Returns every temporary field of one document. The argument is bound right away, and the query
   * runs each time the Single is subscribed.
   */
  @Override
  public Single<List<FieldTemporaryEntity>> fetchDocumentPages(final String documentId) {
    final String _sql = "SELECT * FROM field_entity_temporary WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    return RxRoom.createSingle(new Callable<List<FieldTemporaryEntity>>() {
      @Override
      public List<FieldTemporaryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name, so the column order of SELECT * does not
          // matter; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfToolId = CursorUtil.getColumnIndexOrThrow(_cursor, "tool_id");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "role_id");
          final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "role_name");
          final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_required");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_available");
          final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "field_type");
          final int _cursorIndexOfDevicePositionXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "device_x_point");
          final int _cursorIndexOfDevicePositionYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "device_y_point");
          final int _cursorIndexOfDevicePositionWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "device_width");
          final int _cursorIndexOfDevicePositionHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "device_height");
          final int _cursorIndexOfDocumentPositionXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "document_x_point");
          final int _cursorIndexOfDocumentPositionYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "document_y_point");
          final int _cursorIndexOfDocumentPositionWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "document_width");
          final int _cursorIndexOfDocumentPositionHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "document_height");
          // The cursor's row count is used to size the list up front.
          final List<FieldTemporaryEntity> _result = new ArrayList<FieldTemporaryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldTemporaryEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpToolId;
            // Only tool_id and condition are read as nullable, matching the null checks in the
            // bind methods.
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
            final boolean _tmpRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequired);
            // Any non-zero stored value reads back as true.
            _tmpRequired = _tmp != 0;
            final boolean _tmpAvailable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAvailable);
            _tmpAvailable = _tmp_1 != 0;
            final String _tmpCondition;
            if (_cursor.isNull(_cursorIndexOfCondition)) {
              _tmpCondition = null;
            } else {
              _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
            }
            final FieldType2 _tmpType;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfType);
            // An unrecognised field_type string throws at this point and fails the whole Single.
            _tmpType = __FieldType_stringToEnum(_tmp_2);
            final Position _tmpDevice;
            final float _tmpX;
            _tmpX = _cursor.getFloat(_cursorIndexOfDevicePositionXPoint);
            final float _tmpY;
            _tmpY = _cursor.getFloat(_cursorIndexOfDevicePositionYPoint);
            final float _tmpWidth;
            _tmpWidth = _cursor.getFloat(_cursorIndexOfDevicePositionWidth);
            final float _tmpHeight;
            _tmpHeight = _cursor.getFloat(_cursorIndexOfDevicePositionHeight);
            // The four device columns are rebuilt into one Position, in the same x, y, width,
            // height order they were bound in.
            _tmpDevice = new Position(_tmpX,_tmpY,_tmpWidth,_tmpHeight);
            final Position _tmpDocument;
            final float _tmpX_1;
            _tmpX_1 = _cursor.getFloat(_cursorIndexOfDocumentPositionXPoint);
            final float _tmpY_1;
            _tmpY_1 = _cursor.getFloat(_cursorIndexOfDocumentPositionYPoint);
            final float _tmpWidth_1;
            _tmpWidth_1 = _cursor.getFloat(_cursorIndexOfDocumentPositionWidth);
            final float _tmpHeight_1;
            _tmpHeight_1 = _cursor.getFloat(_cursorIndexOfDocumentPositionHeight);
            _tmpDocument = new Position(_tmpX_1,_tmpY_1,_tmpWidth_1,_tmpHeight_1);
            // The constructor takes the two positions before page, which is not the column order,
            // so argument order must follow the constructor.
            _item = new FieldTemporaryEntity(_tmpId,_tmpDocumentId,_tmpToolId,_tmpDevice,_tmpDocument,_tmpPage,_tmpName,_tmpRoleId,_tmpRoleName,_tmpRequired,_tmpAvailable,_tmpCondition,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage-collected rather than
        // after one run, so a resubscribed Single can run again with the same bound argument.
        _statement.release();
      }
    });
  }

  /**
   * Deletes rows whose page is in pages and whose document id is in documentIds, covering any
   * pairing of the two lists rather than matching them index by index.
   */
  @Override
  public Completable reorderPages(final List<String> documentIds, final List<Integer> pages) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For pages [1, 3] and one id "d", the SQL becomes "... page in (?,?) AND document_id in
        // (?)".
        _stringBuilder.append("DELETE FROM field_entity_temporary WHERE page in (");
        final int _inputSize = pages.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND document_id in (");
        final int _inputSize_1 = documentIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : pages) {
          // Unboxing a null Integer here throws NullPointerException.
          _stmt.bindLong(_argIndex, (long) _item);
          _argIndex++;
        }
        // The document ids bind after all the page placeholders: with two pages, the first id goes
        // to index 3.
        _argIndex = 1 + _inputSize;
        for (String _item_1 : documentIds) {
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

  /**
   * Deletes the one row keyed by this field id and document id, using the shared prepared
   * statement.
   */
  @Override
  public Completable renameDocument(final String fieldId, final String documentId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAndDocumentId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, fieldId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, documentId);
        // The outer finally releases the shared statement even when the transaction throws, so
        // later calls can acquire it.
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
          __preparedStmtOfDeleteByIdAndDocumentId.release(_stmt);
        }
      }
    });
  }

  /**
   * Upserts all the given entities in one transaction, so an exception on any of them rolls back
   * the whole batch.
   */
  @Override
  public Completable saveAll(final FieldTemporaryEntity... entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldTemporaryEntity.upsert(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits whether the document has any temporary field rows. RxRoom runs the query again and emits
   * a new value each time field_entity_temporary changes.
   */
  @Override
  public Observable<Boolean> isLocked(final String documentId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM field_entity_temporary WHERE document_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    return RxRoom.createObservable(__db, false, new String[] {"field_entity_temporary"}, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Boolean _result;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            // With no row, the result is false rather than an error, unlike the Single-based
            // checks below.
            _result = false;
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
   * Tests the role name across all documents, because the query has no document filter.
   */
  @Override
  public Single<Boolean> checkExists(final String roleName) {
    final String _sql = "SELECT EXISTS(SELECT * FROM field_entity_temporary WHERE role_name = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, roleName);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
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
          // EXISTS returns one row holding 0 or 1, so the result is normally a boolean; a missing
          // or null value fails the Single with EmptyResultSetException.
          if (_result == null) {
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
   * True only when at least one row matches both the document id and the role id; failure handling
   * matches checkExists.
   */
  @Override
  public Single<Boolean> checkAccess(final String documentId, final String roleId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM field_entity_temporary WHERE document_id = ? AND role_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, roleId);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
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
          if (_result == null) {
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
}
