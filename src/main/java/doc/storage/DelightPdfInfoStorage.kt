/*
 * Stores and reads PDF records for blueprint uploads through the PdfInfoDao taken from the
 * settings store, on the injected IO dispatcher. Each upload is kept as one PdfInfo row with its
 * relative path, blueprint path and update time. getPdfInfo builds the upload back from those
 * fields.
 */
package doc.storage

import app.dispatch.CoroutineDispatchers
import app.docstore.PdfInfo
import app.docstore.PdfInfoDao
import app.path.PathFactory
import app.settings.SettingsStore
import app.settings.asyncAllResults
import kotlinx.coroutines.withContext

internal class DelightPdfInfoStorage(private val database: SettingsStore,
                                     private val pathFactory: PathFactory,
                                     private val dispatcher: CoroutineDispatchers) : PdfInfoStorage {

    constructor(database: SettingsStore, pathFactory: PathFactory) : this(database, pathFactory, CoroutineDispatchers.default)

    /**
     * Taken from database.sync on first use, not when the object is built.
     */
    private val queries: PdfInfoDao by lazy { database.sync }

    override suspend fun updateOrInsert(upload: BlueprintUpload) {
        withContext(dispatcher.ioDispatcher) {
            // Insert-or-replace, so saving an upload whose id is already stored overwrites that
            // row.
            queries.insertOrReplacePdfInfo(PdfInfo(id = upload.id,
                    relativePdfPath = upload.path.relative,
                    updated = upload.updated,
                    blueprintPath = upload.path.blueprint))
        }
    }

    override suspend fun deletePdfInfo(ids: List<String>) {
        withContext(dispatcher.ioDispatcher) {
            queries.deletePdfInfo(ids)
        }
    }

    override suspend fun getPdfInfo(ids: List<String>): List<BlueprintUpload> {
        // asyncAllResults runs the query on the IO dispatcher itself, so this method needs no
        // withContext.
        return queries.getPdfInfo(ids).asyncAllResults(
                dispatcher.ioDispatcher).map {
            // Build the path from the stored relative path, then attach the stored blueprint path
            BlueprintUpload(
                    id = it.id, path = pathFactory.fromAbsolute(it.relativePdfPath).copy(blueprint = it.blueprintPath), updated = it.updated
            )
        }
    }
}
