/*
 * Keeps LocalSubfolder records in a database through query objects taken lazily from
 * SettingsStore, and maps them to and from Folder2 rows. Every write runs inside withContext on
 * the configured I/O dispatcher, and reads hand that dispatcher to asyncAllResults or
 * asyncSingleResult. Removing unknown subfolders is the one operation that reaches past the folder
 * table: it also clears documents, PDF info and grouped rows tied to the stale folders.
 */
package storage.subfolder

import app.dispatch.CoroutineDispatchers
import app.docstore.DocumentEntityQueries
import app.docstore.DocumentGroupQueries
import app.docstore.DocumentQueries
import app.docstore.Folder2
import app.docstore.FolderQueries
import app.docstore.PdfInfoDao
import app.settings.SettingsStore
import app.settings.asyncAllResults
import app.settings.asyncSingleResult
import kotlinx.coroutines.withContext
import mz.LocalSubfolder

class DelightSubfolderStorage(
    settings: SettingsStore,
    private val config: CoroutineDispatchers
) : SubfolderStorage {

    /**
     * Uses CoroutineDispatchers.default when no dispatcher set is passed in.
     */
    constructor(settings: SettingsStore) : this(settings, CoroutineDispatchers.default)

    /**
     * Lazy, so building the storage touches no query object until a method first needs it.
     */
    private val subfolderDao: FolderQueries by lazy { settings.accounts }
    private val folderDao: DocumentEntityQueries by lazy { settings.appInfo }
    private val fileDao: DocumentQueries by lazy { settings.profiles }
    private val itemDao: DocumentGroupQueries by lazy { settings.preferences }
    private val shareDao: PdfInfoDao by lazy { settings.sync }

    override suspend fun updateOrInsertSubfolders(subfolders: List<LocalSubfolder>) {
        withContext(config.ioDispatcher) {
            // One transaction wraps the whole batch, and an empty list inserts nothing.
            subfolderDao.transaction {
                subfolders.forEach { subfolder ->
                    subfolderDao.insertFolder(subfolder.toDbModel())
                }
            }
        }
    }

    override suspend fun deleteUnknownSubfolders(groupId: String, knownIds: List<String>) {
        withContext(config.ioDispatcher) {
            val deletes =
                subfolderDao.getUnknownSubfolders(groupId, knownIds).executeAsList()
            // With nothing stale found, the method skips the transaction, so not even
            // deleteFoldersNotIn runs.
            if (deletes.isNotEmpty()) {
                // Drop the stale folders together with everything stored for their documents
                subfolderDao.transaction {
                    // Document ids are read before deleteDocumentsInFolder, because the lookup
                    // would find nothing once those rows are gone.
                    val documentIds = fileDao.getDocument2sInFolder(deletes).executeAsList().map { it.id }
                    shareDao.deleteAllPdfInfo(documentIds)

                    // Filters by knownIds and groupId rather than by the looked-up list.
                    subfolderDao.deleteFoldersNotIn(knownIds, groupId)
                    folderDao.deleteByFolderIds(deletes)
                    fileDao.deleteDocumentsInFolder(deletes)
                    itemDao.deleteByFolderIds(deletes)
                }
            }
        }
    }

    override suspend fun renameSubfolder(id: String, name: String) {
        withContext(config.ioDispatcher) {
            subfolderDao.renameFolder(name, id)
        }
    }

    override suspend fun getSubfolders(parentId: String): List<LocalSubfolder> {
        return subfolderDao.getSubfolders(parentId).asyncAllResults(config.ioDispatcher)
            .map { it.toDomainModel() }
    }

    override suspend fun getSubfolder(id: String): LocalSubfolder {
        return subfolderDao.getSubfolder(id).asyncSingleResult(config.ioDispatcher)
            .toDomainModel()
    }

    override suspend fun deleteSubfolder(id: String) {
        withContext(config.ioDispatcher) {
            subfolderDao.deleteFolder(id)
        }
    }

    /**
     * docCount widens from Int to Long for the row.
     */
    private fun LocalSubfolder.toDbModel() = Folder2(
        id = id,
        parentId = parentId,
        ownerUserId = ownerUserId,
        name = name,
        created = created,
        isShared = isShared,
        docCount = docCount.toLong()
    )

    /**
     * Long.toInt keeps only the low 32 bits, so a stored count above Int.MAX_VALUE comes back
     * wrapped.
     */
    private fun Folder2.toDomainModel() = LocalSubfolder(
        id = id,
        ownerUserId = ownerUserId,
        parentId = parentId,
        name = name,
        created = created,
        isShared = isShared,
        docCount = docCount.toInt()
    )
}
