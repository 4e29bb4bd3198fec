/*
 * Persists radio item rows in the radio_item_entity_persistent table through a single Room upsert
 * adapter built once in the constructor. The adapter pairs an INSERT with an UPDATE that matches
 * on id, item_field_id and radio_item_document_id. Both statements bind the same fourteen values,
 * flattening the entity's two Position objects into four numeric columns each. add runs the upsert
 * of every given entity inside one transaction, wrapped in a deferred Completable, so the database
 * is only touched when a caller subscribes.
 */
package app.fields.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.field.entity.RadioItemFieldPersistentEntity;
import rg.Position;
import io.reactivex.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings( {"unchecked", "deprecation"} )
public final class RadioItemDaoImpl implements BatchAdder {
    // Shared by both adapters and by the transaction in add, so every write goes through the same
    // database.
    private final RoomDatabase __db;

    // Room's upsert first tries the INSERT and, on a constraint conflict, runs the UPDATE instead,
    // so callers need not check whether a row already exists.
    private final EntityUpsertionAdapter<RadioItemFieldPersistentEntity> __upsertAdapterOfRadioItemFieldPersistentEntity;

    public RadioItemDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__upsertAdapterOfRadioItemFieldPersistentEntity = new EntityUpsertionAdapter<RadioItemFieldPersistentEntity>(new EntityInsertionAdapter<RadioItemFieldPersistentEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT INTO `radio_item_entity_persistent` (`id`,`item_field_id`,`radio_item_document_id`,`value`,`is_selected`,`created`,`device_x_point`,`device_y_point`,`device_width`,`device_height`,`document_x_point`,`document_y_point`,`document_width`,`document_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                             @NonNull final RadioItemFieldPersistentEntity entity) {
                stmt.bindString(1, entity.getId());
                stmt.bindString(2, entity.getFieldId());
                stmt.bindString(3, entity.getDocumentId());
                stmt.bindString(4, entity.getValue());
                // SQLite has no boolean type, so is_selected is stored as 1 for true and 0 for
                // false.
                final int _tmp = entity.isSelected() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, entity.getCreated());
                // Device coordinates fill slots 7 to 10 in x, y, width, height order, matching the
                // column list in the INSERT. Reordering either side would swap values silently,
                // because all four are doubles.
                final Position _tmpDevicePosition = entity.getDevicePosition();
                stmt.bindDouble(7, _tmpDevicePosition.getX());
                stmt.bindDouble(8, _tmpDevicePosition.getY());
                stmt.bindDouble(9, _tmpDevicePosition.getWidth());
                stmt.bindDouble(10, _tmpDevicePosition.getHeight());
                final Position _tmpDocumentPosition = entity.getDocumentPosition();
                stmt.bindDouble(11, _tmpDocumentPosition.getX());
                stmt.bindDouble(12, _tmpDocumentPosition.getY());
                stmt.bindDouble(13, _tmpDocumentPosition.getWidth());
                stmt.bindDouble(14, _tmpDocumentPosition.getHeight());
            }
        }, new EntityDeletionOrUpdateAdapter<RadioItemFieldPersistentEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The first fourteen placeholders set new values and the last three pick the row,
                // so bind must supply seventeen values.
                return "UPDATE `radio_item_entity_persistent` SET `id` = ?,`item_field_id` = ?,`radio_item_document_id` = ?,`value` = ?,`is_selected` = ?,`created` = ?,`device_x_point` = ?,`device_y_point` = ?,`device_width` = ?,`device_height` = ?,`document_x_point` = ?,`document_y_point` = ?,`document_width` = ?,`document_height` = ? WHERE `id` = ? AND `item_field_id` = ? AND `radio_item_document_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                             @NonNull final RadioItemFieldPersistentEntity entity) {
                stmt.bindString(1, entity.getId());
                stmt.bindString(2, entity.getFieldId());
                stmt.bindString(3, entity.getDocumentId());
                stmt.bindString(4, entity.getValue());
                final int _tmp = entity.isSelected() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, entity.getCreated());
                final Position _tmpDevicePosition = entity.getDevicePosition();
                stmt.bindDouble(7, _tmpDevicePosition.getX());
                stmt.bindDouble(8, _tmpDevicePosition.getY());
                stmt.bindDouble(9, _tmpDevicePosition.getWidth());
                stmt.bindDouble(10, _tmpDevicePosition.getHeight());
                final Position _tmpDocumentPosition = entity.getDocumentPosition();
                stmt.bindDouble(11, _tmpDocumentPosition.getX());
                stmt.bindDouble(12, _tmpDocumentPosition.getY());
                stmt.bindDouble(13, _tmpDocumentPosition.getWidth());
                stmt.bindDouble(14, _tmpDocumentPosition.getHeight());
                // Slots 15 to 17 repeat the key from slots 1 to 3, so the UPDATE rewrites the row
                // whose key the entity already carries.
                stmt.bindString(15, entity.getId());
                stmt.bindString(16, entity.getFieldId());
                stmt.bindString(17, entity.getDocumentId());
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Completable add(final RadioItemFieldPersistentEntity... fields) {
        // fromCallable defers the work: each subscription runs the transaction again, and an
        // exception from the upsert reaches the subscriber as onError.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // One transaction covers the whole varargs array. If any upsert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every entity
                // in the call. An empty array commits an empty transaction.
                __db.beginTransaction();
                try {
                    __upsertAdapterOfRadioItemFieldPersistentEntity.upsert(fields);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }
}
