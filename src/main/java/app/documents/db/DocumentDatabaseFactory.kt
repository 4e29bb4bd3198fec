/*
 * Builds the document database. schema hands back the DocumentSchema singleton, which is used to
 * create or migrate the file. createDocumentDatabase wraps a driver and the three loader sets in
 * DocumentDatabaseImpl and returns it typed as Screen.
 */
package app.documents.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.docstore.Document2.DocumentLoaders
import app.docstore.DocumentEntity.DocumentEntityLoaders
import app.docstore.DocumentGroup.DocumentGroupLoaders
import app.docstore.Screen
import kotlin.reflect.KClass

fun schema(screenClass: KClass<Screen>): SqlSchema<QueryResult.Value<Unit>> =
    DocumentDatabaseImpl.DocumentSchema

/**
 * Each call builds a new instance with its own query objects over the given driver.
 */
fun createDocumentDatabase(
    screenClass: KClass<Screen>,
    driver: SqlDriver,
    documentLoaders: DocumentLoaders,
    documentEntityLoaders: DocumentEntityLoaders,
    documentGroupLoaders: DocumentGroupLoaders
): Screen = DocumentDatabaseImpl(
    driver = driver,
    documentLoaders = documentLoaders,
    documentEntityLoaders = documentEntityLoaders,
    documentGroupLoaders = documentGroupLoaders
)
