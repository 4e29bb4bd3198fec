/*
 * Upserts radio item rows into radio_item_tool_entity. Each entity fills fourteen columns: the
 * selection flag is written as 1 or 0, and each of its two Position rectangles is spread over four
 * numeric columns. The only public operation writes any number of entities through the upsert
 * adapter, inside one transaction, once its Completable is subscribed.
 */
package app.repository;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

import rg.Position;

import app.tool.RadioItemToolPersistentEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioItemToolDaoImpl implements ItemRemover {
  private final RoomDatabase database;

  private final EntityUpsertionAdapter<RadioItemToolPersistentEntity> upsertAdapter;

  public RadioItemToolDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.upsertAdapter = new EntityUpsertionAdapter<RadioItemToolPersistentEntity>(new EntityInsertionAdapter<RadioItemToolPersistentEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The fourteen placeholders are bound in this order: id, tool_item_id, document_id_,
        // value, is_selected, created, then device x, y, width and height, then document x, y,
        // width and height.
        return "INSERT INTO `radio_item_tool_entity` (`id`,`tool_item_id`,`document_id_`,`value`,`is_selected`,`created`,`device_x_point`,`device_y_point`,`device_width`,`device_height`,`document_x_point`,`document_y_point`,`document_width`,`document_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioItemToolPersistentEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getToolId());
        statement.bindString(3, entity.getDocumentId());
        statement.bindString(4, entity.getValue());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The join read in the
        // group store treats any non-zero value as selected.
        _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getCreated());
        final Position _tmpDevicePosition;
        _tmpDevicePosition = entity.getDevicePosition();
        // Position values are widened to double for binding. The order must match the column list,
        // so device width goes to index 9 and document width to 13.
        statement.bindDouble(7, _tmpDevicePosition.getX());
        statement.bindDouble(8, _tmpDevicePosition.getY());
        statement.bindDouble(9, _tmpDevicePosition.getWidth());
        statement.bindDouble(10, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition;
        _tmpDocumentPosition = entity.getDocumentPosition();
        statement.bindDouble(11, _tmpDocumentPosition.getX());
        statement.bindDouble(12, _tmpDocumentPosition.getY());
        statement.bindDouble(13, _tmpDocumentPosition.getWidth());
        statement.bindDouble(14, _tmpDocumentPosition.getHeight());
      }
    }, new EntityDeletionOrUpdateAdapter<RadioItemToolPersistentEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The key is the triple id, tool_item_id and document_id_, so the same id under another
        // tool or document is a separate row.
        return "UPDATE `radio_item_tool_entity` SET `id` = ?,`tool_item_id` = ?,`document_id_` = ?,`value` = ?,`is_selected` = ?,`created` = ?,`device_x_point` = ?,`device_y_point` = ?,`device_width` = ?,`device_height` = ?,`document_x_point` = ?,`document_y_point` = ?,`document_width` = ?,`document_height` = ? WHERE `id` = ? AND `tool_item_id` = ? AND `document_id_` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RadioItemToolPersistentEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getToolId());
        statement.bindString(3, entity.getDocumentId());
        statement.bindString(4, entity.getValue());
        final int _tmp;
        _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getCreated());
        final Position _tmpDevicePosition;
        _tmpDevicePosition = entity.getDevicePosition();
        statement.bindDouble(7, _tmpDevicePosition.getX());
        statement.bindDouble(8, _tmpDevicePosition.getY());
        statement.bindDouble(9, _tmpDevicePosition.getWidth());
        statement.bindDouble(10, _tmpDevicePosition.getHeight());
        final Position _tmpDocumentPosition;
        _tmpDocumentPosition = entity.getDocumentPosition();
        statement.bindDouble(11, _tmpDocumentPosition.getX());
        statement.bindDouble(12, _tmpDocumentPosition.getY());
        statement.bindDouble(13, _tmpDocumentPosition.getWidth());
        statement.bindDouble(14, _tmpDocumentPosition.getHeight());
        // Indexes 15 to 17 fill the WHERE clause and repeat the key values bound at 1 to 3.
        statement.bindString(15, entity.getId());
        statement.bindString(16, entity.getToolId());
        statement.bindString(17, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable removeItems(final RadioItemToolPersistentEntity... entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // All given entities are written in a single transaction, so if any one fails,
          // endTransaction rolls all of them back. An empty array writes nothing and the
          // Completable completes.
          upsertAdapter.upsert(entities);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }
}
