/*
 * Keeps locally cached documents, document groups and their page rows in step when entities are
 * deleted, moved or renamed. Each batch call first reads the page rows to split the ids by stored
 * type. Document ids then go to documentDao and blueprintUploader, group ids go to editorRoleDao,
 * and every id goes to the page rows. Moves launch three read-copy-insert jobs that run
 * concurrently in one scope and wait for all of them.
 */
package app.docgroup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import doc.storage.BlueprintUploader
import doc.storage.DocumentDao
import doc.storage.DocumentPageDao
import doc.storage.EditorRoleDao
import doc.storage.LocalDocumentEntity
import doc.storage.LocalDocumentEntity.Type.DOCUMENT
import doc.storage.LocalDocumentEntity.Type.DOCUMENT_GROUP

class CacheDocEntityManagerImp(
    private val localDocumentEntityDao: DocumentPageDao,
    private val documentDao: DocumentDao,
    private val editorRoleDao: EditorRoleDao,
    private val blueprintUploader: BlueprintUploader
) : DocEntityManager {

    /**
     * Ids whose page row is missing, or whose type is neither DOCUMENT nor DOCUMENT_GROUP, land in
     * neither list. Order follows what getPages returns.
     */
    private suspend fun collectDocAndDocGroupIds(entityIds: List<String>): Pair<List<String>, List<String>> {
        val entities: List<LocalDocumentEntity> = localDocumentEntityDao.getPages(entityIds)
        val docIds = mutableListOf<String>()
        val docGroupIds = mutableListOf<String>()

        entities.forEach {
            when (it.type) {
                DOCUMENT -> {
                    docIds.add(it.id)
                }

                DOCUMENT_GROUP -> {
                    docGroupIds.add(it.id)
                }

                else -> { /* not supported */
                }
            }
        }

        return docIds to docGroupIds
    }

    /**
     * Launches a child job that reads the role rows for these ids, sets folderId to parentId on
     * copies and writes them back with insertRoles. Callers join the returned Job.
     */
    private fun CoroutineScope.updateDocumentGroups(
        documentGroupIds: List<String>,
        parentId: String
    ) = launch {
        editorRoleDao.getRolesByDocument(documentGroupIds)
            .map { it.copy(folderId = parentId) }
            .also { editorRoleDao.insertRoles(it) }
    }

    /**
     * Same read-copy-insert job as above, but for the page rows, setting folderID.
     */
    private fun CoroutineScope.udpateEntities(
        entityIds: List<String>,
        parentId: String
    ) = launch {
        localDocumentEntityDao.getPages(entityIds)
            .map { it.copy(folderID = parentId) }
            .also { localDocumentEntityDao.insertPages(it) }
    }

    /**
     * Same read-copy-insert job for document rows, setting parentFolderID.
     */
    private fun CoroutineScope.updateDocuments(
        documentIds: List<String>,
        parentId: String
    ) = launch {
        documentDao.getDocumentsByIds(documentIds)
            .map { it.copy(parentFolderID = parentId) }
            .also { documentDao.insertDocuments(it) }
    }

    /**
     * Touches only the page table, leaving document, role and pdf data for this id as they are.
     */
    override suspend fun deleteEntity(entityId: String) {
        localDocumentEntityDao.deleteByDocument(entityId)
    }

    override suspend fun deleteEntities(entityIds: List<String>) {
        // The type split reads page rows, so it must run before deletePages below removes them.
        val (docIds, docGroupIds) = collectDocAndDocGroupIds(entityIds)

        documentDao.deleteDocuments(docIds)
        blueprintUploader.deletePdfInfo(docIds)

        editorRoleDao.deleteRoles(docGroupIds)

        localDocumentEntityDao.deletePages(entityIds)
    }

    override suspend fun moveEntities(entityIds: List<String>, fromFolder: String, toFolder: String) {
        // coroutineScope makes the launched jobs its children, so the call returns only after all
        // three finish, and a failure in one cancels the rest.
        coroutineScope {
            val (docIds, docGroupIds) = collectDocAndDocGroupIds(entityIds)

            joinAll(
                updateDocuments(docIds, toFolder),
                updateDocumentGroups(docGroupIds, toFolder),
                udpateEntities(entityIds, toFolder)
            )
        }
    }

    override suspend fun renameEntity(entityId: String, newName: String) {
        // first() throws NoSuchElementException when no page row exists for entityId.
        val entity: LocalDocumentEntity = localDocumentEntityDao.getPages(listOf(entityId)).first()

        // Only the table matching the type is updated; the page row's own fields stay unchanged.
        when (entity.type) {
            DOCUMENT -> {
                documentDao.updatePdfPath(entityId, newName)
            }

            DOCUMENT_GROUP -> {
                editorRoleDao.updateRole(entityId, newName)
            }

            else -> {
                /* not supported */
            }
        }
    }
}
