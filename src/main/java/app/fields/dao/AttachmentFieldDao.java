/*
 * Stores attachment fields as rows of attachment_field_entity_persistent, keyed by field id and
 * document id and carrying a label. The constructor builds one upsert adapter from an INSERT and
 * an UPDATE statement, and save runs that adapter inside its own transaction. fetch builds a query
 * with one IN placeholder per identifier and turns each returned row into an entity. Both
 * operations return lazy Rx types, so no SQL runs until something subscribes.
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

import app.field.entity.AttachmentFieldPersistentEntity;

public final class AttachmentFieldDao implements ElementStore {
    private final RoomDatabase database;
    /**
     * Shared by every save call. Room's upsertion adapter tries the insert first and runs the
     * update only when the insert fails on a unique constraint.
     */
    private final EntityUpsertionAdapter<AttachmentFieldPersistentEntity> upsertionAdapter;

    public AttachmentFieldDao(@NonNull RoomDatabase database) {
        this.database = database;
        // Inserts the row, or updates it by (field_id, document_id) when it already exists
        this.upsertionAdapter = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<AttachmentFieldPersistentEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT INTO `attachment_field_entity_persistent` (`field_id`,`document_id`,`label`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull AttachmentFieldPersistentEntity entity) {
                statement.bindString(1, entity.getFieldId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindString(3, entity.getLabel());
            }
        }, new EntityDeletionOrUpdateAdapter<AttachmentFieldPersistentEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE `attachment_field_entity_persistent` SET `field_id` = ?,`document_id` = ?,`label` = ? WHERE `field_id` = ? AND `document_id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull AttachmentFieldPersistentEntity entity) {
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
    public Single<List<AttachmentFieldPersistentEntity>> fetch(List<String> identifiers) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM attachment_field_entity_persistent WHERE  field_id IN (");
        int size = identifiers.size();
        // Appends one "?" per identifier, so ["a", "b"] gives "IN (?,?)". An empty list gives "IN
        // ()" and binds nothing.
        StringUtil.appendPlaceholders(builder, size);
        // The argument count equals the number of placeholders, and the loop below fills them
        // starting at index 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
        int i = 1;
        for (String identifier : identifiers) {
            query.bindString(i, identifier);
            i++;
        }
        // The query is bound once here and reused on every subscription. It returns to Room's pool
        // only when this callable is finalized.
        return RxRoom.createSingle(new Callable<List<AttachmentFieldPersistentEntity>>() {
            @Override
            public List<AttachmentFieldPersistentEntity> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<AttachmentFieldPersistentEntity> result;
                try {
                    int fieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "field_id");
                    int documentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "document_id");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    // The cursor's row count sizes the list up front.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String fieldId = cursor.getString(fieldIdIndex);
                        String documentId = cursor.getString(documentIdIndex);
                        String label = cursor.getString(labelIndex);
                        result.add(new AttachmentFieldPersistentEntity(fieldId, documentId, label));
                    }
                } finally {
                    // Runs in finally so the cursor closes even when a column lookup throws.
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
    public Completable save(final AttachmentFieldPersistentEntity element) {
        // Runs only on subscription. If the upsert throws, setTransactionSuccessful is skipped,
        // endTransaction rolls back, and the Completable fails with that error.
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
