/*
 * Stores radio groups in radio_group_field_entity_persistent, whose insert writes only field_id
 * and document_id, and reads them joined with their radio items. save upserts one group row in a
 * transaction. fetch joins each group with the items of the same field and document and returns
 * one result per matching item. Both methods return RxJava types, so the database is touched only
 * on subscription.
 */
package app.fields.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.field.entity.RadioGroupFieldPersistentEntity;
import app.field.entity.RadioGroupFieldWithItemPersistent;
import app.field.entity.RadioItemFieldPersistentEntity;
import rg.Position;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioGroupDaoImpl implements LinkStore {
  private final RoomDatabase __db;

  // Used by save to insert a group or, when the same field_id and document_id already exist, to
  // rewrite that row with the same values.
  private final EntityUpsertionAdapter<RadioGroupFieldPersistentEntity> __upsertionAdapterOfRadioGroupFieldPersistentEntity;

  public RadioGroupDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfRadioGroupFieldPersistentEntity = new EntityUpsertionAdapter<RadioGroupFieldPersistentEntity>(new EntityInsertionAdapter<RadioGroupFieldPersistentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `radio_group_field_entity_persistent` (`field_id`,`document_id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioGroupFieldPersistentEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
      }
    }, new EntityDeletionOrUpdateAdapter<RadioGroupFieldPersistentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // SET and WHERE carry the same two key values, so updating an existing group leaves the
        // row unchanged.
        return "UPDATE `radio_group_field_entity_persistent` SET `field_id` = ?,`document_id` = ? WHERE `field_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioGroupFieldPersistentEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getFieldId());
        statement.bindString(4, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<RadioGroupFieldWithItemPersistent>> fetch(final List<String> fieldIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM radio_group_field_entity_persistent");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN radio_item_entity_persistent ");
    _stringBuilder.append("\n");
    // The join matches on both field_id and document_id, so only items of the same document
    // match. The filter applies to item_field_id, the item-side copy of the group id.
    _stringBuilder.append("        ON field_id = item_field_id AND document_id = radio_item_document_id ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND  item_field_id IN (");
    final int _inputSize = fieldIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    // The newlines and indentation appended above are only whitespace inside the SQL text and do
    // not change the query.
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The query is acquired and bound now, at call time, and is returned to the pool only by
    // finalize of the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : fieldIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return androidx.room.RxRoom.createSingle(new Callable<List<RadioGroupFieldWithItemPersistent>>() {
      @Override
      public List<RadioGroupFieldWithItemPersistent> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The group key is read from field_id and document_id, and the item's own copies from
          // item_field_id and radio_item_document_id; a missing name throws before any row is
          // read.
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfItemFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_field_id");
          final int _cursorIndexOfRadioItemDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "radio_item_document_id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDevicePositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "device_x_point");
          final int _cursorIndexOfDevicePositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "device_y_point");
          final int _cursorIndexOfDevicePositionW = CursorUtil.getColumnIndexOrThrow(_cursor, "device_width");
          final int _cursorIndexOfDevicePositionH = CursorUtil.getColumnIndexOrThrow(_cursor, "device_height");
          final int _cursorIndexOfDocumentPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "document_x_point");
          final int _cursorIndexOfDocumentPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "document_y_point");
          final int _cursorIndexOfDocumentPositionW = CursorUtil.getColumnIndexOrThrow(_cursor, "document_width");
          final int _cursorIndexOfDocumentPositionH = CursorUtil.getColumnIndexOrThrow(_cursor, "document_height");
          final List<RadioGroupFieldWithItemPersistent> _result = new ArrayList<RadioGroupFieldWithItemPersistent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RadioGroupFieldWithItemPersistent _item_1;
            final RadioGroupFieldPersistentEntity _tmpRadioGroupField;
            final String _tmpFieldId;
            _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);

            // A fresh group object is built for every row, including rows that repeat the same
            // group.
            _tmpRadioGroupField = new RadioGroupFieldPersistentEntity(_tmpFieldId,_tmpDocumentId);
            final RadioItemFieldPersistentEntity _tmpRadioItemFieldEntity;
            // create radio item here from the database
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpItemFieldId;
            _tmpItemFieldId = _cursor.getString(_cursorIndexOfItemFieldId);
            final String _tmpRadioItemDocumentId;
            _tmpRadioItemDocumentId = _cursor.getString(_cursorIndexOfRadioItemDocumentId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpIsSelected;
            final int _tmp;
            // is_selected is stored as an integer, and any non-zero value reads as selected.
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp != 0;
            final long _tmpCreated;
            // created is read as a long with no null check.
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final Position _tmpDevicePosition;
            final float _tmpDevicePositionX;
            _tmpDevicePositionX = _cursor.getFloat(_cursorIndexOfDevicePositionX);
            final float _tmpDevicePositionY;
            _tmpDevicePositionY = _cursor.getFloat(_cursorIndexOfDevicePositionY);
            final float _tmpDevicePositionW;
            _tmpDevicePositionW = _cursor.getFloat(_cursorIndexOfDevicePositionW);
            final float _tmpDevicePositionH;
            _tmpDevicePositionH = _cursor.getFloat(_cursorIndexOfDevicePositionH);
            // Each item position is rebuilt from four float columns, one set for the device box
            // and one for the document box, under the same column names the field table uses.
            _tmpDevicePosition = new Position(_tmpDevicePositionX, _tmpDevicePositionY, _tmpDevicePositionW, _tmpDevicePositionH);
            final Position _tmpDocumentPosition;
            final float _tmpDocumentPositionX;
            _tmpDocumentPositionX = _cursor.getFloat(_cursorIndexOfDocumentPositionX);
            final float _tmpDocumentPositionY;
            _tmpDocumentPositionY = _cursor.getFloat(_cursorIndexOfDocumentPositionY);
            final float _tmpDocumentPositionW;
            _tmpDocumentPositionW = _cursor.getFloat(_cursorIndexOfDocumentPositionW);
            final float _tmpDocumentPositionH;
            _tmpDocumentPositionH = _cursor.getFloat(_cursorIndexOfDocumentPositionH);
            _tmpDocumentPosition = new Position(_tmpDocumentPositionX, _tmpDocumentPositionY, _tmpDocumentPositionW, _tmpDocumentPositionH);
            _tmpRadioItemFieldEntity = new RadioItemFieldPersistentEntity(_tmpId,_tmpItemFieldId,_tmpRadioItemDocumentId,_tmpValue,_tmpIsSelected,_tmpCreated,_tmpDevicePosition,_tmpDocumentPosition);
            // radio item is crated
            _item_1 = new RadioGroupFieldWithItemPersistent(_tmpRadioGroupField,_tmpRadioItemFieldEntity);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a read throws.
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
  public Completable save(final RadioGroupFieldPersistentEntity entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfRadioGroupFieldPersistentEntity.upsert(entity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
