package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema 30 to 31: the stored device id and the push token, each a single-row table keyed by id.
 */
final class ExtraMigrationTwo extends Migration {
    public ExtraMigrationTwo() {
        super(30, 31);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `DEVICE_ID_TABLE` (`device_id` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        );
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `CM_TOKEN_TABLE` (`id` INTEGER NOT NULL, `token` TEXT NOT NULL, PRIMARY KEY(`id`))"
        );
    }
}
