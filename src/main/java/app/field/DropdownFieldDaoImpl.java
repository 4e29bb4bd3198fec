/*
 * Room data access for dropdown fields and their options held in two temporary tables.
 * fetchRecipientsByIds joins each requested field with its options and returns one
 * DropdownFieldWithOptionTemporary per joined row, so a field appears once per option and a field
 * without options does not appear at all. deleteRecipient's Completable writes only the field row,
 * through an insert-or-update adapter inside a transaction, leaving option rows untouched. Both
 * methods do their database work only when subscribed.
 */
package app.field;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RxRoom;

import app.field.entity.DropdownFieldTemporaryEntity;
import app.field.entity.DropdownFieldWithOptionTemporary;
import app.field.entity.DropdownOptionTemporaryEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DropdownFieldDaoImpl implements RecipientApi {
  private final RoomDatabase database;

  // The UPDATE side matches on field_id and document_id; upsert switches to it when the INSERT
  // violates a uniqueness constraint.
  private final EntityUpsertionAdapter<DropdownFieldTemporaryEntity> insertionAdapter;

  public DropdownFieldDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityUpsertionAdapter<DropdownFieldTemporaryEntity>(new EntityInsertionAdapter<DropdownFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `dropdown_field_entity_temporary` (`field_id`,`document_id`,`label`,`pre_selected_option`,`is_custom_option_allowed`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropdownFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getPreSelectedOption());
        final int _tmp;
        // is_custom_option_allowed is stored as 1 for true and 0 for false.
        _tmp = entity.isCustomOptionAllowed() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    }, new EntityDeletionOrUpdateAdapter<DropdownFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `dropdown_field_entity_temporary` SET `field_id` = ?,`document_id` = ?,`label` = ?,`pre_selected_option` = ?,`is_custom_option_allowed` = ? WHERE `field_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropdownFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getPreSelectedOption());
        final int _tmp;
        _tmp = entity.isCustomOptionAllowed() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // Arguments 6 and 7 form the WHERE key, taken from the same entity, so an update rewrites
        // the row with matching field_id and document_id.
        statement.bindString(6, entity.getFieldId());
        statement.bindString(7, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<DropdownFieldWithOptionTemporary>> fetchRecipientsByIds(
      List<String> ids) {
    final StringBuilder stringBuilder = StringUtil.newStringBuilder();
    // The newlines and indentation are only whitespace in the SQL text and do not change the
    // query.
    stringBuilder.append("\n");
    stringBuilder.append("        SELECT * FROM dropdown_field_entity_temporary");
    stringBuilder.append("\n");
    stringBuilder.append("        INNER JOIN dropdown_option_entity_temporary ");
    stringBuilder.append("\n");
    // Both key parts must match, so an option attaches only to the field with the same id in the
    // same document; field_id and document_id can stay unqualified because only the field table
    // has columns by those names.
    stringBuilder.append("        ON field_id = dropdown_field_id AND document_id = dropdown_option_document_id ");
    stringBuilder.append("\n");
    // The id filter sits in the ON clause; with an inner join this has the same effect as a WHERE,
    // dropping fields whose id is not listed.
    stringBuilder.append("        AND  field_id IN (");
    final int _inputSize = ids.size();
    // Adds one ? per id; a null list fails at size() and an empty list leaves no placeholders to
    // bind.
    StringUtil.appendPlaceholders(stringBuilder, _inputSize);
    stringBuilder.append(")");
    stringBuilder.append("\n");
    stringBuilder.append("    ");
    final String _sql = stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // Nothing runs until subscription; the Single emits the full list or the first exception
    // thrown while querying.
    return RxRoom.createSingle(new Callable<List<DropdownFieldWithOptionTemporary>>() {
      @Override
      public List<DropdownFieldWithOptionTemporary> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPreSelectedOption = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_selected_option");
          final int _cursorIndexOfIsCustomOptionAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_option_allowed");
          // Option columns carry their own names, so every lookup below resolves to exactly one
          // column of the SELECT * join.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "dropdown_option_id");
          final int _cursorIndexOfDocumentId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "dropdown_option_document_id");
          final int _cursorIndexOfFieldId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "dropdown_field_id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          // Each cursor row holds one field plus one option, so a field with three options yields
          // three list entries, each with its own copy of the field entity.
          final List<DropdownFieldWithOptionTemporary> _result = new ArrayList<DropdownFieldWithOptionTemporary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DropdownFieldTemporaryEntity _tmpTemporaryEntity;
            final String _tmpFieldId;
            _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpPreSelectedOption;
            _tmpPreSelectedOption = _cursor.getString(_cursorIndexOfPreSelectedOption);
            final boolean _tmpIsCustomOptionAllowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCustomOptionAllowed);
            _tmpIsCustomOptionAllowed = _tmp != 0;
            // The field half of the row is rebuilt here; is_custom_option_allowed reads back true
            // for any nonzero value.
            _tmpTemporaryEntity = new DropdownFieldTemporaryEntity(_tmpFieldId,_tmpDocumentId,_tmpLabel,_tmpPreSelectedOption,_tmpIsCustomOptionAllowed);
            final DropdownOptionTemporaryEntity _tmpTemporaryEntity_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId_1;
            _tmpDocumentId_1 = _cursor.getString(_cursorIndexOfDocumentId_1);
            final String _tmpFieldId_1;
            _tmpFieldId_1 = _cursor.getString(_cursorIndexOfFieldId_1);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final long _tmpCreated;
            // created and updated come back as the longs that DropdownOptionDaoImpl binds with
            // bindLong.
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _tmpTemporaryEntity_1 = new DropdownOptionTemporaryEntity(_tmpId,_tmpDocumentId_1,_tmpFieldId_1,_tmpValue,_tmpCreated,_tmpUpdated);
            _result.add(new DropdownFieldWithOptionTemporary(_tmpTemporaryEntity,_tmpTemporaryEntity_1));
          }
          return _result;
        } finally {
          // Closed in finally so an exception while mapping rows still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release waits for finalization because each subscription calls call again with this same
        // bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Completable deleteRecipient(final DropdownFieldTemporaryEntity temporaryEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // Only the dropdown_field_entity_temporary row is written; if upsert throws, the
        // transaction ends without being marked successful and the write is rolled back.
        database.beginTransaction();
        try {
          insertionAdapter.upsert(temporaryEntity);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }
}
