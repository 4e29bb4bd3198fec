/*
 * Upgrades a Room database from schema version 25 to 26: drops the unsynced_document_changes
 * table, then runs AppDatabase.MigrationSpec's post-migrate step on the same database.
 */
package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class DropUnsyncedChangesMigration extends Migration {

    private final AutoMigrationSpec followUpMigration;

    public DropUnsyncedChangesMigration() {
        super(25, 26);
        this.followUpMigration = new AppDatabase.MigrationSpec();
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE `unsynced_document_changes`");
        // Room calls a spec's callback only for auto-migrations, so this hand-written migration
        // invokes it itself.
        followUpMigration.onPostMigrate(database);
    }
}
