/*
 * Stores and loads temporary signature field rows, keyed by field_id and document_id, on a Room
 * database. The list of filling modes is flattened to one string by the converter's join on write
 * and rebuilt by its split on read. Writes go through an insert-then-update upsert inside a
 * transaction. Reads build an IN query over field ids and map each row to an entity through an
 * RxJava Single. Neither method touches the database until its result is subscribed.
 */
package app.field;

import android.database.Cursor;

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

import app.converters.FillingModeListConverter;

import app.field.entity.SignatureFieldTemporaryEntity;

import com.meltadex.network.responses.document.fields.SignFillingMode;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SignatureFieldDao implements ContactApi {
  private final RoomDatabase database;

  /**
   * One converter instance serves both write binds and the read loop. The stored text format of
   * filling_modes is therefore whatever join produces and split accepts.
   */
  private final FillingModeListConverter converter = new FillingModeListConverter();

  /**
   * Room's upsert tries the insert first, and on a unique-constraint conflict it runs the update
   * for the same entity.
   */
  private final EntityUpsertionAdapter<SignatureFieldTemporaryEntity> upsertAdapter;

  public SignatureFieldDao(@NonNull final RoomDatabase database) {
    this.database = database;
    this.upsertAdapter = new EntityUpsertionAdapter<SignatureFieldTemporaryEntity>(new EntityInsertionAdapter<SignatureFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `signature_field_entity_temporary` (`field_id`,`document_id`,`sign_type`,`filling_modes`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SignatureFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getSignType());
        final String _tmp;
        // join turns the list into the single string held in filling_modes.
        _tmp = SignatureFieldDao.this.converter.join(entity.getFillingModes());
        statement.bindString(4, _tmp);
      }
    }, new EntityDeletionOrUpdateAdapter<SignatureFieldTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Indexes 5 and 6 rebind the key getters used at 1 and 2. A row therefore keeps its keys,
        // and only sign_type and filling_modes change.
        return "UPDATE `signature_field_entity_temporary` SET `field_id` = ?,`document_id` = ?,`sign_type` = ?,`filling_modes` = ? WHERE `field_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SignatureFieldTemporaryEntity entity) {
        statement.bindString(1, entity.getFieldId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getSignType());
        final String _tmp;
        _tmp = SignatureFieldDao.this.converter.join(entity.getFillingModes());
        statement.bindString(4, _tmp);
        statement.bindString(5, entity.getFieldId());
        statement.bindString(6, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<SignatureFieldTemporaryEntity>> fetchContactsByIds(final List<String> ids) {
    // The IN list gets one placeholder per id, so two ids give IN (?,?). An empty list gives IN
    // (), which SQLite accepts and which matches nothing, so the Single emits an empty list. Rows
    // are filtered by field_id alone, so an id stored under several documents returns one entity
    // per document.
    final StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT * FROM signature_field_entity_temporary WHERE  field_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(builder, _inputSize);
    builder.append(")");
    final String _sql = builder.toString();
    final int _argCount = 0 + _inputSize;
    // acquire hands out a pooled query object with room for every id, and finalize below gives it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // RxRoom runs this callable on each subscription, so every subscription re-queries with the
    // same bound ids.
    return RxRoom.createSingle(new Callable<List<SignatureFieldTemporaryEntity>>() {
      @Override
      public List<SignatureFieldTemporaryEntity> call() {
        // The cursor is read in place and closed in finally, even when a column lookup throws
        // because a column is missing.
        final Cursor _cursor = DBUtil.query(SignatureFieldDao.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfSignType = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_type");
          final int _cursorIndexOfFillingModes = CursorUtil.getColumnIndexOrThrow(_cursor, "filling_modes");
          final List<SignatureFieldTemporaryEntity> _result = new ArrayList<SignatureFieldTemporaryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SignatureFieldTemporaryEntity _item;
            final String _tmpFieldId;
            _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpSignType;
            _tmpSignType = _cursor.getString(_cursorIndexOfSignType);
            final List<SignFillingMode> _tmpFillingModes;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFillingModes);
            // split rebuilds the list from the stored string, reversing the join used by the write
            // binds.
            _tmpFillingModes = SignatureFieldDao.this.converter.split(_tmp);
            _item = new SignatureFieldTemporaryEntity(_tmpFieldId,_tmpDocumentId,_tmpSignType,_tmpFillingModes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this callable is garbage-collected, which keeps the
        // bound ids for any later subscription.
        _statement.release();
      }
    });
  }

  // Inserts the entity, or updates the existing row with the same keys.
  @Override
  public Completable deleteContact(final SignatureFieldTemporaryEntity entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        SignatureFieldDao.this.database.beginTransaction();
        try {
          // If upsert throws, the transaction is not marked successful and endTransaction rolls it
          // back. The Completable then emits the error.
          SignatureFieldDao.this.upsertAdapter.upsert(entity);
          SignatureFieldDao.this.database.setTransactionSuccessful();
          return null;
        } finally {
          SignatureFieldDao.this.database.endTransaction();
        }
      }
    });
  }
}
