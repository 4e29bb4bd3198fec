/*
 * Stores text field definitions in text_field_entity_persistent, keeping the entity's own columns
 * beside a flattened TextStyle. On write, a Room upsert adapter binds sixteen values: five strings
 * and a date-lock flag from the entity, then ten font columns read from getFontAttr. On read,
 * fetch selects the rows whose field_id is in a given list and rebuilds the TextStyle and the
 * entity for each row. The write-side bind order and the read-side constructor argument order
 * differ, so a column change must be traced through both. save upserts one entity in a transaction
 * inside a deferred Completable.
 */
package app.fields.dao;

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

import android.database.Cursor;
import app.field.entity.TextFieldPersistentEntity;
import rg.TextStyle;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings( {"unchecked", "deprecation"} )
public final class TextFieldDaoImpl implements CommentStore {
    // Shared by the upsert adapter, the query in fetch and the transaction in save.
    private final RoomDatabase __db;

    // Inserts, or on a constraint conflict updates the row matching field_id and document_id, so
    // save works for new and existing fields alike.
    private final EntityUpsertionAdapter<TextFieldPersistentEntity> __upsertAdapterOfTextFieldPersistentEntity;

    public TextFieldDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__upsertAdapterOfTextFieldPersistentEntity = new EntityUpsertionAdapter<TextFieldPersistentEntity>(new EntityInsertionAdapter<TextFieldPersistentEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT INTO `text_field_entity_persistent` (`field_id`,`document_id`,`label`,`pre_filled_value`,`validator_id`,`is_date_locked`,`font_name`,`size`,`horizontal_alignment`,`vertical_alignment`,`bold`,`italic`,`underline`,`color`,`max_lines`,`max_char`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                             @NonNull final TextFieldPersistentEntity entity) {
                stmt.bindString(1, entity.getFieldId());
                stmt.bindString(2, entity.getDocumentId());
                stmt.bindString(3, entity.getLabel());
                stmt.bindString(4, entity.getPreFilledValue());
                stmt.bindString(5, entity.getValidatorId());
                // The date lock is stored as 1 or 0 because SQLite has no boolean type. fetch
                // reads any nonzero value back as true.
                final int _tmp = entity.isDateLocked() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                // The TextStyle fills slots 7 to 16: font name, size, both alignments, the three
                // style flags as 1 or 0, color, max lines and max characters. This is the same
                // order fetch reads them in.
                final TextStyle _tmpTextStyle = entity.getFontAttr();
                stmt.bindString(7, _tmpTextStyle.getFontName());
                stmt.bindLong(8, _tmpTextStyle.getSize());
                stmt.bindString(9, _tmpTextStyle.getHorizontalAlignment());
                stmt.bindString(10, _tmpTextStyle.getVerticalAlignment());
                final int _tmp_1 = _tmpTextStyle.isBold() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                final int _tmp_2 = _tmpTextStyle.isItalic() ? 1 : 0;
                stmt.bindLong(12, _tmp_2);
                final int _tmp_3 = _tmpTextStyle.isUnderline() ? 1 : 0;
                stmt.bindLong(13, _tmp_3);
                stmt.bindString(14, _tmpTextStyle.getColor());
                stmt.bindLong(15, _tmpTextStyle.getMaxLines());
                stmt.bindLong(16, _tmpTextStyle.getMaxChar());
            }
        }, new EntityDeletionOrUpdateAdapter<TextFieldPersistentEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Sixteen SET placeholders followed by two WHERE placeholders, so the update bind
                // must supply eighteen values.
                return "UPDATE `text_field_entity_persistent` SET `field_id` = ?,`document_id` = ?,`label` = ?,`pre_filled_value` = ?,`validator_id` = ?,`is_date_locked` = ?,`font_name` = ?,`size` = ?,`horizontal_alignment` = ?,`vertical_alignment` = ?,`bold` = ?,`italic` = ?,`underline` = ?,`color` = ?,`max_lines` = ?,`max_char` = ? WHERE `field_id` = ? AND `document_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                             @NonNull final TextFieldPersistentEntity entity) {
                stmt.bindString(1, entity.getFieldId());
                stmt.bindString(2, entity.getDocumentId());
                stmt.bindString(3, entity.getLabel());
                stmt.bindString(4, entity.getPreFilledValue());
                stmt.bindString(5, entity.getValidatorId());
                final int _tmp = entity.isDateLocked() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final TextStyle _tmpTextStyle = entity.getFontAttr();
                stmt.bindString(7, _tmpTextStyle.getFontName());
                stmt.bindLong(8, _tmpTextStyle.getSize());
                stmt.bindString(9, _tmpTextStyle.getHorizontalAlignment());
                stmt.bindString(10, _tmpTextStyle.getVerticalAlignment());
                final int _tmp_1 = _tmpTextStyle.isBold() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                final int _tmp_2 = _tmpTextStyle.isItalic() ? 1 : 0;
                stmt.bindLong(12, _tmp_2);
                final int _tmp_3 = _tmpTextStyle.isUnderline() ? 1 : 0;
                stmt.bindLong(13, _tmp_3);
                stmt.bindString(14, _tmpTextStyle.getColor());
                stmt.bindLong(15, _tmpTextStyle.getMaxLines());
                stmt.bindLong(16, _tmpTextStyle.getMaxChar());
                // Slots 17 and 18 repeat field_id and document_id from slots 1 and 2, so the row
                // with the entity's own key is the one rewritten.
                stmt.bindString(17, entity.getFieldId());
                stmt.bindString(18, entity.getDocumentId());
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Single<List<TextFieldPersistentEntity>> fetch(final List<String> ids) {
        // The placeholder count depends on ids, so the SQL is assembled per call. For example, two
        // ids yield "... WHERE  field_id IN (?,?)" and _argCount 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM text_field_entity_persistent WHERE ");
        _stringBuilder.append(" field_id");
        _stringBuilder.append(" IN (");
        // An empty ids list leaves the IN list empty, which SQLite evaluates as matching nothing,
        // so the Single emits an empty list.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // The statement's argument slots equal _argCount, so every id must be bound exactly once
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding happens when fetch is called. The Single later runs the already-bound statement.
        for (String _item : ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // createSingle defers the query until subscription and runs it again for each subscriber.
        return RxRoom.createSingle(new Callable<List<TextFieldPersistentEntity>>() {
            @Override
            public List<TextFieldPersistentEntity> call() {
                // false skips copying the cursor, and null supplies no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // All sixteen indexes are looked up by name once. A renamed or missing column
                    // throws here rather than inside the loop.
                    final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
                    final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    // The pre_filled_value column is read into _tmpPlaceholder. It becomes the
                    // fifth constructor argument, the same value the write side reads from
                    // getPreFilledValue.
                    final int _cursorIndexOfPlaceholder = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_filled_value");
                    final int _cursorIndexOfValidatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "validator_id");
                    final int _cursorIndexOfDateLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_date_locked");
                    final int _cursorIndexOfFontName = CursorUtil.getColumnIndexOrThrow(_cursor, "font_name");
                    // The size column holds the font size written from TextStyle.getSize.
                    final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfTextAlign = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontal_alignment");
                    final int _cursorIndexOfVerticalAlign = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical_alignment");
                    final int _cursorIndexOfIsBold = CursorUtil.getColumnIndexOrThrow(_cursor, "bold");
                    final int _cursorIndexOfIsItalic = CursorUtil.getColumnIndexOrThrow(_cursor, "italic");
                    final int _cursorIndexOfIsUnderline = CursorUtil.getColumnIndexOrThrow(_cursor, "underline");
                    final int _cursorIndexOfFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfMaxLines = CursorUtil.getColumnIndexOrThrow(_cursor, "max_lines");
                    final int _cursorIndexOfMaxChars = CursorUtil.getColumnIndexOrThrow(_cursor, "max_char");
                    // Capacity comes from the cursor's row count, so the list is not resized while
                    // rows are added.
                    final List<TextFieldPersistentEntity> _result = new ArrayList<TextFieldPersistentEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TextFieldPersistentEntity _item_1;
                        final String _tmpFieldId;
                        _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
                        final String _tmpDocumentId;
                        _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
                        final String _tmpLabel;
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        final String _tmpPlaceholder;
                        _tmpPlaceholder = _cursor.getString(_cursorIndexOfPlaceholder);
                        final String _tmpValidatorId;
                        _tmpValidatorId = _cursor.getString(_cursorIndexOfValidatorId);
                        final boolean _tmpDateLocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDateLocked);
                        // Any nonzero stored value counts as true. The adapter itself only writes
                        // 1 or 0.
                        _tmpDateLocked = _tmp != 0;
                        final TextStyle _tmpTextStyle;
                        final String _tmpFontName;
                        _tmpFontName = _cursor.getString(_cursorIndexOfFontName);
                        final int _tmpFontSizePt;
                        _tmpFontSizePt = _cursor.getInt(_cursorIndexOfFontSize);
                        final String _tmpHorizontalAlign;
                        _tmpHorizontalAlign = _cursor.getString(_cursorIndexOfTextAlign);
                        final String _tmpVerticalAlign;
                        _tmpVerticalAlign = _cursor.getString(_cursorIndexOfVerticalAlign);
                        final boolean _tmpIsBold;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBold);
                        _tmpIsBold = _tmp_1 != 0;
                        final boolean _tmpIsItalic;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsItalic);
                        _tmpIsItalic = _tmp_2 != 0;
                        final boolean _tmpIsUnderline;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUnderline);
                        _tmpIsUnderline = _tmp_3 != 0;
                        final String _tmpFontColor;
                        _tmpFontColor = _cursor.getString(_cursorIndexOfFontColor);
                        final int _tmpMaxLines;
                        _tmpMaxLines = _cursor.getInt(_cursorIndexOfMaxLines);
                        final int _tmpMaxChars;
                        _tmpMaxChars = _cursor.getInt(_cursorIndexOfMaxChars);
                        // The arguments follow TextStyle's constructor order: name, size,
                        // horizontal and vertical alignment, bold, italic, underline, color, max
                        // lines, max characters. These are the same ten values bound in slots 7 to
                        // 16.
                        _tmpTextStyle = new TextStyle(_tmpFontName,_tmpFontSizePt,_tmpHorizontalAlign,_tmpVerticalAlign,_tmpIsBold,_tmpIsItalic,_tmpIsUnderline,_tmpFontColor,_tmpMaxLines,_tmpMaxChars);
                        // The entity constructor takes the style third, before label, pre-filled
                        // value, validator id and date lock. This differs from the column order,
                        // so a new column must be placed by parameter, not by position.
                        _item_1 = new TextFieldPersistentEntity(_tmpFieldId,_tmpDocumentId,_tmpTextStyle,_tmpLabel,_tmpPlaceholder,_tmpValidatorId,_tmpDateLocked);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so a failure while mapping still frees the cursor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the pooled statement only when the callable is garbage-collected. Until
                // then, every subscription reuses the bound ids.
                _statement.release();
            }
        });
    }

    @Override
    public Completable save(final TextFieldPersistentEntity field) {
        // Nothing is written until subscription. Each subscription repeats the upsert, and a
        // failure reaches the subscriber as onError.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // If the upsert throws, setTransactionSuccessful is never reached, so
                // endTransaction rolls the change back.
                __db.beginTransaction();
                try {
                    __upsertAdapterOfTextFieldPersistentEntity.upsert(field);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }
}
