/*
 * Stores the formula settings and text style of form fields in formula_field_entity_persistent,
 * keyed by field_id and document_id. The constructor builds an upsert adapter whose insert and
 * update share fifteen column bindings, with the TextStyle spread over columns 6 to 15. save
 * upserts one entity inside a transaction. fetch reads the rows for a set of field ids and
 * rebuilds each TextStyle before the entity that holds it. Both return RxJava types that touch the
 * database only when subscribed.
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

import app.field.entity.FormulaFieldPersistentEntity;
import rg.TextStyle;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FormulaFieldDaoImpl implements ShareStore {
  private final RoomDatabase __db;

  // Used only by save: it inserts the entity, or updates the row with the same field_id and
  // document_id when that row already exists.
  private final EntityUpsertionAdapter<FormulaFieldPersistentEntity> __upsertionAdapterOfFormulaFieldPersistentEntity;

  public FormulaFieldDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfFormulaFieldPersistentEntity = new EntityUpsertionAdapter<FormulaFieldPersistentEntity>(new EntityInsertionAdapter<FormulaFieldPersistentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Bind indexes follow this column list, so adding or moving a column means renumbering
        // both binds and the fetch mapping.
        return "INSERT INTO `formula_field_entity_persistent` (`field_id`,`document_id`,`label`,`formula`,`precision`,`font_name`,`size`,`horizontal_alignment`,`vertical_alignment`,`bold`,`italic`,`underline`,`color`,`max_lines`,`max_char`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormulaFieldPersistentEntity entity) {
        // Every text column is bound with bindString without a null check, so label, formula and
        // all TextStyle strings must be non-null when saved.
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getFormula());
        statement.bindLong(5, entity.getPrecision());
        // The font attributes have no table of their own: their ten values sit in columns 6 to 15
        // of the same row.
        final TextStyle _tmpFontAttr = entity.getFontAttr();
        statement.bindString(6, _tmpFontAttr.getFontName());
        statement.bindLong(7, _tmpFontAttr.getSize());
        statement.bindString(8, _tmpFontAttr.getHorizontalAlignment());
        statement.bindString(9, _tmpFontAttr.getVerticalAlignment());
        // bold, italic and underline are stored as 1 or 0 and read back as true for any non-zero
        // value.
        final int _tmp = _tmpFontAttr.isBold() ? 1 : 0;
        statement.bindLong(10, _tmp);
        final int _tmp_1 = _tmpFontAttr.isItalic() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = _tmpFontAttr.isUnderline() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        statement.bindString(13, _tmpFontAttr.getColor());
        statement.bindLong(14, _tmpFontAttr.getMaxLines());
        statement.bindLong(15, _tmpFontAttr.getMaxChar());
      }
    }, new EntityDeletionOrUpdateAdapter<FormulaFieldPersistentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The update targets the existing row by field_id and document_id, which are bound again
        // at 16 and 17 from the same entity.
        return "UPDATE `formula_field_entity_persistent` SET `field_id` = ?,`document_id` = ?,`label` = ?,`formula` = ?,`precision` = ?,`font_name` = ?,`size` = ?,`horizontal_alignment` = ?,`vertical_alignment` = ?,`bold` = ?,`italic` = ?,`underline` = ?,`color` = ?,`max_lines` = ?,`max_char` = ? WHERE `field_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormulaFieldPersistentEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getFormula());
        statement.bindLong(5, entity.getPrecision());
        final TextStyle _tmpFontAttr = entity.getFontAttr();
        statement.bindString(6, _tmpFontAttr.getFontName());
        statement.bindLong(7, _tmpFontAttr.getSize());
        statement.bindString(8, _tmpFontAttr.getHorizontalAlignment());
        statement.bindString(9, _tmpFontAttr.getVerticalAlignment());
        final int _tmp = _tmpFontAttr.isBold() ? 1 : 0;
        statement.bindLong(10, _tmp);
        final int _tmp_1 = _tmpFontAttr.isItalic() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = _tmpFontAttr.isUnderline() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        statement.bindString(13, _tmpFontAttr.getColor());
        statement.bindLong(14, _tmpFontAttr.getMaxLines());
        statement.bindLong(15, _tmpFontAttr.getMaxChar());
        statement.bindString(16, entity.getFieldId());
        statement.bindString(17, entity.getDocumentId());
      }
    });
  }

  // No converters are listed, since every column maps to a plain string, integer or 0/1 flag.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<FormulaFieldPersistentEntity>> fetch(final List<String> fieldIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM formula_field_entity_persistent WHERE  field_id IN (");
    final int _inputSize = fieldIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The query is acquired and bound at call time, not at subscription, and is released to the
    // pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : fieldIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return androidx.room.RxRoom.createSingle(new Callable<List<FormulaFieldPersistentEntity>>() {
      @Override
      public List<FormulaFieldPersistentEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking up all fifteen columns by name before the loop makes a missing column fail at
          // once with IllegalArgumentException.
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
          final int _cursorIndexOfPrecision = CursorUtil.getColumnIndexOrThrow(_cursor, "precision");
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
          final List<FormulaFieldPersistentEntity> _result = new ArrayList<FormulaFieldPersistentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FormulaFieldPersistentEntity _item_1;
            final String _tmpFieldId;
            _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpFormula;
            _tmpFormula = _cursor.getString(_cursorIndexOfFormula);
            final int _tmpPrecision;
            _tmpPrecision = _cursor.getInt(_cursorIndexOfPrecision);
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
            // The TextStyle is built first because the entity constructor takes it as its third
            // argument, before label, formula and precision; this order differs from the column
            // order.
            _tmpFontAttr = new TextStyle(_tmpFontName,_tmpSize,_tmpHorizontalAlignment,_tmpVerticalAlignment,_tmpBold,_tmpItalic,_tmpUnderline,_tmpColor,_tmpMaxLines,_tmpMaxChar);
            _item_1 = new FormulaFieldPersistentEntity(_tmpFieldId,_tmpDocumentId,_tmpFontAttr,_tmpLabel,_tmpFormula,_tmpPrecision);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether the loop ends normally or a read throws.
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
  public Completable save(final FormulaFieldPersistentEntity entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFormulaFieldPersistentEntity.upsert(entity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
