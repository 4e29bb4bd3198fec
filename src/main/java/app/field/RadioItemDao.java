/*
 * Writes radio item rows to the temporary item table through a Room upsert adapter. The adapter is
 * built from a fourteen-column INSERT and an UPDATE keyed on id, item_field_id and
 * radio_item_document_id. The single write method upserts any number of items inside one
 * transaction and returns a deferred RxJava Completable.
 */
package app.field;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.field.entity.RadioItemFieldTemporaryEntity;
import rg.Position;

import io.reactivex.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RadioItemDao implements BulkDeleteApi {
  private final RoomDatabase database;

  /**
   * Room's upsert attempts the insert for each entity, and on a unique-constraint conflict it runs
   * the update for that entity instead; other failures propagate.
   */
  private final EntityUpsertionAdapter<RadioItemFieldTemporaryEntity> upsertAdapter;

  public RadioItemDao(@NonNull final RoomDatabase database) {
    this.database = database;
    this.upsertAdapter = new EntityUpsertionAdapter<RadioItemFieldTemporaryEntity>(new EntityInsertionAdapter<RadioItemFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `radio_item_entity_temporary` (`id`,`item_field_id`,`radio_item_document_id`,`value`,`is_selected`,`created`,`device_x_point`,`device_y_point`,`device_width`,`device_height`,`document_x_point`,`document_y_point`,`document_width`,`document_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioItemFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getFieldId());
        statement.bindString(3, entity.getDocumentId());
        statement.bindString(4, entity.getValue());
        final int _tmp;
        // Selection is stored as 1 or 0 in is_selected.
        _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getCreated());
        // Each Position becomes four REAL columns. The float getters widen to double for
        // bindDouble without loss.
        final Position _tmpDevicePosition = entity.getDevicePosition();
        statement.bindDouble(7, _tmpDevicePosition.getX());
        statement.bindDouble(8, _tmpDevicePosition.getY());
        statement.bindDouble(9, _tmpDevicePosition.getWidth());
        statement.bindDouble(10, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition = entity.getDocumentPosition();
        statement.bindDouble(11, _tmpDocumentPosition.getX());
        statement.bindDouble(12, _tmpDocumentPosition.getY());
        statement.bindDouble(13, _tmpDocumentPosition.getWidth());
        statement.bindDouble(14, _tmpDocumentPosition.getHeight());
      }
    }, new EntityDeletionOrUpdateAdapter<RadioItemFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The key spans three columns: id, item_field_id and radio_item_document_id. Indexes 15–17
        // bind the same getters as 1–3, so the SET rewrites the keys to their current values and
        // only the other eleven columns change.
        return "UPDATE `radio_item_entity_temporary` SET `id` = ?,`item_field_id` = ?,`radio_item_document_id` = ?,`value` = ?,`is_selected` = ?,`created` = ?,`device_x_point` = ?,`device_y_point` = ?,`device_width` = ?,`device_height` = ?,`document_x_point` = ?,`document_y_point` = ?,`document_width` = ?,`document_height` = ? WHERE `id` = ? AND `item_field_id` = ? AND `radio_item_document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioItemFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getFieldId());
        statement.bindString(3, entity.getDocumentId());
        statement.bindString(4, entity.getValue());
        final int _tmp;
        _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getCreated());
        final Position _tmpDevicePosition = entity.getDevicePosition();
        statement.bindDouble(7, _tmpDevicePosition.getX());
        statement.bindDouble(8, _tmpDevicePosition.getY());
        statement.bindDouble(9, _tmpDevicePosition.getWidth());
        statement.bindDouble(10, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition = entity.getDocumentPosition();
        statement.bindDouble(11, _tmpDocumentPosition.getX());
        statement.bindDouble(12, _tmpDocumentPosition.getY());
        statement.bindDouble(13, _tmpDocumentPosition.getWidth());
        statement.bindDouble(14, _tmpDocumentPosition.getHeight());
        statement.bindString(15, entity.getId());
        statement.bindString(16, entity.getFieldId());
        statement.bindString(17, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: every column maps directly to a string, number or boolean.
    return Collections.emptyList();
  }

  // Inserts the items, or updates existing rows with the same keys.
  @Override
  public Completable deleteAllItems(final RadioItemFieldTemporaryEntity... items) {
    // Nothing runs until subscription, and then it runs on the subscribing thread, because
    // fromCallable is given no scheduler.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        RadioItemDao.this.database.beginTransaction();
        try {
          // Each item is upserted in turn inside the one transaction. If any item fails,
          // endTransaction rolls back the earlier ones too and the error reaches the subscriber.
          // With no items the loop does nothing and the Completable completes.
          RadioItemDao.this.upsertAdapter.upsert(items);
          RadioItemDao.this.database.setTransactionSuccessful();
          return null;
        } finally {
          RadioItemDao.this.database.endTransaction();
        }
      }
    });
  }
}
