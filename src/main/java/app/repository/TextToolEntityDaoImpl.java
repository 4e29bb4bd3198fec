/*
 * Persists and reads text-tool rows in the text_tool_entity_persistent table, with each row's
 * TextStyle spread over ten of its sixteen columns. saveSummary runs one upsert inside a
 * transaction. The adapter tries the insert first, and on a unique-constraint conflict it runs the
 * update, which rewrites the row matched by tool_id and document_id. findSummaries binds the
 * requested tool ids into an IN list when it is called, but it reads the database only when the
 * returned Single is subscribed.
 */
package app.repository;

import rg.TextStyle;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import io.reactivex.Completable;
import io.reactivex.Single;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.tool.TextToolPersistentEntity;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RxRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TextToolEntityDaoImpl implements SummaryStore {
  private final RoomDatabase database;

  /**
   * Pairs the insert and update statements below. Both bind the same sixteen values in the same
   * column order, so a column added to one query must also go into the other query and into both
   * bind methods at matching positions.
   */
  private final EntityUpsertionAdapter<TextToolPersistentEntity> upsertionAdapter;

  public TextToolEntityDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.upsertionAdapter = new EntityUpsertionAdapter<TextToolPersistentEntity>(new EntityInsertionAdapter<TextToolPersistentEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `text_tool_entity_persistent` (`tool_id`,`document_id`,`validator_id`,`value`,`timestamp`,`is_date_locked`,`font_name`,`size`,`horizontal_alignment`,`vertical_alignment`,`bold`,`italic`,`underline`,`color`,`max_lines`,`max_char`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
                          @NonNull final TextToolPersistentEntity value) {
        // Indices are 1-based and follow the INSERT's column list. Only the timestamp has a null
        // branch; every other string value, including those of the TextStyle, goes straight to
        // bindString.
        statement.bindString(1, value.getToolId());
        statement.bindString(2, value.getDocumentId());
        statement.bindString(3, value.getValidatorId());
        statement.bindString(4, value.getValue());
        // The timestamp is a nullable Long, so a null is stored as SQL NULL instead of being
        // unboxed, which would throw NullPointerException.
        if (value.getTimestamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getTimestamp());
        }
        // Flags are stored as 1 for true and 0 for false, and findSummaries treats any non-zero
        // value as true.
        final int _tmp = value.isDateLocked() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // The style has no column of its own: its fields fill columns 7 to 16, and findSummaries
        // rebuilds a TextStyle from those same columns.
        final TextStyle _tmpFontAttr = value.getFontAttr();
        statement.bindString(7, _tmpFontAttr.getFontName());
        statement.bindLong(8, _tmpFontAttr.getSize());
        statement.bindString(9, _tmpFontAttr.getHorizontalAlignment());
        statement.bindString(10, _tmpFontAttr.getVerticalAlignment());
        final int _tmp_1 = _tmpFontAttr.isBold() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = _tmpFontAttr.isItalic() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        final int _tmp_3 = _tmpFontAttr.isUnderline() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        statement.bindString(14, _tmpFontAttr.getColor());
        statement.bindLong(15, _tmpFontAttr.getMaxLines());
        statement.bindLong(16, _tmpFontAttr.getMaxChar());
      }
    }, new EntityDeletionOrUpdateAdapter<TextToolPersistentEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Takes the same sixteen SET values as the insert, plus two WHERE placeholders that select
        // the row by the pair tool_id and document_id.
        return "UPDATE `text_tool_entity_persistent` SET `tool_id` = ?,`document_id` = ?,`validator_id` = ?,`value` = ?,`timestamp` = ?,`is_date_locked` = ?,`font_name` = ?,`size` = ?,`horizontal_alignment` = ?,`vertical_alignment` = ?,`bold` = ?,`italic` = ?,`underline` = ?,`color` = ?,`max_lines` = ?,`max_char` = ? WHERE `tool_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
                          @NonNull final TextToolPersistentEntity value) {
        statement.bindString(1, value.getToolId());
        statement.bindString(2, value.getDocumentId());
        statement.bindString(3, value.getValidatorId());
        statement.bindString(4, value.getValue());
        if (value.getTimestamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getTimestamp());
        }
        final int _tmp = value.isDateLocked() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final TextStyle _tmpFontAttr = value.getFontAttr();
        statement.bindString(7, _tmpFontAttr.getFontName());
        statement.bindLong(8, _tmpFontAttr.getSize());
        statement.bindString(9, _tmpFontAttr.getHorizontalAlignment());
        statement.bindString(10, _tmpFontAttr.getVerticalAlignment());
        final int _tmp_1 = _tmpFontAttr.isBold() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = _tmpFontAttr.isItalic() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        final int _tmp_3 = _tmpFontAttr.isUnderline() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        statement.bindString(14, _tmpFontAttr.getColor());
        statement.bindLong(15, _tmpFontAttr.getMaxLines());
        statement.bindLong(16, _tmpFontAttr.getMaxChar());
        // Positions 17 and 18 feed the WHERE clause. They come from the same entity as positions 1
        // and 2, so the update writes the key columns back with the values they already hold.
        statement.bindString(17, value.getToolId());
        statement.bindString(18, value.getDocumentId());
      }
    });
  }

  /**
   * Returns an empty list, since every field binds through built-in string, long or
   * boolean-as-integer handling and needs no type converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<TextToolPersistentEntity>> findSummaries(final List<String> toolIds) {
    // The SQL depends on how many ids are passed, so it is built on each call. For toolIds
    // ["a","b","c"] it ends in "tool_id IN (?,?,?)", and the loop binds "a" to 1, "b" to 2 and "c"
    // to 3. An empty list adds no placeholders and leaves "IN ()".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM text_tool_entity_persistent WHERE  tool_id IN (");
    final int _inputSize = toolIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pooled statement is bound now, at call time, so the Single keeps the ids captured here
    // even if the caller later changes the list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : toolIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<TextToolPersistentEntity>>() {
      @Override
      public List<TextToolPersistentEntity> call() {
        // Column indices are looked up by name once per query and reused for every row; a missing
        // column throws before any row is read.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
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
          // Sized to the row count. When no tool id matches, the list is empty rather than null,
          // and the Single succeeds with it.
          final List<TextToolPersistentEntity> _result = new ArrayList<TextToolPersistentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TextToolPersistentEntity _item;
            final String _tmpToolId;
            _tmpToolId = _cursor.getString(_cursorIndexOfToolId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpValidatorId;
            _tmpValidatorId = _cursor.getString(_cursorIndexOfValidatorId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final boolean _tmpIsDateLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDateLocked);
            _tmpIsDateLocked = _tmp != 0;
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
            final TextStyle _tmpFontAttr;
            // Arguments follow the constructors' parameter order, not the column order: the
            // TextStyle is built first and passed to the entity as its third argument.
            _tmpFontAttr = new TextStyle(_tmpFontName,_tmpSize,_tmpHorizontalAlignment,_tmpVerticalAlignment,_tmpBold,_tmpItalic,_tmpUnderline,_tmpColor,_tmpMaxLines,_tmpMaxChar);
            _item = new TextToolPersistentEntity(_tmpToolId,_tmpDocumentId,_tmpFontAttr,_tmpValidatorId,_tmpValue,_tmpTimestamp,_tmpIsDateLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a lookup or a read throws partway
          // through.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is garbage-collected,
      // so repeated subscriptions to the same Single can keep using it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable saveSummary(final TextToolPersistentEntity summary) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The transaction wraps the upsert so that its insert attempt and any fallback update
        // commit together. If setTransactionSuccessful is not reached, endTransaction rolls back
        // and the exception reaches the subscriber.
        database.beginTransaction();
        try {
          upsertionAdapter.upsert(summary);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        return null;
      }
    });
  }
}
