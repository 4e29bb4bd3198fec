/*
 * Upgrades a Room database from schema version 26 to 27 by creating the kiosk_name_config table,
 * holding at most one field name per template document.
 */
package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class KioskNameConfigMigration extends Migration {
    public KioskNameConfigMigration() {
        super(26, 27);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // IF NOT EXISTS keeps a rerun from failing, and the cascading foreign key deletes or
        // re-keys a row along with its document row.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `kiosk_name_config` ("
                        + "`template_id` TEXT NOT NULL, "
                        + "`field_name` TEXT NOT NULL, "
                        + "PRIMARY KEY(`template_id`), "
                        + "FOREIGN KEY(`template_id`) REFERENCES `document`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )"
        );
    }
}
