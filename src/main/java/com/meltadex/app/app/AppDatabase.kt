/*
 * Opens the app's Room database as an SQLCipher-encrypted file named app_db and defines the
 * hand-written schema migrations it can step through. buildDatabase first gets a passphrase from
 * CipherUtil. It then converts any existing plain-text file in place with that same passphrase,
 * and only after that passes the passphrase to the SupportOpenHelperFactory that Room opens the
 * file with. When the stored schema version is older than the current one, Room chains the
 * registered Migration objects to reach it. Room also supplies the implementations of the abstract
 * accessors, which return DAOs and stores that all work on this one database.
 */
package com.meltadex.app.app

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bootstrap.UserTableMigration
import app.data.dao.DocumentDao
import app.data.dao.DocumentHighlightDao
import app.data.dao.DocumentMetadataDao
import app.data.dao.FolderDao
import app.deviceid.IdService
import app.fcm.FcmTokenSource
import app.field.BatchDeleteApi
import app.field.BulkDeleteApi
import app.field.ContactApi
import app.field.DocumentApi
import app.field.FieldApi
import app.field.AttachmentApi
import app.field.FolderApi
import app.field.RecipientApi
import app.field.SignatureApi
import app.field.TemplateApi
import app.fields.dao.AttachmentStore
import app.fields.dao.BatchAdder
import app.fields.dao.BulkAdder
import app.fields.dao.CommentStore
import app.fields.dao.ElementStore
import app.fields.dao.ElementTypeStore
import app.fields.dao.RecordStore
import app.fields.dao.FieldStore
import app.fields.dao.LinkStore
import app.fields.dao.ShareStore
import app.folders.FolderRepository
import app.kiosk.KioskNameApi
import app.kiosk3.KioskSettingsRepository
import app.pages2.PageDataSource
import app.repository.FullStore
import app.repository.ItemRemover
import app.repository.ItemSaver
import app.repository.ItemStore
import app.repository.ListStore
import app.repository.SummaryStore
import app.repository.TypedStore
import app.session2.LocalUserStorage
import app.session2.UserEntityDao
import app.signing.role.ContactDataStore
import app.signing.role.RoleLocalStore
import app.token.TokenStorage
import app.tools.dao.DocumentValidatorStore
import app.tools.dao.FieldTemplateStore
import app.tools.dao.TemplateDataSource
import app.tools.dao.TextValidatorStore
import app.tools.dao.ValidatorBatchRemover
import app.tools.dao.ValidatorFieldUpdater
import app.tools.dao.ValidatorSetStore
import data.sign.MultiSignApi
import editor.session.LocalStore
import editor.session.RecordRepository
import crypto.CipherUtil
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Every abstract accessor below is implemented by Room for the instance that buildDatabase
 * returns, so all the DAOs and stores obtained from one instance share its connection and its
 * encryption key.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun folderRepository(): FolderRepository

    abstract fun documentDao(): DocumentDao

    abstract fun documentHighlightDao(): DocumentHighlightDao

    abstract fun contactDataStore(): ContactDataStore

    abstract fun roleLocalStore(): RoleLocalStore

    abstract fun documentMetadataDao(): DocumentMetadataDao

    abstract fun folderDao(): FolderDao

    abstract fun fcmTokenSource(): FcmTokenSource

    abstract fun kioskNameApi(): KioskNameApi

    abstract fun kioskSettingsRepository(): KioskSettingsRepository

    abstract fun localUserStorage(): LocalUserStorage

    abstract fun userDao(): UserEntityDao

    abstract fun pageDataSource(): PageDataSource

    abstract fun localStore(): LocalStore

    abstract fun recordRepository(): RecordRepository

    abstract fun attachmentStore(): AttachmentStore

    abstract fun contactApi(): ContactApi

    abstract fun batchAdder(): BatchAdder

    abstract fun bulkDeleteApi(): BulkDeleteApi

    abstract fun elementStore(): ElementStore

    abstract fun documentApi(): DocumentApi

    abstract fun elementTypeStore(): ElementTypeStore

    abstract fun fieldApi(): FieldApi

    abstract fun fieldStore(): FieldStore

    abstract fun folderApi(): FolderApi

    abstract fun recordStore(): RecordStore

    abstract fun attachmentApi(): AttachmentApi

    abstract fun linkStore(): LinkStore

    abstract fun recipientApi(): RecipientApi

    abstract fun bulkAdder(): BulkAdder

    abstract fun signatureApi(): SignatureApi

    abstract fun commentStore(): CommentStore

    abstract fun templateApi(): TemplateApi

    abstract fun shareStore(): ShareStore

    abstract fun batchDeleteApi(): BatchDeleteApi

    abstract fun documentValidatorStore(): DocumentValidatorStore

    abstract fun fullStore(): FullStore

    abstract fun fieldTemplateStore(): FieldTemplateStore

    abstract fun itemRemover(): ItemRemover

    abstract fun templateDataSource(): TemplateDataSource

    abstract fun itemSaver(): ItemSaver

    abstract fun textValidatorStore(): TextValidatorStore

    abstract fun itemStore(): ItemStore

    abstract fun validatorBatchRemover(): ValidatorBatchRemover

    abstract fun listStore(): ListStore

    abstract fun validatorFieldUpdater(): ValidatorFieldUpdater

    abstract fun summaryStore(): SummaryStore

    abstract fun validatorSetStore(): ValidatorSetStore

    abstract fun typedStore(): TypedStore

    abstract fun tokenStorage(): TokenStorage

    abstract fun idService(): IdService

    abstract fun multiSignApi(): MultiSignApi

    companion object {
        /**
         * The order of steps matters. The passphrase is loaded once and used both to encrypt a
         * legacy plain-text file and to build the open helper, and the conversion must finish
         * before Room opens the file, because SQLCipher cannot read an unencrypted file when a key
         * is supplied.
         */
        fun buildDatabase(context: Context, userTableMigration: UserTableMigration): AppDatabase {
            val passphrase = loadPassphrase(context)
            migrateToEncrypted(context, passphrase)

            val factory = SupportOpenHelperFactory(passphrase)

            // allowMainThreadQueries stops Room from throwing when a DAO call runs on the UI
            // thread. enableMultiInstanceInvalidation shares table invalidations with other
            // instances of this database opened under the same name, so observers in each instance
            // see writes made by the others. Room needs a chain of these migrations from the
            // stored version to the current one, and because no destructive fallback is
            // configured, a missing step makes opening fail rather than wiping the data.
            // userTableMigration brings its own version range.
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                "app_db"
            )
                .allowMainThreadQueries()
                .openHelperFactory(factory)
                .enableMultiInstanceInvalidation()
                .addMigrations(
                    migration1To2,
                    migration5To6,
                    migration6To7,
                    migration7To8,
                    migration8To9,
                    migration9To10,
                    migration10To11,
                    migration11To12,
                    migration12To13,
                    migration13To14,
                    migration14To15,
                    migration15To16,
                    migration16To17,
                    migration17To18,
                    migration18To19,
                    migration19To20,
                    migration20To21,
                    migration21To22,
                    migration22To23,
                    migration23To24,
                    userTableMigration,
                    migration32To33
                )
                .build()
        }

        /**
         * CipherUtil returns the key bytes tied to the name app_db. The same bytes must come back
         * on every launch, because they both encrypt the legacy file and unlock it afterwards.
         */
        private fun loadPassphrase(context: Context): ByteArray {
            val cipherUtil = CipherUtil(context)
            return cipherUtil.passphrase("app_db")
        }

        private fun migrateToEncrypted(context: Context, passphrase: ByteArray) {
            // Only a file that is reported as UNENCRYPTED gets converted. Any other state is left
            // alone, so once the file is encrypted this check does nothing on later builds.
            if (FieldEntityDao.encryptionState(context, "app_db") == FieldEntityDao.EncryptionState.UNENCRYPTED) {
                FieldEntityDao.encrypt(
                    context,
                    "app_db",
                    passphrase
                )
            }
        }

        /**
         * The column is added with DEFAULT 0 first, so every existing row satisfies NOT NULL
         * before the backfill below replaces the value wherever the JSON can be parsed.
         */
        val migration1To2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE document ADD COLUMN created INTEGER NOT NULL DEFAULT 0")
                updateDocumentsDatesFromJson(db)
            }

            // Walks every document row, parses its jsonData with the shared MeltaDexApp parser,
            // and writes the parsed created value back, matched by id. If the parser returns null,
            // or any step for a row throws, the exception is swallowed and that row keeps created
            // = 0 while the loop moves on.
            private fun updateDocumentsDatesFromJson(db: SupportSQLiteDatabase) {
                val cursor = db.query("SELECT * FROM document")
                while (cursor.moveToNext()) {
                    try {
                        // getColumnIndex returns -1 for a column that does not exist. The
                        // getString call that follows then throws, the catch below absorbs it, and
                        // the row is left at its default.
                        val idIndex = cursor.getColumnIndex("id")
                        val jsonDataIndex = cursor.getColumnIndex("jsonData")
                        val documentId = cursor.getString(idIndex)
                        val documentStringJson = cursor.getString(jsonDataIndex)
                        val jsonParser = MeltaDexApp.jsonDocumentParser
                        val document = jsonParser.parse(documentStringJson)
                        document?.let {
                            // The values are passed as bind arguments rather than spliced into the
                            // SQL, so an id containing quotes cannot break the statement.
                            db.execSQL(
                                "UPDATE document SET created = ? WHERE id = ?",
                                arrayOf<Any?>(document.created, documentId)
                            )
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                cursor.close()
            }
        }

        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE 'document' ADD COLUMN 'is_in_document_group' INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * The body is empty, but the object still has to be registered, because Room needs an
         * explicit step from 6 to 7 to continue along the chain.
         */
        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No schema updates are needed in this version.
            }
        }

        private val migration7To8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE 'folder' ADD COLUMN 'documents_count' INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration8To9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The primary key is documentId alone, so the table holds one highlight row per
                // document whatever the userId is, and a second insert for the same document
                // clashes with the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS DOCUMENT_HIGHLIGHT_TABLE (documentId TEXT NOT NULL, isUnHighlighted INTEGER NOT NULL DEFAULT 0, userId TEXT NOT NULL, PRIMARY KEY(documentId))")
            }
        }

        private val migration9To10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The table is dropped before it is recreated, so any multisignature rows from
                // version 9 are discarded rather than carried into the new layout.
                db.execSQL("DROP TABLE IF EXISTS multisignature")

                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS multisignature (id TEXT NOT NULL, " +
                            "user_id TEXT NOT NULL, sign INTEGER NOT NULL, width INTEGER NOT NULL, " +
                            "height INTEGER NOT NULL, data TEXT, is_default BOOLEAN NOT NULL, "
                            + "is_temporary BOOLEAN, created_timestamp INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(id));"
                )
            }
        }

        private val migration10To11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS roles_v2 (id TEXT NOT NULL, name TEXT NOT NULL, document_id TEXT NOT NULL , signing_order TEXT NOT NULL , role_color_index INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(id))"
                )
            }
        }

        private val migration11To12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Keyed on (document_id, type), so each document can store only one serialized
                // value for each metadata type.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS local_documents_metadata (document_id TEXT NOT NULL, user_id TEXT NOT NULL, " +
                            "type TEXT NOT NULL , serialized_value TEXT NOT NULL , session_id TEXT NOT NULL , client_timestamp INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(document_id, type))"
                )

                // Rows here describe document changes that have not yet been synced. Every column
                // is NOT NULL without a default, so each insert must supply all of them.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS unsynced_document_changes (id TEXT NOT NULL, name TEXT NOT NULL, " +
                            "document_id TEXT NOT NULL, path TEXT NOT NULL, folder_id TEXT NOT NULL, new_document_name TEXT NOT NULL, user_id TEXT NOT NULL, PRIMARY KEY(id))"
                )
            }
        }

        /**
         * SQLite cannot change a primary key with ALTER TABLE, so the table is rebuilt: create a
         * copy with the new key (id, initials), copy the rows, drop the original, and rename the
         * copy into place. The SELECT copies the sign column of the existing multisignature table
         * into initials.
         */
        private val migration12To13 = object : Migration(12, 13) {
            private val MULTISIGNATURE_TABLE_NAME = "multisignature"
            // The _copy table is only a staging area. It is filled and then renamed over the
            // original, so no table with this name remains after the migration.
            private val TEMPORARY_MULTISIGNATURE_TABLE_NAME = "${MULTISIGNATURE_TABLE_NAME}_copy"

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS $TEMPORARY_MULTISIGNATURE_TABLE_NAME (id TEXT NOT NULL, " +
                            "user_id TEXT NOT NULL, initials INTEGER NOT NULL, width INTEGER NOT NULL, " +
                            "height INTEGER NOT NULL, data TEXT, is_default INTEGER NOT NULL DEFAULT 0, " +
                            "is_temporary INTEGER, created_timestamp INTEGER NOT NULL, PRIMARY KEY(id, initials))"
                )

                db.execSQL(
                    "INSERT INTO $TEMPORARY_MULTISIGNATURE_TABLE_NAME (id,user_id,initials,width,height,data,is_default,is_temporary,created_timestamp) " +
                            "SELECT id,user_id,sign,width,height,data,is_default,is_temporary,created_timestamp " +
                            "FROM $MULTISIGNATURE_TABLE_NAME"
                )

                // The original is dropped before the rename because SQLite refuses to rename a
                // table onto a name that already exists.
                db.execSQL("DROP TABLE $MULTISIGNATURE_TABLE_NAME")
                db.execSQL("ALTER TABLE $TEMPORARY_MULTISIGNATURE_TABLE_NAME RENAME TO $MULTISIGNATURE_TABLE_NAME")
            }
        }

        /**
         * Reverses the 12 to 13 rebuild. The same copy-drop-rename sequence returns the column
         * name to sign and the key to (id, sign).
         */
        private val migration13To14 = object : Migration(13, 14) {
            private val MULTISIGNATURE_TABLE_NAME = "multisignature"
            private val TEMPORARY_MULTISIGNATURE_TABLE_NAME = "${MULTISIGNATURE_TABLE_NAME}_copy"

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS $TEMPORARY_MULTISIGNATURE_TABLE_NAME (id TEXT NOT NULL, " +
                            "user_id TEXT NOT NULL, sign INTEGER NOT NULL, width INTEGER NOT NULL, " +
                            "height INTEGER NOT NULL, data TEXT, is_default INTEGER NOT NULL DEFAULT 0, " +
                            "is_temporary INTEGER, created_timestamp INTEGER NOT NULL, PRIMARY KEY(id, sign))"
                )

                // Columns are paired by position, so initials from version 13 flows back into
                // sign, and every other column keeps its value.
                db.execSQL(
                    "INSERT INTO $TEMPORARY_MULTISIGNATURE_TABLE_NAME " +
                            "(id,user_id,sign,width,height,data,is_default,is_temporary,created_timestamp) " +
                            "SELECT id,user_id,initials,width,height,data,is_default,is_temporary,created_timestamp " +
                            "FROM $MULTISIGNATURE_TABLE_NAME"
                )

                db.execSQL("DROP TABLE $MULTISIGNATURE_TABLE_NAME")
                db.execSQL("ALTER TABLE $TEMPORARY_MULTISIGNATURE_TABLE_NAME RENAME TO $MULTISIGNATURE_TABLE_NAME")
            }
        }

        private val migration14To15 = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE 'document' ADD COLUMN 'is_embedded' INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration15To16 = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE 'document' ADD COLUMN 'is_draft_exist' INTEGER NOT NULL DEFAULT 0")
                // SQLite only allows a NOT NULL column to be added when it has a non-null default,
                // so existing rows receive an empty user_field_invite_id.
                db.execSQL("ALTER TABLE 'unsynced_document_changes' ADD COLUMN 'user_field_invite_id' TEXT NOT NULL DEFAULT ''")

                val LOCAL_DOCS_METADATA_TABLE = "local_documents_metadata"
                val TEMPORARY_LOCAL_METADATA_TABLE_NAME = "${LOCAL_DOCS_METADATA_TABLE}_copy"

                // is_draft becomes part of the key. For example, an old row (doc A, type T) is
                // copied as (A, T, 0), which leaves room for a separate draft row (A, T, 1).
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS $TEMPORARY_LOCAL_METADATA_TABLE_NAME (document_id TEXT NOT NULL, user_id TEXT NOT NULL, " +
                            "type TEXT NOT NULL , serialized_value TEXT NOT NULL , session_id TEXT NOT NULL , client_timestamp INTEGER NOT NULL DEFAULT 0, " +
                            "is_draft INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(document_id, type, is_draft))"
                )

                // is_draft is not listed in the INSERT, so every copied row takes the default 0
                // and is treated as non-draft.
                db.execSQL(
                    "INSERT INTO $TEMPORARY_LOCAL_METADATA_TABLE_NAME (document_id,user_id,type,serialized_value,session_id,client_timestamp)" +
                            "SELECT document_id,user_id,type,serialized_value,session_id,client_timestamp FROM $LOCAL_DOCS_METADATA_TABLE"
                )

                db.execSQL("DROP TABLE $LOCAL_DOCS_METADATA_TABLE")
                db.execSQL("ALTER TABLE $TEMPORARY_LOCAL_METADATA_TABLE_NAME RENAME TO $LOCAL_DOCS_METADATA_TABLE")
            }
        }

        private val migration16To17 = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The table is dropped and recreated without copying, so all local metadata rows
                // are lost at this step. The new key adds session_id, which keeps values from
                // different sessions apart.
                db.execSQL("DROP TABLE local_documents_metadata")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS local_documents_metadata (document_id TEXT NOT NULL, user_id TEXT NOT NULL, " +
                            "type TEXT NOT NULL , serialized_value TEXT NOT NULL , session_id TEXT NOT NULL , client_timestamp INTEGER NOT NULL DEFAULT 0, " +
                            "is_draft INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(session_id, document_id, type, is_draft))"
                )
            }
        }

        private val migration17To18 = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Creating the table if it is missing and then dropping it leaves no signature
                // table either way, and the plain DROP TABLE below cannot fail on a table that is
                // absent.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS signature (id TEXT NOT NULL)"
                )

                db.execSQL("DROP TABLE signature")

                // signs is keyed on (id, sign), so the same id can appear once with each sign
                // value.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS signs (id TEXT NOT NULL, " +
                            "user_id TEXT NOT NULL, sign INTEGER NOT NULL, file_path TEXT NOT NULL, is_default INTEGER NOT NULL DEFAULT 0, " +
                            "is_temporary INTEGER NOT NULL DEFAULT 0, created_timestamp INTEGER NOT NULL, PRIMARY KEY(id, sign))"
                )
            }
        }

        private val migration18To19 = object : Migration(18, 19) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // All four statements share one try block. The first one that throws skips the
                // rest and is swallowed. For example, if new_document_has_fields already exists,
                // the ALTER fails and none of the three tables is dropped.
                try {
                    db.execSQL(
                        "ALTER TABLE 'unsynced_document_changes' ADD COLUMN 'new_document_has_fields' INTEGER NOT NULL DEFAULT 0"
                    )

                    db.execSQL(
                        "DROP TABLE local_docs_fields"
                    )

                    db.execSQL(
                        "DROP TABLE local_docs_tools"
                    )

                    db.execSQL(
                        "DROP TABLE roles"
                    )
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        /**
         * The body is empty, but the step must stay registered so the chain from 19 to 20 exists.
         */
        private val migration19To20 = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No schema updates are needed in this version.
            }
        }

        private val migration20To21 = object : Migration(20, 21) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Re-runs both earlier bodies. signs is created only if it is missing, signature
                // is again cleared, and the try in 18 to 19 absorbs the failure when the column is
                // already there, although in that case the later drops are skipped.
                migration17To18.migrate(db)
                migration18To19.migrate(db)
            }
        }

        private val migration21To22 = object : Migration(21, 22) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The same create-then-drop pairing as in 17 to 18 guarantees that no signature
                // table remains before the column is added.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS signature (id TEXT NOT NULL PRIMARY KEY)"
                )

                db.execSQL("DROP TABLE signature")

                db.execSQL("ALTER TABLE 'document' ADD COLUMN 'hasTools' INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration22To23 = object : Migration(22, 23) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // folder_v2 is created alongside the existing folder table. No rows are copied
                // into it here.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS folder_v2 (" +
                            "id TEXT NOT NULL, " +
                            "created INTEGER NOT NULL DEFAULT 0, " +
                            "name TEXT NOT NULL, " +
                            "user_id TEXT NOT NULL, " +
                            "parent_id TEXT NOT NULL, " +
                            "team_id TEXT, " +
                            "team_name TEXT, " +
                            "available_offline INTEGER DEFAULT 0, " +
                            "PRIMARY KEY(id))"
                )

                db.execSQL(
                    "ALTER TABLE 'document' ADD COLUMN 'available_offile' INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        /**
         * The body is empty, but the step is still needed so Room can advance from 23 to 24.
         */
        private val migration23To24 = object : Migration(23, 24) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No schema updates are needed in this version.
            }
        }

        private val migration32To33 = object : Migration(32, 33) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Rebuilds kiosk_name_config with template_id as its primary key. INSERT ...
                // SELECT * copies the columns by position, so the old table must have exactly
                // these two columns in this order. If two rows share a template_id, the insert
                // fails and the migration stops.
                db.execSQL("CREATE TABLE IF NOT EXISTS kiosk_name_config_temp (template_id TEXT NOT NULL, field_name TEXT NOT NULL, PRIMARY KEY(template_id))")
                db.execSQL("INSERT INTO kiosk_name_config_temp SELECT * FROM kiosk_name_config")
                db.execSQL("DROP TABLE kiosk_name_config")
                db.execSQL("ALTER TABLE kiosk_name_config_temp RENAME TO kiosk_name_config")
                // The default of '' lets existing contact rows satisfy NOT NULL without a
                // backfill.
                db.execSQL("ALTER TABLE roles_contact_data ADD COLUMN recipient_name TEXT NOT NULL DEFAULT ''")
            }
        }
    }

    /**
     * This spec has no body and no rename or delete annotations, so an auto-migration that uses it
     * falls back to Room's default diff.
     */
    class MigrationSpec : AutoMigrationSpec
}
