/*
 * Upgrades a Room database from schema version 24 to 25 by creating the page_state table, one row
 * per page_id, each naming its document by document_id.
 */
package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PageStateTableMigration extends Migration {
    public PageStateTableMigration() {
        super(24, 25);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // Only uri may be NULL, and document_id has no foreign key, so deleting a document leaves
        // its page rows in place.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `page_state` ("
                        + "`page_id` INTEGER NOT NULL, "
                        + "`document_id` TEXT NOT NULL, "
                        + "`source` TEXT NOT NULL, "
                        + "`pdf_index` INTEGER NOT NULL, "
                        + "`current_index` INTEGER NOT NULL, "
                        + "`uri` TEXT, "
                        + "PRIMARY KEY(`page_id`))"
        );
    }
}
