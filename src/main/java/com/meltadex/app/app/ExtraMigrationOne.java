package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema 29 to 30: the local user id map (next to USER_TABLE of 27 to 28) and the kiosk settings.
 * Both statements match createAllTables, which Room checks after migrating.
 */
final class ExtraMigrationOne extends Migration {
    public ExtraMigrationOne() {
        super(29, 30);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `LOCAL_USER_ID_TABLE` (`user_id` TEXT NOT NULL, `local_id` TEXT NOT NULL, PRIMARY KEY(`user_id`))"
        );
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `KIOSK_SETTINGS_TABLE` (`user_id` TEXT NOT NULL, `welcome_title` TEXT NOT NULL, `welcome_text` TEXT NOT NULL, `prompt` INTEGER NOT NULL, `done_title` TEXT NOT NULL, `done_text` TEXT NOT NULL, `auto_archive` INTEGER NOT NULL, `auto_archive_folder_id` TEXT NOT NULL, `auto_archive_folder_name` TEXT NOT NULL, `auto_email` INTEGER NOT NULL, `auto_email_text` TEXT NOT NULL, `pin` TEXT NOT NULL, PRIMARY KEY(`user_id`))"
        );
    }
}
