/*
 * Room data access for attachment_field_entity_temporary rows, whose UPDATE matches on field_id
 * together with document_id. The read builds a SELECT with one bound placeholder per requested
 * field id and maps each cursor row to an AttachmentFieldTemporaryEntity inside an RxJava Single.
 * The write goes through an adapter pairing an INSERT with an UPDATE and runs in a transaction.
 * Nothing touches the database until the returned Single or Completable is subscribed.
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

import app.field.entity.AttachmentFieldTemporaryEntity;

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
public final class AttachmentFieldDaoImpl implements TemplateApi {
  private final RoomDatabase database;

  // Upsert tries the INSERT and, when it fails on a unique-constraint conflict, runs the UPDATE
  // with the same entity, so the key pair decides which happens.
  private final EntityUpsertionAdapter<AttachmentFieldTemporaryEntity> insertionAdapter;

  public AttachmentFieldDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityUpsertionAdapter<AttachmentFieldTemporaryEntity>(new EntityInsertionAdapter<AttachmentFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `attachment_field_entity_temporary` (`field_id`,`document_id`,`label`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AttachmentFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
      }
    }, new EntityDeletionOrUpdateAdapter<AttachmentFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Arguments 4 and 5 re-bind the entity's own field_id and document_id in the WHERE, so the
        // row whose key matches the entity is overwritten in place.
        return "UPDATE `attachment_field_entity_temporary` SET `field_id` = ?,`document_id` = ?,`label` = ? WHERE `field_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AttachmentFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getFieldId());
        statement.bindString(5, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<AttachmentFieldTemporaryEntity>> fetchTemplatesByIds(List<String> ids) {
    final StringBuilder stringBuilder = StringUtil.newStringBuilder();
    stringBuilder.append("SELECT * FROM attachment_field_entity_temporary WHERE  field_id IN (");
    final int _inputSize = ids.size();
    // One ? per id, so the bound argument count equals ids.size(); a null list fails at size()
    // above, and an empty one yields IN () with nothing bound.
    StringUtil.appendPlaceholders(stringBuilder, _inputSize);
    stringBuilder.append(")");
    final String _sql = stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite argument indexes start at 1, so ids are bound in list order from index 1.
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // The statement is bound now but executed only inside call, so each subscription re-runs the
    // same query against the table's current contents.
    return RxRoom.createSingle(new Callable<List<AttachmentFieldTemporaryEntity>>() {
      @Override
      public List<AttachmentFieldTemporaryEntity> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          // Presizing from getCount() avoids list growth; the getColumnIndexOrThrow calls above
          // fail fast if a mapped column is absent.
          final List<AttachmentFieldTemporaryEntity> _result = new ArrayList<AttachmentFieldTemporaryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpFieldId;
            _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            _result.add(new AttachmentFieldTemporaryEntity(_tmpFieldId,_tmpDocumentId,_tmpLabel));
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or row read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the callable is collected, not after call,
        // because a later subscription may run it again.
        _statement.release();
      }
    });
  }

  @Override
  public Completable deleteTemplate(final AttachmentFieldTemporaryEntity temporaryEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The insert attempt and any fallback update both happen inside this transaction;
        // endTransaction commits only if setTransactionSuccessful was reached.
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
