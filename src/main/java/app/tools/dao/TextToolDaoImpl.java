/*
 * Stores and reads per-tool text settings in the text_tool_entity_temporary table through Room.
 * Each row is keyed by tool id and document id. The entity's TextStyle is flattened into ten
 * columns next to the validator id, value, optional timestamp and date-lock flag. Saving goes
 * through one upsert adapter built in the constructor, whose insert and update statements bind the
 * same sixteen values in the same order. Reading rebuilds the TextStyle and the entity from those
 * columns. Neither method touches the database until the returned Single or Completable is
 * subscribed.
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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import rg.TextStyle;

import app.tool.TextToolTemporaryEntity;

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
public final class TextToolDaoImpl implements TextValidatorStore {
  // Database behind both the upsert adapter and the select query; transactions and cursors run
  // against it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every saveTextValidator call.
  private final EntityUpsertionAdapter<TextToolTemporaryEntity> __upsertionAdapterOfTextToolTemporaryEntity;

  // Room supplies the database. Only the adapter is prepared here; no statement runs until a
  // method is subscribed.
  public TextToolDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Inserts the entity, or updates the existing row when the insert conflicts.
    this.__upsertionAdapterOfTextToolTemporaryEntity = new EntityUpsertionAdapter<TextToolTemporaryEntity>(new EntityInsertionAdapter<TextToolTemporaryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order fixes the bind indexes below, from tool_id at 1 to max_char at 16.
        // Adding a column means changing this list, the placeholder count and the indexes in both
        // bind methods together.
        return "INSERT INTO `text_tool_entity_temporary` (`tool_id`,`document_id`,`validator_id`,`value`,`timestamp`,`is_date_locked`,`font_name`,`size`,`horizontal_alignment`,`vertical_alignment`,`bold`,`italic`,`underline`,`color`,`max_lines`,`max_char`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TextToolTemporaryEntity entity) {
        // Only the timestamp has a null branch; every other column is bound straight from its
        // getter.
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getValidatorId());
        statement.bindString(4, entity.getValue());
        // A missing timestamp becomes SQL NULL rather than zero, so fetchTextValidators can hand
        // back null again.
        if (entity.getTimestamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTimestamp());
        }
        // Booleans are stored as 1 or 0, and the read path treats any non-zero value as true.
        statement.bindLong(6, entity.isDateLocked() ? 1L : 0L);
        // The style fills columns 7 to 16 in this order, and fetchTextValidators reads them back
        // by column name.
        final TextStyle _tmpFontAttr = entity.getFontAttr();
        statement.bindString(7, _tmpFontAttr.getFontName());
        statement.bindLong(8, _tmpFontAttr.getSize());
        statement.bindString(9, _tmpFontAttr.getHorizontalAlignment());
        statement.bindString(10, _tmpFontAttr.getVerticalAlignment());
        statement.bindLong(11, _tmpFontAttr.isBold() ? 1L : 0L);
        statement.bindLong(12, _tmpFontAttr.isItalic() ? 1L : 0L);
        statement.bindLong(13, _tmpFontAttr.isUnderline() ? 1L : 0L);
        statement.bindString(14, _tmpFontAttr.getColor());
        statement.bindLong(15, _tmpFontAttr.getMaxLines());
        statement.bindLong(16, _tmpFontAttr.getMaxChar());
      }
    }, new EntityDeletionOrUpdateAdapter<TextToolTemporaryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites every column of the row found by tool_id and document_id, which take the last
        // two placeholders.
        return "UPDATE `text_tool_entity_temporary` SET `tool_id` = ?,`document_id` = ?,`validator_id` = ?,`value` = ?,`timestamp` = ?,`is_date_locked` = ?,`font_name` = ?,`size` = ?,`horizontal_alignment` = ?,`vertical_alignment` = ?,`bold` = ?,`italic` = ?,`underline` = ?,`color` = ?,`max_lines` = ?,`max_char` = ? WHERE `tool_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TextToolTemporaryEntity entity) {
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getValidatorId());
        statement.bindString(4, entity.getValue());
        if (entity.getTimestamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTimestamp());
        }
        statement.bindLong(6, entity.isDateLocked() ? 1L : 0L);
        final TextStyle _tmpFontAttr = entity.getFontAttr();
        statement.bindString(7, _tmpFontAttr.getFontName());
        statement.bindLong(8, _tmpFontAttr.getSize());
        statement.bindString(9, _tmpFontAttr.getHorizontalAlignment());
        statement.bindString(10, _tmpFontAttr.getVerticalAlignment());
        statement.bindLong(11, _tmpFontAttr.isBold() ? 1L : 0L);
        statement.bindLong(12, _tmpFontAttr.isItalic() ? 1L : 0L);
        statement.bindLong(13, _tmpFontAttr.isUnderline() ? 1L : 0L);
        statement.bindString(14, _tmpFontAttr.getColor());
        statement.bindLong(15, _tmpFontAttr.getMaxLines());
        statement.bindLong(16, _tmpFontAttr.getMaxChar());
        // Indexes 17 and 18 repeat the key values bound at 1 and 2. The key columns are therefore
        // set to their own values and the matched row keeps its identity.
        statement.bindString(17, entity.getToolId());
        statement.bindString(18, entity.getDocumentId());
      }
    });
  }

  // Empty because the booleans, the nullable timestamp and the style columns are all converted by
  // hand in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // The SQL is built and the ids are bound right away, before the Single exists, so the list's
  // contents at call time are used. For three ids the text ends in tool_id IN (?,?,?), the query
  // is acquired for three arguments, and the ids land at indexes 1, 2 and 3. An empty list appends
  // no placeholders and binds nothing.
  @Override
  public Single<List<TextToolTemporaryEntity>> fetchTextValidators(final List<String> toolIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM text_tool_entity_temporary WHERE  tool_id IN (");
    final int _inputSize = toolIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Takes a query object from Room's pool, sized to the argument count; finalize below hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : toolIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<TextToolTemporaryEntity>>() {
      @Override
      public List<TextToolTemporaryEntity> call() throws Exception {
        // Runs on each subscription. The finally block closes the cursor even if a column lookup
        // or row read throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is resolved by name once, before the row loop. A missing column
          // throws instead of silently reading another field.
          final int _cursorIndexOfToolId = CursorUtil.getColumnIndexOrThrow(_cursor, "tool_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfValidatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "validator_id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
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
          // Sized to the row count so the list does not grow while rows are added.
          final List<TextToolTemporaryEntity> _result = new ArrayList<TextToolTemporaryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TextToolTemporaryEntity _item_1;
            final String _tmpToolId;
            _tmpToolId = _cursor.getString(_cursorIndexOfToolId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final TextStyle _tmpFontAttr;
            final String _tmpFontName;
            _tmpFontName = _cursor.getString(_cursorIndexOfFontName);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpHorizontalAlignment;
            _tmpHorizontalAlignment = _cursor.getString(_cursorIndexOfHorizontalAlignment);
            final String _tmpVerticalAlignment;
            _tmpVerticalAlignment = _cursor.getString(_cursorIndexOfVerticalAlignment);
            final boolean _tmpBold;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBold);
            _tmpBold = _tmp != 0;
            final boolean _tmpItalic;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItalic);
            _tmpItalic = _tmp_1 != 0;
            final boolean _tmpUnderline;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnderline);
            _tmpUnderline = _tmp_2 != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpMaxLines;
            _tmpMaxLines = _cursor.getInt(_cursorIndexOfMaxLines);
            final int _tmpMaxChar;
            _tmpMaxChar = _cursor.getInt(_cursorIndexOfMaxChar);
            // The ten style columns are regrouped into one TextStyle, mirroring how bind splits
            // it, before the entity is built.
            _tmpFontAttr = new TextStyle(_tmpFontName,_tmpSize,_tmpHorizontalAlignment,_tmpVerticalAlignment,_tmpBold,_tmpItalic,_tmpUnderline,_tmpColor,_tmpMaxLines,_tmpMaxChar);
            final String _tmpValidatorId;
            _tmpValidatorId = _cursor.getString(_cursorIndexOfValidatorId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final Long _tmpTimestamp;
            // getLong cannot report NULL, so the null check comes first to keep an unset timestamp
            // distinct from zero.
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final boolean _tmpIsDateLocked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDateLocked);
            _tmpIsDateLocked = _tmp_3 != 0;
            _item_1 = new TextToolTemporaryEntity(_tmpToolId,_tmpDocumentId,_tmpFontAttr,_tmpValidatorId,_tmpValue,_tmpTimestamp,_tmpIsDateLocked);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when this callable is garbage-collected, so the Single can
      // be subscribed again with the same bound ids until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The upsert is deferred until subscription and runs inside a transaction.
  // setTransactionSuccessful is reached only if upsert returns normally. Otherwise endTransaction
  // rolls back, and the exception reaches the subscriber as an error.
  @Override
  public Completable saveTextValidator(final TextToolTemporaryEntity validator) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfTextToolTemporaryEntity.upsert(validator);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
