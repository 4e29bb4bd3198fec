package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema 33 to 34: fields keep the name of their role. Existing rows get an empty name, the
 * column default that createAllTables declares and Room checks.
 */
final class FolderState extends Migration {
    public FolderState() {
        super(33, 34);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `field_entity_persistent` ADD COLUMN `role_name` TEXT NOT NULL DEFAULT ''");
        database.execSQL("ALTER TABLE `field_entity_temporary` ADD COLUMN `role_name` TEXT NOT NULL DEFAULT ''");
    }
}
