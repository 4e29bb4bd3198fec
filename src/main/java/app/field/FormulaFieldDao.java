/*
 * Keeps formula field rows in the Room table formula_field_entity_temporary and returns RxJava
 * Single and Completable types. The constructor prepares an upsert adapter whose insert and update
 * statements flatten each entity's TextStyle into ten columns, next to the field id, document id,
 * label, formula and precision. The read method rebuilds a TextStyle and then an entity from the
 * same columns. The write runs in a transaction when its Completable is subscribed; the read binds
 * its ids when called and runs the query when subscribed.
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

import app.field.entity.FormulaFieldTemporaryEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rg.TextStyle;

public final class FormulaFieldDao implements SignatureApi {
  /**
   * The database that the upsert adapter, the cursors and the transactions run against.
   */
  private final RoomDatabase __db;

  /**
   * Insert and update adapters bind the same fifteen values, so the column list in both SQL
   * strings must stay in step.
   */
  private final EntityUpsertionAdapter<FormulaFieldTemporaryEntity> __upsertionAdapterOfFormulaFieldTemporaryEntity;

  public FormulaFieldDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Inserts new rows and updates existing ones matched by field id and document id.
    this.__upsertionAdapterOfFormulaFieldTemporaryEntity = new EntityUpsertionAdapter<FormulaFieldTemporaryEntity>(new EntityInsertionAdapter<FormulaFieldTemporaryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `formula_field_entity_temporary` (`field_id`,`document_id`,`label`,`formula`,`precision`,`font_name`,`size`,`horizontal_alignment`,`vertical_alignment`,`bold`,`italic`,`underline`,`color`,`max_lines`,`max_char`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Indexes follow the INSERT column list, and no value is null-checked, so every getter,
      // including those on the TextStyle, must return non-null.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormulaFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getFormula());
        statement.bindLong(5, (long) entity.getPrecision());
        // The TextStyle is split into ten columns, font_name through max_char, that together
        // rebuild one TextStyle on read.
        final TextStyle _tmpFontAttr = entity.getFontAttr();
        statement.bindString(6, _tmpFontAttr.getFontName());
        statement.bindLong(7, (long) _tmpFontAttr.getSize());
        statement.bindString(8, _tmpFontAttr.getHorizontalAlignment());
        statement.bindString(9, _tmpFontAttr.getVerticalAlignment());
        // Bold, italic and underline are stored as 1 or 0.
        final int _tmp = _tmpFontAttr.isBold() ? 1 : 0;
        statement.bindLong(10, (long) _tmp);
        final int _tmp_1 = _tmpFontAttr.isItalic() ? 1 : 0;
        statement.bindLong(11, (long) _tmp_1);
        final int _tmp_2 = _tmpFontAttr.isUnderline() ? 1 : 0;
        statement.bindLong(12, (long) _tmp_2);
        statement.bindString(13, _tmpFontAttr.getColor());
        statement.bindLong(14, (long) _tmpFontAttr.getMaxLines());
        statement.bindLong(15, (long) _tmpFontAttr.getMaxChar());
      }
    }, new EntityDeletionOrUpdateAdapter<FormulaFieldTemporaryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `formula_field_entity_temporary` SET `field_id` = ?,`document_id` = ?,`label` = ?,`formula` = ?,`precision` = ?,`font_name` = ?,`size` = ?,`horizontal_alignment` = ?,`vertical_alignment` = ?,`bold` = ?,`italic` = ?,`underline` = ?,`color` = ?,`max_lines` = ?,`max_char` = ? WHERE `field_id` = ? AND `document_id` = ?";
      }

      // Indexes 16 and 17 repeat the field id and document id as the WHERE key, so the update
      // changes only the row that has the same key pair.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormulaFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getFormula());
        statement.bindLong(5, (long) entity.getPrecision());
        final TextStyle _tmpFontAttr = entity.getFontAttr();
        statement.bindString(6, _tmpFontAttr.getFontName());
        statement.bindLong(7, (long) _tmpFontAttr.getSize());
        statement.bindString(8, _tmpFontAttr.getHorizontalAlignment());
        statement.bindString(9, _tmpFontAttr.getVerticalAlignment());
        final int _tmp = _tmpFontAttr.isBold() ? 1 : 0;
        statement.bindLong(10, (long) _tmp);
        final int _tmp_1 = _tmpFontAttr.isItalic() ? 1 : 0;
        statement.bindLong(11, (long) _tmp_1);
        final int _tmp_2 = _tmpFontAttr.isUnderline() ? 1 : 0;
        statement.bindLong(12, (long) _tmp_2);
        statement.bindString(13, _tmpFontAttr.getColor());
        statement.bindLong(14, (long) _tmpFontAttr.getMaxLines());
        statement.bindLong(15, (long) _tmpFontAttr.getMaxChar());
        statement.bindString(16, entity.getFieldId());
        statement.bindString(17, entity.getDocumentId());
      }
    });
  }

  /**
   * Room asks for type converters here; none are needed because TextStyle is flattened inline.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the rows whose field id is in ids, from any document. The ids are bound when called,
   * and the query runs on subscription.
   */
  @Override
  public Single<List<FormulaFieldTemporaryEntity>> fetchSignaturesByIds(final List<String> ids) {
    // For ids ["f1", "f2"], the SQL becomes "... field_id IN (?,?)" and the statement is acquired
    // with two arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM formula_field_entity_temporary WHERE  field_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<FormulaFieldTemporaryEntity>>() {
      @Override
      public List<FormulaFieldTemporaryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once by name before the loop, and a missing column throws.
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
          final List<FormulaFieldTemporaryEntity> _result = new ArrayList<FormulaFieldTemporaryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FormulaFieldTemporaryEntity _item_1;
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
            final boolean _tmpIsBold;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBold);
            // A non-zero stored flag reads back as true.
            _tmpIsBold = _tmp != 0;
            final boolean _tmpIsItalic;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItalic);
            _tmpIsItalic = _tmp_1 != 0;
            final boolean _tmpIsUnderline;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnderline);
            _tmpIsUnderline = _tmp_2 != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpMaxLines;
            _tmpMaxLines = _cursor.getInt(_cursorIndexOfMaxLines);
            final int _tmpMaxChar;
            _tmpMaxChar = _cursor.getInt(_cursorIndexOfMaxChar);
            // Constructor arguments follow the TextStyle's own parameter order, which matches the
            // column order used when binding.
            _tmpFontAttr = new TextStyle(_tmpFontName,_tmpSize,_tmpHorizontalAlignment,_tmpVerticalAlignment,_tmpIsBold,_tmpIsItalic,_tmpIsUnderline,_tmpColor,_tmpMaxLines,_tmpMaxChar);
            // The entity constructor takes the style before label, formula and precision, so
            // arguments must follow the constructor rather than the column order.
            _item_1 = new FormulaFieldTemporaryEntity(_tmpFieldId,_tmpDocumentId,_tmpFontAttr,_tmpLabel,_tmpFormula,_tmpPrecision);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage-collected, so
        // resubscribing runs it again with the same ids.
        _statement.release();
      }
    });
  }

  /**
   * Passes the given entity to the upsert adapter inside a transaction, so it is inserted or
   * updated by its field id and document id, and a failure rolls back.
   */
  @Override
  public Completable deleteSignature(final FormulaFieldTemporaryEntity field) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFormulaFieldTemporaryEntity.upsert(field);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
