/*
 * Maps text field entities, each with a nested TextStyle, to and from sixteen flat columns of the
 * temporary text field table. The date lock and the bold, italic and underline flags are stored as
 * 1 or 0. The style is flattened on write and rebuilt on read. Writes go through a Room upsert
 * adapter inside a transaction and return a Completable, while reads build an IN query over field
 * ids and emit the mapped rows through a Single. The work runs only when the returned stream is
 * subscribed.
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

import app.field.entity.TextFieldTemporaryEntity;
import rg.TextStyle;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the temporary text field table. The key is field_id plus document_id.
 */
public final class TextFieldDao implements FolderApi {
  /**
   * Room rejects database access on the main thread unless the database allows it, so both streams
   * need a background scheduler when they are subscribed.
   */
  private final RoomDatabase database;

  /**
   * Room's upsert tries the insert first, and on a unique-constraint conflict it falls back to the
   * update for that entity; other errors propagate.
   */
  private final EntityUpsertionAdapter<TextFieldTemporaryEntity> upsertAdapter;

  public TextFieldDao(@NonNull final RoomDatabase database) {
    this.database = database;
    // Both adapters bind from the same getters. Keeping their bind code in step is what makes a
    // fallback update write exactly what the insert would have written.
    this.upsertAdapter = new EntityUpsertionAdapter<TextFieldTemporaryEntity>(new EntityInsertionAdapter<TextFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // There are sixteen placeholders, one per column in the order listed, and bind below must
        // fill 1..16 in that same order. A column added here needs a matching bind in both
        // adapters and a matching read in the query below.
        return "INSERT INTO `text_field_entity_temporary` (`field_id`,`document_id`,`label`,`pre_filled_value`,`validator_id`,`is_date_locked`,`font_name`,`size`,`horizontal_alignment`,`vertical_alignment`,`bold`,`italic`,`underline`,`color`,`max_lines`,`max_char`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TextFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getPreFilledValue());
        statement.bindString(5, entity.getValidatorId());
        final int _tmp;
        // isDateLocked is stored in the is_date_locked column as 1 or 0.
        _tmp = entity.isDateLocked() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // The TextStyle fields fill columns 7–16.
        final TextStyle _tmpPosition = entity.getFontAttr();
        statement.bindString(7, _tmpPosition.getFontName());
        // The integer columns size, max_lines and max_char are bound as long and read back below
        // with getInt.
        statement.bindLong(8, _tmpPosition.getSize());
        statement.bindString(9, _tmpPosition.getHorizontalAlignment());
        statement.bindString(10, _tmpPosition.getVerticalAlignment());
        final int _tmp_1;
        // Each style flag becomes 1 or 0 in its own column.
        _tmp_1 = _tmpPosition.isBold() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = _tmpPosition.isItalic() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = _tmpPosition.isUnderline() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        statement.bindString(14, _tmpPosition.getColor());
        statement.bindLong(15, _tmpPosition.getMaxLines());
        statement.bindLong(16, _tmpPosition.getMaxChar());
      }
    }, new EntityDeletionOrUpdateAdapter<TextFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause matches field_id and document_id. Indexes 17 and 18 rebind getFieldId
        // and getDocumentId, the same values written at 1 and 2.
        return "UPDATE `text_field_entity_temporary` SET `field_id` = ?,`document_id` = ?,`label` = ?,`pre_filled_value` = ?,`validator_id` = ?,`is_date_locked` = ?,`font_name` = ?,`size` = ?,`horizontal_alignment` = ?,`vertical_alignment` = ?,`bold` = ?,`italic` = ?,`underline` = ?,`color` = ?,`max_lines` = ?,`max_char` = ? WHERE `field_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TextFieldTemporaryEntity entity) {
        // Indexes 1–16 mirror the insert bind exactly; only the two trailing key binds differ.
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getPreFilledValue());
        statement.bindString(5, entity.getValidatorId());
        final int _tmp;
        _tmp = entity.isDateLocked() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final TextStyle _tmpPosition = entity.getFontAttr();
        statement.bindString(7, _tmpPosition.getFontName());
        statement.bindLong(8, _tmpPosition.getSize());
        statement.bindString(9, _tmpPosition.getHorizontalAlignment());
        statement.bindString(10, _tmpPosition.getVerticalAlignment());
        final int _tmp_1;
        _tmp_1 = _tmpPosition.isBold() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = _tmpPosition.isItalic() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = _tmpPosition.isUnderline() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        statement.bindString(14, _tmpPosition.getColor());
        statement.bindLong(15, _tmpPosition.getMaxLines());
        statement.bindLong(16, _tmpPosition.getMaxChar());
        statement.bindString(17, entity.getFieldId());
        statement.bindString(18, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: every column maps directly to a string, number or boolean.
    return Collections.emptyList();
  }

  @Override
  public Single<List<TextFieldTemporaryEntity>> fetchFoldersByIds(final List<String> ids) {
    final StringBuilder builder = StringUtil.newStringBuilder();
    // The IN list gets one placeholder per id, so two ids give IN (?,?). An empty list gives IN
    // (), which SQLite accepts and which matches nothing, so the Single emits an empty list. Only
    // field_id is filtered, so a field id stored under two documents returns two entities.
    builder.append("SELECT * FROM text_field_entity_temporary WHERE  field_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(builder, _inputSize);
    builder.append(")");
    final String _sql = builder.toString();
    final int _argCount = 0 + _inputSize;
    // acquire hands out a pooled query object sized to the id count, and finalize below returns
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // RxRoom invokes this callable on each subscription, so the same bound ids are queried afresh
    // every time.
    return RxRoom.createSingle(new Callable<List<TextFieldTemporaryEntity>>() {
      @Override
      public List<TextFieldTemporaryEntity> call() {
        // The cursor is read in place and closed in finally, even when a column lookup fails.
        final Cursor _cursor = DBUtil.query(TextFieldDao.this.database, _statement, false, null);
        try {
          // Each lookup throws IllegalArgumentException if its column is missing from the result.
          // A renamed column therefore fails the Single instead of reading defaults.
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPrefilledValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_filled_value");
          final int _cursorIndexOfValidatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "validator_id");
          final int _cursorIndexOfIsDateLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_date_locked");
          final int _cursorIndexOfFontName = CursorUtil.getColumnIndexOrThrow(_cursor, "font_name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfHorizontalAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontal_alignment");
          final int _cursorIndexOfVerticalAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical_alignment");
          final int _cursorIndexOfBold = CursorUtil.getColumnIndexOrThrow(_cursor, "bold");
          final int _cursorIndexOfItalic = CursorUtil.getColumnIndexOrThrow(_cursor, "italic");
          final int _cursorIndexOfUnderline = CursorUtil.getColumnIndexOrThrow(_cursor, "underline");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfMaxLines = CursorUtil.getColumnIndexOrThrow(_cursor, "max_lines");
          final int _cursorIndexOfMaxChar = CursorUtil.getColumnIndexOrThrow(_cursor, "max_char");
          // The count only presizes the list; rows keep cursor order.
          final List<TextFieldTemporaryEntity> _result = new ArrayList<TextFieldTemporaryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TextFieldTemporaryEntity _item;
            // The ten style columns are gathered first and assembled into a TextStyle before the
            // entity is built.
            final TextStyle _tmpPosition;
            final String _tmpFieldId;
            _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            final String _tmpDocumentId4;
            _tmpDocumentId4 = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpPlaceholder;
            _tmpPlaceholder = _cursor.getString(_cursorIndexOfPrefilledValue);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfValidatorId);
            final boolean _tmpIsRequired;
            final int _tmp;
            // is_date_locked becomes isDateLocked, and any non-zero value reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsDateLocked);
            _tmpIsRequired = _tmp != 0;
            final String _tmpFontName;
            _tmpFontName = _cursor.getString(_cursorIndexOfFontName);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpHorizontalAlignment;
            _tmpHorizontalAlignment = _cursor.getString(_cursorIndexOfHorizontalAlignment);
            final String _tmpVerticalAlignment;
            _tmpVerticalAlignment = _cursor.getString(_cursorIndexOfVerticalAlignment);
            final boolean _tmpBold;
            final int _tmp_1;
            // Each style flag reads true for any non-zero value, matching the 1 or 0 the binds
            // write.
            _tmp_1 = _cursor.getInt(_cursorIndexOfBold);
            _tmpBold = _tmp_1 != 0;
            final boolean _tmpItalic;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfItalic);
            _tmpItalic = _tmp_2 != 0;
            final boolean _tmpUnderline;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUnderline);
            _tmpUnderline = _tmp_3 != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpMaxLines;
            _tmpMaxLines = _cursor.getInt(_cursorIndexOfMaxLines);
            final int _tmpMaxChar;
            _tmpMaxChar = _cursor.getInt(_cursorIndexOfMaxChar);
            _tmpPosition = new TextStyle(_tmpFontName,_tmpSize,_tmpHorizontalAlignment,_tmpVerticalAlignment,_tmpBold,_tmpItalic,_tmpUnderline,_tmpColor,_tmpMaxLines,_tmpMaxChar);
            // The constructor order differs from the column order. It takes field id, document id
            // and the assembled style, then label, the pre_filled_value text, the validator_id
            // text and the date-lock flag.
            _item = new TextFieldTemporaryEntity(_tmpFieldId,_tmpDocumentId4,_tmpPosition,_tmpLabel,_tmpPlaceholder,_tmpDocumentId,_tmpIsRequired);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this callable is garbage-collected, so every
        // subscription until then reuses the bound ids.
        _statement.release();
      }
    });
  }

  // Inserts the entity, or updates the existing row with the same keys.
  @Override
  public Completable deleteFolder(final TextFieldTemporaryEntity entity) {
    // fromCallable defers the upsert to subscription and runs it on the subscribing thread.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        TextFieldDao.this.database.beginTransaction();
        try {
          // If upsert throws, setTransactionSuccessful is skipped, endTransaction rolls the
          // transaction back and the Completable emits the error. On success the Completable
          // completes with no value.
          TextFieldDao.this.upsertAdapter.upsert(entity);
          TextFieldDao.this.database.setTransactionSuccessful();
          return null;
        } finally {
          TextFieldDao.this.database.endTransaction();
        }
      }
    });
  }
}
