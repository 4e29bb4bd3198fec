/*
 * Writes dropdown options to dropdown_option_entity_persistent, keyed together by option id, field
 * id and document id, with a value and two long timestamps. The constructor pairs an INSERT with
 * an UPDATE in one upsert adapter. add runs that adapter over every given option inside a single
 * transaction, so a batch is stored whole or rolled back whole, and nothing runs until the
 * returned Completable is subscribed.
 */
package app.fields.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.annotation.NonNull;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

import java.util.Collections;
import java.util.List;

import app.field.entity.DropdownOptionPersistentEntity;

public final class DropdownOptionDao implements BulkAdder {
    private final RoomDatabase database;
    /**
     * Room's upsertion adapter inserts each option and falls back to the update only when the
     * insert fails on a unique constraint.
     */
    private final EntityUpsertionAdapter<DropdownOptionPersistentEntity> upsertionAdapter;

    public DropdownOptionDao(@NonNull RoomDatabase database) {
        this.database = database;
        // Inserts the row, or updates it by (option id, field id, document id) when it already exists
        this.upsertionAdapter = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<DropdownOptionPersistentEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT INTO `dropdown_option_entity_persistent` (`dropdown_option_id`,`dropdown_option_document_id`,`dropdown_field_id`,`value`,`created`,`updated`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull DropdownOptionPersistentEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindString(3, entity.getFieldId());
                statement.bindString(4, entity.getValue());
                // The created and updated values are stored unchanged as integers.
                statement.bindLong(5, entity.getCreated());
                statement.bindLong(6, entity.getUpdated());
            }
        }, new EntityDeletionOrUpdateAdapter<DropdownOptionPersistentEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE `dropdown_option_entity_persistent` SET `dropdown_option_id` = ?,`dropdown_option_document_id` = ?,`dropdown_field_id` = ?,`value` = ?,`created` = ?,`updated` = ? WHERE `dropdown_option_id` = ? AND `dropdown_field_id` = ? AND `dropdown_option_document_id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull DropdownOptionPersistentEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindString(3, entity.getFieldId());
                statement.bindString(4, entity.getValue());
                statement.bindLong(5, entity.getCreated());
                statement.bindLong(6, entity.getUpdated());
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
    public Completable add(final DropdownOptionPersistentEntity... entities) {
        return Completable.fromCallable(() -> {
            database.beginTransaction();
            try {
                // If any option fails with an error other than the unique-key fallback,
                // setTransactionSuccessful is skipped and endTransaction rolls back every option
                // in the call.
                upsertionAdapter.upsert(entities);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return null;
        });
    }
}
