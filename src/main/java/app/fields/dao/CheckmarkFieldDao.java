/*
 * Stores checkmark fields as rows of checkmark_field_entity_persistent, keyed by field id and
 * document id and holding one checked flag. The constructor pairs an INSERT with an UPDATE into
 * one upsert adapter, and save runs that adapter inside a transaction. fetch expands the
 * identifier list into an IN clause and converts the stored integer flag back to a boolean for
 * each row. Both methods return lazy Rx types, so the database is touched only on subscription.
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

import app.field.entity.CheckmarkFieldPersistentEntity;

public final class CheckmarkFieldDao implements ElementTypeStore {
    private final RoomDatabase database;
    /**
     * Used by save. Room's upsertion adapter inserts first and falls back to the update below when
     * the insert hits a unique constraint.
     */
    private final EntityUpsertionAdapter<CheckmarkFieldPersistentEntity> upsertionAdapter;

    public CheckmarkFieldDao(@NonNull RoomDatabase database) {
        this.database = database;
        // Inserts the row, or updates it by (field_id, document_id) when it already exists
        this.upsertionAdapter = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<CheckmarkFieldPersistentEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT INTO `checkmark_field_entity_persistent` (`field_id`,`document_id`,`is_checked`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull CheckmarkFieldPersistentEntity entity) {
                statement.bindString(1, entity.getFieldId());
                statement.bindString(2, entity.getDocumentId());
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                statement.bindLong(3, entity.isChecked() ? 1 : 0);
            }
        }, new EntityDeletionOrUpdateAdapter<CheckmarkFieldPersistentEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE `checkmark_field_entity_persistent` SET `field_id` = ?,`document_id` = ?,`is_checked` = ? WHERE `field_id` = ? AND `document_id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull CheckmarkFieldPersistentEntity entity) {
                statement.bindString(1, entity.getFieldId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindLong(3, entity.isChecked() ? 1 : 0);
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
    public Single<List<CheckmarkFieldPersistentEntity>> fetch(List<String> identifiers) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM checkmark_field_entity_persistent WHERE  field_id IN (");
        int size = identifiers.size();
        // With ["x", "y", "z"] the text ends "IN (?,?,?)" and the loop binds the three ids to
        // indexes 1 to 3. An empty list leaves "IN ()" with nothing bound.
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
        int i = 1;
        for (String identifier : identifiers) {
            query.bindString(i, identifier);
            i++;
        }
        // The bound query is reused on every subscription and is returned to the pool only when
        // this callable is finalized.
        return RxRoom.createSingle(new Callable<List<CheckmarkFieldPersistentEntity>>() {
            @Override
            public List<CheckmarkFieldPersistentEntity> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<CheckmarkFieldPersistentEntity> result;
                try {
                    int fieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "field_id");
                    int documentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "document_id");
                    int isCheckedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_checked");
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String fieldId = cursor.getString(fieldIdIndex);
                        String documentId = cursor.getString(documentIdIndex);
                        // Any nonzero stored value reads as checked, so a stored 2 also comes back
                        // true.
                        boolean isChecked = cursor.getInt(isCheckedIndex) != 0;
                        result.add(new CheckmarkFieldPersistentEntity(fieldId, documentId, isChecked));
                    }
                } finally {
                    // Runs in finally so the cursor closes even if a column index lookup throws.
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
    public Completable save(final CheckmarkFieldPersistentEntity element) {
        // Nothing runs until subscription. A failing upsert skips setTransactionSuccessful, so the
        // transaction rolls back and the error reaches the subscriber.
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
