/*
 * Reads and writes the temporary radio group table on a Room database. The constructor builds one
 * upsert adapter from an INSERT and a key-matched UPDATE, and the write method runs that adapter
 * inside a transaction. The read method builds an IN query sized to the id list and joins each
 * group row to its item rows. It then maps every joined row into a group-and-item pair and emits
 * the list through an RxJava Single. Neither method touches the database until the returned Single
 * or Completable is subscribed.
 */
package app.field;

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

import app.field.entity.RadioGroupFieldTemporaryEntity;
import app.field.entity.RadioGroupFieldWithItemTemporary;
import app.field.entity.RadioItemFieldTemporaryEntity;
import rg.Position;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RadioGroupFieldDao implements AttachmentApi {
  /**
   * The adapters and both methods share this database. Room rejects access from the main thread
   * unless the database allows it, so the returned streams need a background scheduler when they
   * are subscribed.
   */
  private final RoomDatabase database;

  /**
   * Holds the INSERT and UPDATE pair built below. Room's upsert tries the insert first, and on a
   * unique-constraint conflict it runs the update for the same entity instead; any other failure
   * propagates.
   */
  private final EntityUpsertionAdapter<RadioGroupFieldTemporaryEntity> upsertAdapter;

  public RadioGroupFieldDao(@NonNull final RoomDatabase database) {
    this.database = database;
    this.upsertAdapter = new EntityUpsertionAdapter<RadioGroupFieldTemporaryEntity>(new EntityInsertionAdapter<RadioGroupFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `radio_group_field_entity_temperary` (`field_id`,`document_id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioGroupFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
      }
    }, new EntityDeletionOrUpdateAdapter<RadioGroupFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET writes field_id and document_id back to the values the WHERE matches on, so an
        // update never moves a row to new keys. Because this table holds only key columns, a
        // fallback update leaves the row as it was and lets the upsert succeed.
        return "UPDATE `radio_group_field_entity_temperary` SET `field_id` = ?,`document_id` = ? WHERE `field_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioGroupFieldTemporaryEntity entity) {
        // Indexes 1–2 feed the SET and 3–4 feed the WHERE. Both pairs come from the same getters,
        // and that is what keeps the keys fixed.
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getFieldId());
        statement.bindString(4, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: every column this DAO reads or writes maps directly to a string, number or
    // boolean.
    return Collections.emptyList();
  }

  @Override
  public Single<List<RadioGroupFieldWithItemTemporary>> fetchAttachmentsByIds(final List<String> ids
  ) {
    // The SQL is built at call time because the IN list needs one placeholder per id; for three
    // ids the tail is IN (?,?,?). An empty list gives IN (), which SQLite accepts and which
    // matches no rows, so the Single then emits an empty list.
    final StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("\n");
    builder.append("        SELECT * FROM radio_group_field_entity_temperary");
    builder.append("\n");
    builder.append("        INNER JOIN radio_item_entity_temporary ");
    builder.append("\n");
    // The unqualified column names depend on each name existing in only one of the two joined
    // tables. A same-named column added to the other table would make the SQL ambiguous. Items
    // match their group within the same document.
    builder.append("        ON field_id = item_field_id AND document_id = radio_item_document_id ");
    builder.append("\n");
    // The ON clause sets item_field_id equal to field_id, so filtering on the item column selects
    // the same rows as filtering on the group's field_id.
    builder.append("        AND  item_field_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(builder, _inputSize);
    builder.append(")");
    builder.append("\n");
    builder.append("    ");
    final String _sql = builder.toString();
    // The argument count equals the number of ids. acquire hands out a pooled query object sized
    // for that count, and finalize below returns it to the pool.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1, so the ids bind in list order at 1..n.
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // RxRoom runs this callable on each subscription, so subscribing again re-runs the query with
    // the same bound ids.
    return RxRoom.createSingle(new Callable<List<RadioGroupFieldWithItemTemporary>>() {
      @Override
      public List<RadioGroupFieldWithItemTemporary> call() {
        // The cursor is read in place without a copy and with no cancellation signal. The finally
        // block closes it, including when a column lookup throws.
        final Cursor _cursor = DBUtil.query(RadioGroupFieldDao.this.database, _statement, false, null);
        try {
          // Each lookup throws IllegalArgumentException if its column is absent from the result.
          // Renaming a column in either table therefore fails this read at runtime instead of
          // returning defaults.
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfItemFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_field_id");
          final int _cursorIndexOfRadioItemDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "radio_item_document_id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDeviceXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "device_x_point");
          final int _cursorIndexOfDeviceYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "device_y_point");
          final int _cursorIndexOfDeviceWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "device_width");
          final int _cursorIndexOfDeviceHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "device_height");
          final int _cursorIndexOfDocumentXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "document_x_point");
          final int _cursorIndexOfDocumentYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "document_y_point");
          final int _cursorIndexOfDocumentWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "document_width");
          final int _cursorIndexOfDocumentHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "document_height");
          final List<RadioGroupFieldWithItemTemporary> _result = new ArrayList<RadioGroupFieldWithItemTemporary>(_cursor.getCount());
          // The join yields one row per item. A group with three matching items produces three
          // pairs that each repeat the same group entity, and a group with no items produces none.
          while(_cursor.moveToNext()) {
            final RadioGroupFieldWithItemTemporary _item;
            final RadioGroupFieldTemporaryEntity _tmpRadioTemporary;
            final String _tmpFieldId;
            _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            _tmpRadioTemporary = new RadioGroupFieldTemporaryEntity(_tmpFieldId,_tmpDocumentId);
            final RadioItemFieldTemporaryEntity _tmpRadioItemTemporary;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFieldId_1;
            _tmpFieldId_1 = _cursor.getString(_cursorIndexOfItemFieldId);
            final String _tmpDocumentId_1;
            _tmpDocumentId_1 = _cursor.getString(_cursorIndexOfRadioItemDocumentId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final boolean _tmpIsSelected;
            final int _tmp;
            // is_selected is stored as an integer, and any non-zero value reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp != 0;
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final Position _tmpDevicePosition;
            final float _tmpX;
            // Positions are written with bindDouble from float getters and read back here with
            // getFloat. Widening a float to double is exact, so a stored coordinate comes back
            // unchanged.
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
            // The item's field and document ids come from its own columns, which the ON clause
            // makes equal to the group's.
            _tmpRadioItemTemporary = new RadioItemFieldTemporaryEntity(_tmpId,_tmpFieldId_1,_tmpDocumentId_1,_tmpValue,_tmpIsSelected,_tmpCreated,_tmpDevicePosition,_tmpDocumentPosition);
            _item = new RadioGroupFieldWithItemTemporary(_tmpRadioTemporary,_tmpRadioItemTemporary);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this callable is garbage-collected, so the bound
        // ids stay available to every subscription until then.
        _statement.release();
      }
    });
  }

  // Inserts the entity, or updates the existing row with the same keys.
  @Override
  public Completable deleteAttachment(final RadioGroupFieldTemporaryEntity entity) {
    // fromCallable defers the work to subscription and runs it on the subscribing thread, because
    // no scheduler is applied here.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        RadioGroupFieldDao.this.database.beginTransaction();
        try {
          // If upsert throws, setTransactionSuccessful is skipped and endTransaction rolls the
          // transaction back. The exception then reaches the subscriber as the Completable's
          // error.
          RadioGroupFieldDao.this.upsertAdapter.upsert(entity);
          RadioGroupFieldDao.this.database.setTransactionSuccessful();
          return null;
        } finally {
          RadioGroupFieldDao.this.database.endTransaction();
        }
      }
    });
  }
}
