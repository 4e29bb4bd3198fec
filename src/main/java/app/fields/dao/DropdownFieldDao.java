/*
 * Writes dropdown fields to dropdown_field_entity_persistent and reads them back joined with their
 * options from dropdown_option_entity_persistent. save upserts one field row inside a transaction,
 * using an adapter built from an INSERT and an UPDATE keyed by field id and document id. fetch
 * returns one field-and-option pair per joined row. A field with three options yields three pairs,
 * each with its own copy of the field, and a field with no options yields nothing because the join
 * is inner. Both methods are lazy Rx types that run their SQL on subscription.
 */
package app.fields.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RxRoom;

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

import app.field.entity.DropdownFieldPersistentEntity;
import app.field.entity.DropdownFieldWithOptionPersistent;
import app.field.entity.DropdownOptionPersistentEntity;

public final class DropdownFieldDao implements FieldStore {
    private final RoomDatabase database;
    /**
     * Used by save. Room's upsertion adapter tries the insert and runs the update only when the
     * insert fails on a unique constraint.
     */
    private final EntityUpsertionAdapter<DropdownFieldPersistentEntity> upsertionAdapter;

    public DropdownFieldDao(@NonNull RoomDatabase database) {
        this.database = database;
        // Inserts the row, or updates it by (field_id, document_id) when it already exists
        this.upsertionAdapter = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<DropdownFieldPersistentEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT INTO `dropdown_field_entity_persistent` (`field_id`,`document_id`,`label`,`pre_selected_option`,`is_custom_option_allowed`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull DropdownFieldPersistentEntity entity) {
                statement.bindString(1, entity.getFieldId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindString(3, entity.getLabel());
                statement.bindString(4, entity.getPreSelectedOption());
                statement.bindLong(5, entity.isCustomOptionAllowed() ? 1 : 0);
            }
        }, new EntityDeletionOrUpdateAdapter<DropdownFieldPersistentEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE `dropdown_field_entity_persistent` SET `field_id` = ?,`document_id` = ?,`label` = ?,`pre_selected_option` = ?,`is_custom_option_allowed` = ? WHERE `field_id` = ? AND `document_id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull DropdownFieldPersistentEntity entity) {
                statement.bindString(1, entity.getFieldId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindString(3, entity.getLabel());
                statement.bindString(4, entity.getPreSelectedOption());
                statement.bindLong(5, entity.isCustomOptionAllowed() ? 1 : 0);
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
    public Single<List<DropdownFieldWithOptionPersistent>> fetch(List<String> identifiers) {
        StringBuilder builder = StringUtil.newStringBuilder();
        // The newline and indentation fragments only shape the SQL text and do not change what it
        // matches.
        builder.append("\n");
        builder.append("        SELECT * FROM dropdown_field_entity_persistent");
        builder.append("\n");
        builder.append("        INNER JOIN dropdown_option_entity_persistent ");
        builder.append("\n");
        // The join matches on both field_id and document_id, so only options of the same
        // document match.
        builder.append("        ON field_id = dropdown_field_id AND document_id = dropdown_option_document_id ");
        builder.append("\n");
        // The identifier filter sits in the ON clause of an inner join, where it drops
        // non-matching pairs just as a WHERE clause would. It filters only the field table's
        // field_id; for ["f1"] the text ends "AND field_id IN (?)" and "f1" is bound to index 1.
        builder.append("        AND  field_id IN (");
        int size = identifiers.size();
        StringUtil.appendPlaceholders(builder, size);
        // The argument count equals the number of placeholders, which the loop below fills from
        // index 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").append("\n").append("    ").toString(), size + 0);
        int i = 1;
        for (String identifier : identifiers) {
            query.bindString(i, identifier);
            i++;
        }
        // The query is bound once and reused on every subscription. It returns to Room's pool only
        // when this callable is finalized.
        return RxRoom.createSingle(new Callable<List<DropdownFieldWithOptionPersistent>>() {
            @Override
            public List<DropdownFieldWithOptionPersistent> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<DropdownFieldWithOptionPersistent> result;
                try {
                    // SELECT * returns the columns of both tables. Their names, as written by the
                    // two inserts, do not overlap, so each lookup finds exactly one column of the
                    // joined row.
                    int fieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "field_id");
                    int documentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "document_id");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int preSelectedOptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pre_selected_option");
                    int customOptionAllowedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_custom_option_allowed");
                    int optionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropdown_option_id");
                    int optionDocumentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropdown_option_document_id");
                    int optionFieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropdown_field_id");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int updatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                    // Sized by the joined row count, which is one per option, not one per field.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String fieldId = cursor.getString(fieldIdIndex);
                        String documentId = cursor.getString(documentIdIndex);
                        String label = cursor.getString(labelIndex);
                        String preSelectedOption = cursor.getString(preSelectedOptionIndex);
                        // Any nonzero stored value reads as true.
                        boolean customOptionAllowed = cursor.getInt(customOptionAllowedIndex) != 0;
                        // A new field object is built for every joined row, so pairs that share a
                        // field hold separate instances with the same values.
                        DropdownFieldPersistentEntity field = new DropdownFieldPersistentEntity(fieldId, documentId, label, preSelectedOption, customOptionAllowed);
                        String optionId = cursor.getString(optionIdIndex);
                        String optionDocumentId = cursor.getString(optionDocumentIdIndex);
                        String optionFieldId = cursor.getString(optionFieldIdIndex);
                        String value = cursor.getString(valueIndex);
                        // The timestamps come back as the longs the option insert stored.
                        long created = cursor.getLong(createdIndex);
                        long updated = cursor.getLong(updatedIndex);
                        DropdownOptionPersistentEntity option = new DropdownOptionPersistentEntity(optionId, optionDocumentId, optionFieldId, value, created, updated);
                        result.add(new DropdownFieldWithOptionPersistent(field, option));
                    }
                } finally {
                    // Runs in finally so the cursor closes even if a column lookup throws.
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Completable save(final DropdownFieldPersistentEntity element) {
        return Completable.fromCallable(() -> {
            database.beginTransaction();
            try {
                upsertionAdapter.upsert(element);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return null;
        });
    }
}
