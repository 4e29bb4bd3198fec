/*
 * Writes dropdown option rows into dropdown_option_entity_temporary as a batch. deleteAll returns
 * a Completable that, on each subscription, upserts every given entity in one transaction, so
 * either all of them are stored or none. Rows are identified by option id, field id and document
 * id together, as the UPDATE's WHERE shows.
 */
package app.field;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.annotation.NonNull;

import app.field.entity.DropdownOptionTemporaryEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DropdownOptionDaoImpl implements BatchDeleteApi {
  private final RoomDatabase database;

  // Upsert first tries the INSERT and, on a unique-constraint conflict, runs the UPDATE for that
  // entity instead.
  private final EntityUpsertionAdapter<DropdownOptionTemporaryEntity> insertionAdapter;

  public DropdownOptionDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityUpsertionAdapter<DropdownOptionTemporaryEntity>(new EntityInsertionAdapter<DropdownOptionTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `dropdown_option_entity_temporary` (`dropdown_option_id`,`dropdown_option_document_id`,`dropdown_field_id`,`value`,`created`,`updated`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropdownOptionTemporaryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getFieldId());
        statement.bindString(4, entity.getValue());
        // created and updated are bound as raw long values with no conversion.
        statement.bindLong(5, entity.getCreated());
        statement.bindLong(6, entity.getUpdated());
      }
    }, new EntityDeletionOrUpdateAdapter<DropdownOptionTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `dropdown_option_entity_temporary` SET `dropdown_option_id` = ?,`dropdown_option_document_id` = ?,`dropdown_field_id` = ?,`value` = ?,`created` = ?,`updated` = ? WHERE `dropdown_option_id` = ? AND `dropdown_field_id` = ? AND `dropdown_option_document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropdownOptionTemporaryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getFieldId());
        statement.bindString(4, entity.getValue());
        statement.bindLong(5, entity.getCreated());
        statement.bindLong(6, entity.getUpdated());
        // Arguments 7 to 9 are the key in WHERE order, id then field id then document id, which
        // differs from the SET order of 1 to 3; swapping them would match the wrong row or none.
        statement.bindString(7, entity.getId());
        statement.bindString(8, entity.getFieldId());
        statement.bindString(9, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable deleteAll(final DropdownOptionTemporaryEntity... temporaryEntities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // Handles the array element by element; an empty call writes nothing and the transaction
          // still commits.
          insertionAdapter.upsert(temporaryEntities);
          database.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction commits only when setTransactionSuccessful ran, so a failure on any one
          // entity rolls back those already written.
          database.endTransaction();
        }
      }
    });
  }
}
