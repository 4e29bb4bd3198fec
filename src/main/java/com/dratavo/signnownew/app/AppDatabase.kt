/*
 * Defines the Room database for the app. The entity list and version fix the schema Room expects,
 * the abstract getters hand out the DAOs Room generates, and buildDatabase opens the file with a
 * chain of migrations. When an older file is opened, Room runs each registered Migration in turn
 * from the stored version up to 22, then checks the result against the entities. Most steps add a
 * column or a table. Several rebuild a table through a copy so that its key or column names can
 * change, and a few drop tables outright. The 1 to 2 step also reads each document's JSON through
 * the parser held on MeltaDexApp.
 */
package com.dratavo.signnownew.app

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ak.RolesDao
import bk.DocumentHighlightDao
import j8.AlertDialogs
import j8.DocumentDao
import j8.FolderDao
import j8.LocalDocumentsMetadataDao
import j8.MultisignatureDao
import j8.SignsDao
import xj.UnsyncedDocumentChangesDao

/**
 * Version must equal the highest end version among the registered migrations, 22 here, or Room
 * cannot reach it from an older file. exportSchema = false means Room writes no schema JSON file
 * at build time.
 */
@Database(
    entities = [
        DocumentGson::class,
        FolderGson::class,
        MultisignatureGson::class,
        LocalDocumentsMetadataGson::class,
        UnsyncedDocumentChangesGson::class,
        Roles::class,
        SignGson::class,
        DocumentLocalHighlight::class,
    ],
    version = 22,
    exportSchema = false
)

