package app.tools.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

import app.tool.CheckmarkToolTemporaryEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Write-only DAO for checkmark tools; the row holds just its composite key of tool_id and
 * document_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckmarkToolDao implements ValidatorFieldUpdater {
  private final RoomDatabase database;

  private final EntityUpsertionAdapter<CheckmarkToolTemporaryEntity> upsertAdapter;

  public CheckmarkToolDao(@NonNull final RoomDatabase database) {
    this.database = database;
    // The upsert tries the INSERT first and uses the UPDATE when the key already exists.
    this.upsertAdapter = new EntityUpsertionAdapter<CheckmarkToolTemporaryEntity>(new EntityInsertionAdapter<CheckmarkToolTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `checkmark_tool_entity_temporary` (`tool_id`,`document_id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CheckmarkToolTemporaryEntity entity) {
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
      }
    }, new EntityDeletionOrUpdateAdapter<CheckmarkToolTemporaryEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET and WHERE clauses cover the same two key columns, so updating an existing row
        // leaves it unchanged; the upsert still succeeds.
        return "UPDATE `checkmark_tool_entity_temporary` SET `tool_id` = ?,`document_id` = ? WHERE `tool_id` = ? AND `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CheckmarkToolTemporaryEntity entity) {
        statement.bindString(1, entity.getToolId());
        statement.bindString(2, entity.getDocumentId());
        statement.bindString(3, entity.getToolId());
        statement.bindString(4, entity.getDocumentId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable saveValidatorField(final CheckmarkToolTemporaryEntity field) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The upsert is committed only if it returns normally; an exception rolls it back and
        // errors the Completable.
        database.beginTransaction();
        try {
          upsertAdapter.upsert(field);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }
}
