package app.docstore

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.documents.db.createDocumentDatabase
import app.documents.db.schema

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
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            // The same schema must serve both creation and migration, so bump its version with
            // every table change.
            get() = schema(Screen::class)

        // Opens the database on the given driver with the column adapters of its tables
        operator fun invoke(
            driver: SqlDriver,
            Document2Adapter: Document2.DocumentLoaders,
            DocumentEntityAdapter: DocumentEntity.DocumentEntityLoaders,
            DocumentGroupAdapter: DocumentGroup.DocumentGroupLoaders
        ): Screen {
            // Adapters are passed by position, so their order must match the parameters
            // createDocumentDatabase declares.
            return createDocumentDatabase(Screen::class, driver, Document2Adapter, DocumentEntityAdapter, DocumentGroupAdapter)
        }
    }
}
