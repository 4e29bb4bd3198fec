/*
 * Reads and writes signature field rows in signature_field_entity_persistent. A Room upsert
 * adapter inserts, or on conflict updates, rows keyed by field_id and document_id. A
 * FillingModeListConverter held in a field turns the entity's filling-mode list into one text
 * column on write, and back into a list on read. fetch builds a SELECT with one placeholder per
 * requested id, binds them at once, and runs the query lazily inside an RxJava Single. save
 * upserts a single entity in a transaction inside a deferred Completable.
 */
package app.fields.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import app.converters.FillingModeListConverter;
import app.field.entity.SignatureFieldPersistentEntity;
import com.meltadex.network.responses.document.fields.SignFillingMode;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings( {"unchecked", "deprecation"} )
public final class SignatureFieldDaoImpl implements AttachmentStore {
    private final RoomDatabase __db;

    private final EntityUpsertionAdapter<SignatureFieldPersistentEntity> __upsertAdapterOfSignatureFieldPersistentEntity;

    // One converter instance serves the insert bind, the update bind and the row mapping in fetch.
    // join produces the String stored in filling_modes, and split rebuilds the
    // List<SignFillingMode> from it.
    private final FillingModeListConverter __fillingModeListConverter = new FillingModeListConverter();

    public SignatureFieldDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__upsertAdapterOfSignatureFieldPersistentEntity = new EntityUpsertionAdapter<SignatureFieldPersistentEntity>(new EntityInsertionAdapter<SignatureFieldPersistentEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT INTO `signature_field_entity_persistent` (`field_id`,`document_id`,`sign_type`,`filling_modes`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                             @NonNull final SignatureFieldPersistentEntity entity) {
                stmt.bindString(1, entity.getFieldId());
                stmt.bindString(2, entity.getDocumentId());
                stmt.bindString(3, entity.getSignType());
                // The filling-mode list has no direct SQLite type, so it is stored as the single
                // string that join returns.
                final String _tmp = __fillingModeListConverter.join(entity.getFillingModes());
                stmt.bindString(4, _tmp);
            }
        }, new EntityDeletionOrUpdateAdapter<SignatureFieldPersistentEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The row is matched on field_id and document_id, which bind repeats in slots 5
                // and 6 after the four new values.
                return "UPDATE `signature_field_entity_persistent` SET `field_id` = ?,`document_id` = ?,`sign_type` = ?,`filling_modes` = ? WHERE `field_id` = ? AND `document_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                             @NonNull final SignatureFieldPersistentEntity entity) {
                stmt.bindString(1, entity.getFieldId());
                stmt.bindString(2, entity.getDocumentId());
                stmt.bindString(3, entity.getSignType());
                final String _tmp = __fillingModeListConverter.join(entity.getFillingModes());
                stmt.bindString(4, _tmp);
                stmt.bindString(5, entity.getFieldId());
                stmt.bindString(6, entity.getDocumentId());
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Single<List<SignatureFieldPersistentEntity>> fetch(final List<String> ids) {
        // The SQL is built per call because the number of placeholders depends on ids. For
        // example, three ids give "SELECT * FROM signature_field_entity_persistent WHERE  field_id
        // IN (?,?,?)" with _argCount 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM signature_field_entity_persistent WHERE ");
        _stringBuilder.append(" field_id");
        _stringBuilder.append(" IN (");
        // With an empty list no placeholders are appended, and SQLite treats the empty IN list as
        // matching no rows, so the Single emits an empty list.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // acquire sizes the statement's argument slots to _argCount, which must equal the number
        // of bindString calls below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound now, when fetch is called, not when the Single is subscribed. Placeholders
        // are numbered from 1 in the list's iteration order.
        for (String _item : ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // RxRoom.createSingle runs the callable on each subscription and emits the mapped list.
        return RxRoom.createSingle(new Callable<List<SignatureFieldPersistentEntity>>() {
            @Override
            public List<SignatureFieldPersistentEntity> call() {
                // false asks for no copy of the cursor, and null means the query has no
                // cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved once by name before the loop. A missing column
                    // throws instead of reading the wrong index.
                    final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
                    final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
                    final int _cursorIndexOfSignType = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_type");
                    final int _cursorIndexOfFillingModes = CursorUtil.getColumnIndexOrThrow(_cursor, "filling_modes");
                    final List<SignatureFieldPersistentEntity> _result = new ArrayList<SignatureFieldPersistentEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SignatureFieldPersistentEntity _item;
                        final String _tmpFieldId;
                        _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
                        final String _tmpDocumentId;
                        _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
                        final String _tmpSignType;
                        _tmpSignType = _cursor.getString(_cursorIndexOfSignType);
                        final List<SignFillingMode> _tmpFillingModes;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFillingModes);
                        _tmpFillingModes = __fillingModeListConverter.split(_tmp);
                        // Constructor arguments follow the entity's parameter order, which matches
                        // the column order here.
                        _item = new SignatureFieldPersistentEntity(_tmpFieldId,_tmpDocumentId,_tmpSignType,_tmpFillingModes);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement goes back to Room only when this callable is garbage-collected.
                // Until then, the same bound query serves every subscription of the returned
                // Single.
                _statement.release();
            }
        });
    }

    @Override
    public Completable save(final SignatureFieldPersistentEntity field) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // A single-entity upsert still runs in a transaction. If it throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back.
                __db.beginTransaction();
                try {
                    __upsertAdapterOfSignatureFieldPersistentEntity.upsert(field);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }
}
