/*
 * Room auto-migration hook that wipes stored data once the schema upgrade finishes. It runs three
 * steps in order: reset the injected session store, empty a fixed list of tables, then block until
 * FileCleaner has deleted local files. The dependencies are Koin `inject()` delegates, so they are
 * looked up lazily on first use. A failure at any step skips the remaining steps. It is wrapped,
 * reported and logged but not rethrown, so the migration itself still completes.
 */
package app.bootstrap

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.Log2
import app.reporting.ErrorReporter
import auth.SdkInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class PiiMigration : AutoMigrationSpec, KoinComponent {

    private val sessionStore: SdkInitializer by inject()

    private val fileCleaner: FileCleaner by inject()

    private val crashReporter: ErrorReporter by inject()

    /**
     * Each name is pasted directly into a DELETE statement. A name missing from the migrated
     * schema makes `execSQL` throw, which rolls back every deletion and skips file cleanup.
     */
    private val tableNames = listOf(
        "access_token",
        "folder",
        "document",
        "DOCUMENT_HIGHLIGHT_TABLE",
        "roles_v2",
        "local_documents_metadata",
        "signs",
        "folder_v2",
        "page_state",
        "kiosk_name_config",
        "USER_TABLE",
        "LOCAL_USER_ID_TABLE",
        "editor_session",
        "editor_permission",
        "field_entity_persistent",
        "field_entity_temporary",
        "tool_entity_persistent",
        "tool_entity_temporary",
        "attachment_field_entity_persistent",
        "attachment_field_entity_temporary",
        "checkmark_field_entity_persistent",
        "checkmark_field_entity_temporary",
        "dropdown_field_entity_persistent",
        "dropdown_field_entity_temporary",
        "dropdown_option_entity_persistent",
        "dropdown_option_entity_temporary",
        "formula_field_entity_persistent",
        "formula_field_entity_temporary",
        "radio_group_field_entity_persistent",
        "radio_group_field_entity_temperary",
        "radio_item_entity_persistent",
        "radio_item_entity_temporary",
        "signature_field_entity_persistent",
        "signature_field_entity_temporary",
        "text_field_entity_persistent",
        "text_field_entity_temporary",
        "attachment_tool_entity_persistent",
        "attachment_tool_entity_temporary",
        "checkmark_tool_entity_persistent",
        "checkmark_tool_entity_temporary",
        "radio_group_tool_entity_persistent",
        "radio_group_tool_entity_temporary",
        "signature_tool_entity_persistent",
        "signature_tool_entity_temporary",
        "text_tool_entity_persistent",
        "text_tool_entity_temporary",
        "radio_item_tool_entity",
        "radio_item_tool_entity_temporary",
        "KIOSK_SETTINGS_TABLE",
        "DEVICE_ID_TABLE",
        "CM_TOKEN_TABLE"
    )

    private fun deleteTableRows(db: SupportSQLiteDatabase) {
        // A single transaction means either all listed tables are emptied or none are.
        db.beginTransaction()
        try {
            this.tableNames.forEach { table ->
                val query = "DELETE FROM $table"
                db.execSQL(query)
            }
            // This is only reached once every DELETE has succeeded. Without it, `endTransaction`
            // would roll back the whole batch.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun clearSession() {
        sessionStore.reset()
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
        try {
            // The session is reset first, so a failure here leaves both the table rows and the
            // files untouched.
            clearSession()
            deleteTableRows(db)
            // `blockingAwait` holds the migration thread until external files, app files and the
            // tutorial flag are cleared. Any error it rethrows lands in the catch below.
            fileCleaner.cleanAll().blockingAwait()
        } catch (throwable: Throwable) {
            val ex = PiiMigrationException(throwable)
            crashReporter.recordException(ex)

            Log2.error(Log2.tag(this), "Failed to clean PII", throwable)
        }
    }

    private class PiiMigrationException(throwable: Throwable) : Exception("Error during PII migration", throwable)
}
