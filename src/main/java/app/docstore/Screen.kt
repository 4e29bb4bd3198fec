package app.docstore

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.docstoreimpl.createSchema
import app.docstoreimpl.newInstance

/**
 * Extends Transacter, so calls on the query groups below can be wrapped in one transaction.
 */
interface Screen : Transacter {
    val reducer: ElectronicConsentQueries
    val actions: DocumentGroupQueries
    val viewState: DocumentQueries
    val effects: FolderQueries
    val router: EditorRolesQueries
    val sideEffects: PdfInfoDao
    val dispatcher: DocumentEntityQueries
    val navigation: ValidatorDao

    companion object {
        // Schema used to create and migrate the database
        fun provideStateFlow(): SqlSchema<QueryResult.Value<Unit>> {
            // The same schema must serve both creation and migration, so bump its version with
            // every table change.
            return Screen::class.createSchema()
        }

        // Opens the database on the given driver with the column adapters of its tables
        fun createDocumentDatabase(
            driver: SqlDriver,
            documentRecordAdapter: DocumentRecord.Adapter,
            groupRecordAdapter: GroupRecord.Adapter,
            consentRecordAdapter: ConsentRecord.Adapter
        ): Screen {
            // Adapters are passed by position, so their order must match the parameters
            // newInstance declares.
            return Screen::class.newInstance(driver, documentRecordAdapter, groupRecordAdapter, consentRecordAdapter)
        }
    }
}