/**
 * Room generates the concrete subclass, and each abstract getter below returns a DAO
 * implementation bound to this database instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun documentDao(): DocumentDao

    abstract fun folderDao(): FolderDao

    abstract fun multisignatureDao(): MultisignatureDao

    abstract fun localDocumentsMetadataDao(): LocalDocumentsMetadataDao

    abstract fun rolesDao(): RolesDao

    abstract fun signsDao(): SignsDao

    abstract fun unsyncedDocumentChangesDao(): UnsyncedDocumentChangesDao

    abstract fun documentHighlightDao(): DocumentHighlightDao

    abstract fun alertDialogs(): AlertDialogs
    companion object {

        /**
         * Each call builds a new database object over the file named app_db, so two calls give two
         * objects on the same file. allowMainThreadQueries turns off Room's check that throws when
         * a query runs on the main thread.
         */
        fun buildDatabase(context: Context): AppDatabase {
            // Room picks migrations by their start and end versions, not by the order listed here,
            // and chains them from the stored version to 22.
            return Room
                .databaseBuilder(context, AppDatabase::class.java, "app_db")
                .allowMainThreadQueries()
                .addMigrations(
                    getMigration1To2(),
                    migration_5_6,
                    migration_6_7,
                    migration_7_8,
                    migration_8_9,
                    migration_9_10,
                    migration_10_11,
                    migration_11_12,
                    migration_12_13,
                    migration_13_14,
                    migration_14_15,
                    migration_15_16,
                    migration_16_17,
                    migration_17_18,
                    migration_18_19,
                    migration_19_20,
                    migration_20_21,
                    migration_21_22
                )
                .build()
        }

        /**
         * Exposes the private 1 to 2 migration object through a public call; it returns the same
         * object that buildDatabase registers.
         */
        fun getMigration1To2() = migration_1_2

        private val migration_1_2 = object : Migration(1, 2) {

            /**
             * Restore created from saved json data
             */
            private fun backfillDocumentCreated(database: SupportSQLiteDatabase) {
                // Reads every column of every document row, though only id and jsonData are used
                // below.
                val documentsCursor = database.query("SELECT * FROM document")

                while (documentsCursor.moveToNext()) {
                    // The try wraps a single row, so a row whose read, parse or update throws is
                    // left unchanged and the loop moves on to the next row.
                    try {
                        val id = documentsCursor.getColumnIndex("id")
                        val json = documentsCursor.getColumnIndex("jsonData")

                        val documentId = documentsCursor.getString(id)
                        val documentJson = documentsCursor.getString(json)

                        // Uses the parser held on MeltaDexApp, so jsonDocumentParcer must be
                        // assigned before the database is first opened at version 1. A null parse
                        // result skips the row and leaves created at 0.
                        val document =
                            MeltaDexApp.jsonDocumentParcer.parse(documentJson) ?: continue

                        // Bound arguments carry the parsed created value and the row id, so the
                        // JSON content never becomes part of the SQL text. Example: a row with id
                        // abc whose JSON yields created 1500 ends up with created = 1500.
                        database.execSQL(
                            "UPDATE document " +
                                    "SET created = ? " +
                                    "WHERE id = ?",
                            arrayOf<Any?>(document.created, documentId)
                        )
                    } catch (e: Exception) {
                        // do nothing
                    }
                }
                // Releases the cursor once every row has been visited.
                documentsCursor.close()
            }

            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is added with DEFAULT 0 before the backfill, so every existing row
                // already satisfies NOT NULL and the UPDATE statements have a column to write.
                database.execSQL(
                    "ALTER TABLE document " +
                            "ADD COLUMN created INTEGER NOT NULL DEFAULT 0"
                )

                backfillDocumentCreated(database)
            }
        }
        private val migration_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing documents read as 0 in the new column.
                database.execSQL(
                    "ALTER TABLE 'document' " +
                            "ADD COLUMN 'is_in_document_group' " +
                            "INTEGER NOT NULL DEFAULT 0"
                )
            }
        }
        private val migration_6_7 = object : Migration(6, 7) {
            // No SQL runs here; the step only lets Room move the stored version from 6 to 7, since
            // Room needs a path of registered steps across every version it crosses.
            override fun migrate(database: SupportSQLiteDatabase) {
                //empty migration
            }
        }
        private val migration_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing folders read as 0 for documents_count.
                database.execSQL(
                    "ALTER TABLE 'folder' " +
                            "ADD COLUMN 'documents_count' " +
                            "INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        private val migration_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets the step succeed when the table is already there. documentId
                // alone is the key, so there is one row per document whatever its userId.
                database.execSQL("CREATE TABLE IF NOT EXISTS DOCUMENT_HIGHLIGHT_TABLE " +
                        "(documentId TEXT NOT NULL, " +
                        "isUnHighlighted INTEGER NOT NULL DEFAULT 0," +
                        " userId TEXT NOT NULL, PRIMARY KEY(documentId))")
            }
        }

        private val migration_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE 'multisignature' " +
                            "ADD COLUMN 'created_timestamp' " +
                            "INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        private val migration_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // roles_v2 starts empty: nothing is copied into it from the older roles table,
                // which the 18 to 19 step later drops.
                val createTableQuery = "CREATE TABLE IF NOT EXISTS roles_v2 (" +
                        "id TEXT NOT NULL, " +
                        "name TEXT NOT NULL, " +
                        "document_id TEXT NOT NULL , " +
                        "signing_order TEXT NOT NULL , " +
                        "role_color_index INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(id))"
                database.execSQL(createTableQuery)
            }
        }

        private val migration_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Under this key each document holds at most one row per type; the key changes
                // again in the 15 to 16 and 16 to 17 steps.
                val createLocalMetadata = "CREATE TABLE IF NOT EXISTS local_documents_metadata (" +
                        "document_id TEXT NOT NULL, " +
                        "user_id TEXT NOT NULL, " +
                        "type TEXT NOT NULL , " +
                        "serialized_value TEXT NOT NULL , " +
                        "session_id TEXT NOT NULL , " +
                        "client_timestamp INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(document_id, type))"
                database.execSQL(createLocalMetadata)

                val createUnsyncedDocumentChanges = "CREATE TABLE IF NOT EXISTS unsynced_document_changes (" +
                        "id TEXT NOT NULL, " +
                        "name TEXT NOT NULL, " +
                        "document_id TEXT NOT NULL, " +
                        "path TEXT NOT NULL, " +
                        "folder_id TEXT NOT NULL, " +
                        "new_document_name TEXT NOT NULL, " +
                        "user_id TEXT NOT NULL, " +
                        "PRIMARY KEY(id))"
                database.execSQL(createUnsyncedDocumentChanges)
            }
        }

        private val migration_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // SQLite's ALTER TABLE cannot change a primary key, so the table is rebuilt. The
                // steps are: create a copy with the new key (id, initials), copy the rows, drop
                // the original, then rename the copy.
                val mSignLocalTableName = "multisignature_copy"
                val signsLocalTableName = "multisignature"

                val createSignsTable = "CREATE TABLE IF NOT EXISTS $mSignLocalTableName (" +
                        "id TEXT NOT NULL, " +
                        "user_id TEXT NOT NULL, " +
                        "initials INTEGER NOT NULL, " +
                        "width INTEGER NOT NULL, " +
                        "height INTEGER NOT NULL, " +
                        "data TEXT, " +
                        "is_default INTEGER NOT NULL DEFAULT 0, " +
                        "is_temporary INTEGER, " +
                        "created_timestamp INTEGER NOT NULL, " +
                        "PRIMARY KEY(id, initials))"
                database.execSQL(createSignsTable)

                // The copy must run before the DROP. If two rows share both id and initials, this
                // plain INSERT fails on the new key and the migration stops.
                database.execSQL(
                    "INSERT INTO ${mSignLocalTableName}"+
                    " (id," +
                    "user_id," +
                    "initials," +
                    "width," +
                    "height," +
                    "data," +
                    "is_default," +
                    "is_temporary," +
                    "created_timestamp)"+
                    " SELECT id," +
                            "user_id," +
                            "initials," +
                            "width," +
                            "height," +
                            "data," +
                            "is_default," +
                            "is_temporary," +
                            "created_timestamp" +
                    " FROM $signsLocalTableName"
                )

                database.execSQL("DROP TABLE $signsLocalTableName")

                // The rename comes after the DROP because the old name must be free first.
                database.execSQL("ALTER TABLE $mSignLocalTableName RENAME TO $signsLocalTableName")
            }
        }

        private val migration_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Same rebuild as the previous step, used here to rename initials to sign. The new
                // table names the column sign, the SELECT below feeds initials into it by
                // position, and the key becomes (id, sign).
                val mSignLocalTableName = "multisignature_copy"
                val signsLocalTableName = "multisignature"

                val createSignsTable = "CREATE TABLE IF NOT EXISTS $mSignLocalTableName (" +
                        "id TEXT NOT NULL, " +
                        "user_id TEXT NOT NULL, " +
                        "sign INTEGER NOT NULL, " +
                        "width INTEGER NOT NULL, " +
                        "height INTEGER NOT NULL, " +
                        "data TEXT, " +
                        "is_default INTEGER NOT NULL DEFAULT 0, " +
                        "is_temporary INTEGER, " +
                        "created_timestamp INTEGER NOT NULL, " +
                        "PRIMARY KEY(id, sign))"
                database.execSQL(createSignsTable)

                database.execSQL(
                    "INSERT INTO ${mSignLocalTableName}"+
                            " (id," +
                            "user_id," +
                            "sign," +
                            "width," +
                            "height," +
                            "data," +
                            "is_default," +
                            "is_temporary," +
                            "created_timestamp)"+
                            " SELECT id," +
                            "user_id," +
                            "initials," +
                            "width," +
                            "height," +
                            "data," +
                            "is_default," +
                            "is_temporary," +
                            "created_timestamp" +
                            " FROM $signsLocalTableName"
                )

                database.execSQL("DROP TABLE $signsLocalTableName")

                database.execSQL("ALTER TABLE $mSignLocalTableName RENAME TO $signsLocalTableName")
            }
        }

        private val migration_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE 'document' " +
                            "ADD COLUMN 'is_embedded' " +
                            "INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        private val migration_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE 'document' " +
                            "ADD COLUMN 'is_draft_exist' " +
                            "INTEGER NOT NULL DEFAULT 0"
                )
                database.execSQL(
                    "ALTER TABLE 'unsynced_document_changes' " +
                            "ADD COLUMN 'user_field_invite_id' " +
                            "TEXT NOT NULL DEFAULT ''"
                )

                // Rebuilds local_documents_metadata so that is_draft joins the primary key, again
                // through a copy table.
                val mSignLocalTableName = "local_documents_metadata_copy"
                val createLocalMetadata = "CREATE TABLE IF NOT EXISTS $mSignLocalTableName (" +
                        "document_id TEXT NOT NULL, " +
                        "user_id TEXT NOT NULL, " +
                        "type TEXT NOT NULL , " +
                        "serialized_value TEXT NOT NULL , " +
                        "session_id TEXT NOT NULL , " +
                        "client_timestamp INTEGER NOT NULL DEFAULT 0, " +
                        "is_draft INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(document_id, type, " +
                        "is_draft))"
                database.execSQL(createLocalMetadata)

                // is_draft is left out of the column list, so every copied row takes its default
                // 0. An old row keyed (doc, type) becomes (doc, type, 0), and since the old keys
                // were unique no clash can arise.
                database.execSQL(
                    "INSERT INTO ${mSignLocalTableName}" +
                            " (document_id," +
                            "user_id," +
                            "type," +
                            "serialized_value," +
                            "session_id," +
                            "client_timestamp)" +
                            "SELECT document_id," +
                            "user_id," +
                            "type," +
                            "serialized_value," +
                            "session_id," +
                            "client_timestamp" +
                            " FROM local_documents_metadata"
                )

                database.execSQL("DROP TABLE local_documents_metadata")

                database.execSQL("ALTER TABLE $mSignLocalTableName RENAME TO local_documents_metadata")
            }
        }

        private val migration_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Unlike the earlier rebuilds, no rows are copied. The table is dropped and
                // recreated empty with session_id first in the key, so all stored metadata is
                // discarded on this upgrade.
                database.execSQL("DROP TABLE local_documents_metadata")
                database.execSQL("CREATE TABLE IF NOT EXISTS local_documents_metadata " +
                        "(document_id TEXT NOT NULL, " +
                        "user_id TEXT NOT NULL, " +
                        "type TEXT NOT NULL , " +
                        "serialized_value TEXT NOT NULL , " +
                        "session_id TEXT NOT NULL , " +
                        "client_timestamp INTEGER NOT NULL DEFAULT 0, " +
                        "is_draft INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(session_id, document_id, type, " +
                        "is_draft))")
            }
        }

        private val migration_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creating signature when absent and then dropping it removes the table whether or
                // not it existed, without the DROP failing on a missing table. Its single column
                // is irrelevant.
                val createOldSerialisableSignsTable = "CREATE TABLE IF NOT EXISTS signature (" +
                        "id TEXT NOT NULL)"
                database.execSQL(createOldSerialisableSignsTable)

                database.execSQL("DROP TABLE signature")

                // signs starts empty; nothing is copied from multisignature, which stays in place.
                val createSignsTable = "CREATE TABLE IF NOT EXISTS signs (" +
                        "id TEXT NOT NULL, " +
                        "user_id TEXT NOT NULL, " +
                        "sign INTEGER NOT NULL, " +
                        "file_path TEXT NOT NULL, " +
                        "is_default INTEGER NOT NULL DEFAULT 0, " +
                        "is_temporary INTEGER NOT NULL DEFAULT 0, " +
                        "created_timestamp INTEGER NOT NULL, " +
                        "PRIMARY KEY(id, sign))"
                database.execSQL(createSignsTable)
            }
        }

        private val migration_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // All four statements share one try. The first one that throws, such as the ALTER
                // on a table that already has the column or a DROP of an absent table, skips the
                // rest, and the step still completes.
                try {
                    database.execSQL("ALTER TABLE 'unsynced_document_changes' " +
                            "ADD COLUMN 'new_document_has_fields' INTEGER NOT NULL DEFAULT 0")

                    database.execSQL("DROP TABLE local_docs_fields")
                    database.execSQL("DROP TABLE local_docs_tools")
                    database.execSQL("DROP TABLE roles")
                } catch (e: Exception) {
                    // do nothing
                }
            }
        }

        private val migration_19_20 = object : Migration(19, 20) {
            // Moves the stored version from 19 to 20 with no schema change.
            override fun migrate(database: SupportSQLiteDatabase) {
                //empty migration
            }
        }

        private val migration_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Reruns the 17 to 18 and 18 to 19 bodies on a version 20 file. The 17 to 18 part
                // is repeatable because it uses IF NOT EXISTS and create-then-drop. In the 18 to
                // 19 part, the ALTER throws when new_document_has_fields already exists, and the
                // catch then skips its three drops.
                migration_17_18.migrate(database)
                migration_18_19.migrate(database)
            }
        }

        private val migration_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same create-then-drop as the 17 to 18 step, so signature is gone afterwards
                // whether or not it existed at version 21.
                database.execSQL("CREATE TABLE IF NOT EXISTS signature (id TEXT NOT NULL PRIMARY KEY)")
                database.execSQL("DROP TABLE signature")

                val addColumn = "ALTER TABLE 'document' ADD COLUMN 'hasTools' INTEGER NOT NULL DEFAULT 0"
                // Existing documents read as 0 for hasTools.
                database.execSQL(addColumn)
            }
        }
    }
}
