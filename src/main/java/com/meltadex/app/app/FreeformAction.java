package com.meltadex.app.app;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema 31 to 32: the contact data of signing roles. recipient_name is not here: the 32 to 33
 * step of AppDatabase adds it with ALTER TABLE.
 */
final class FreeformAction extends Migration {
    public FreeformAction() {
        super(31, 32);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `roles_contact_data` (`role_id` TEXT NOT NULL, `role_document_id` TEXT NOT NULL, `delivery_type` TEXT NOT NULL, `recipient_contact` TEXT NOT NULL, PRIMARY KEY(`role_id`, `role_document_id`))"
        );
    }
}
