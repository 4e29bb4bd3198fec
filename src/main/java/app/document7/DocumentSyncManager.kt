package app.document7

import app.consent2.ConsentRepository
import app.document.mapping.DraftInviter
import app.documents4.CloudFolderDefaults
import app.folders3.DocumentIdLists
import app.folders3.DocumentRepository
import app.folders3.DocumentId
import app.util2.TextFileUtils
import com.google.gson.Gson
import com.meltadex.app.data.NothingToDelete
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import document2.HighlightRepository
import f90.b_2
import f90.s
import f90.z
import localmapping.DocumentLocalMapper

class DocumentSyncManager(
    private val api: HighlightRepository,
    private val localStore: DocumentRepository,
    private val remoteService: DraftInviter,
    private val factory: DocumentLocalMapper,
    private val cache: ConsentRepository,
    private val gson: Gson,
    private val uploader: RoutingSyncUseCase,
) {

    private fun fetchRemotePages(
        documentIds: List<String>,
        accessToken: String,
        groupId: String,
    ): s<List<String>> {
        // The returned stream always emits the ids passed in, not any value from the remote call.
        return remoteService.inviteRecipients(documentIds, groupId)
            .M { api.deleteHighlights(documentIds) }
            .C {
                // Per-document unsynced folders are deleted first, then the shared full-sync
                // directory, and only after the remote call and highlight deletion have both
                // completed.
                documentIds.forEach {
                    TextFileUtils.deleteFileOrDir(CloudFolderDefaults.unsyncedPath(documentId = it))
                }
                TextFileUtils.deleteFileOrDir(CloudFolderDefaults.directoryToDeleteFullSync)
            }
            .h0 { documentIds }
    }

    fun deleteDocument(documentId: String, availableOffline: Boolean): z<Unit> {
        // Only the availableOffline flag of the stored row is changed; no files or rows are
        // removed here.
        return localStore.findDocument(documentId)
            .G { it.copy(availableOffline = availableOffline) }
            .G { localStore.updateDocument(it) }
    }

    fun getDocumentFile(localDocumentId: String): b_2 {
        return localStore.getDocumentIds(localDocumentId)
    }

    fun deleteDocuments(
        documents: List<DocumentId>,
        accessToken: String,
        groupId: String,
    ): s<Unit> {
        // The ids are converted to strings once so the batch helper and the remote calls share the
        // same list.
        val documentIds = DocumentIdLists.toStrings(documents)
        return fetchPagesInBatches(documentIds, accessToken, groupId)
            .h0 { }
            .B0(da0.a_2.c())
    }

    fun fetchPagesInBatches(
        ids: List<String>,
        accessToken: String,
        groupId: String,
        isOfflineDocumentsRefresh: Boolean = false,
    ): s<List<String>> {
        // Loads the stored documents of a chunk one after another and deletes their local files
        val deleteLocalFiles = { chunk: List<String> ->
            s.l(chunk.map { localStore.findDocument(it).W() })
                .C { document -> document.documentPath?.let { TextFileUtils.deleteFileOrDir(it) } }
                .L0()
                .W()
        }
        // Ids are processed in chunks of at most 100, each chunk running its local file deletion,
        // local row removal and remote cleanup in order; 250 ids make chunks of 100, 100 and 50.
        val batches = ids
            .chunked(100)
            .map { chunk ->
                deleteLocalFiles(chunk)
                    .M {
                        // On an offline refresh the refresh-specific removal is used and its
                        // result converted before chaining; otherwise the plain removal runs.
                        if (isOfflineDocumentsRefresh)
                            localStore.removeDocumentsOnRefresh(accessToken, chunk).I()
                        else
                            localStore.removeDocuments(accessToken, chunk)
                    }
                    .M { fetchRemotePages(chunk, accessToken, groupId) }
            }
        // The batches are joined and the ids passed in are emitted only once every chunk
        // completes; a NothingToDelete error turns into an empty list rather than a failure.
        return s.l(batches)
            .L0()
            .W()
            .h0 { ids }
            .n0 { if (it is NothingToDelete) s.f0(emptyList<String>()) else s.H(it) }
    }

    fun fetchDocumentPages(
        accessToken: String,
        groupId: String,
    ): s<List<String>> {
        return localStore.documentsToSync()
            .h0 {
                it.map(DocumentLocal::id)
            }
            .M {
                removeExistingPages(it, accessToken, groupId)
            }
    }

    fun removeExistingPages(
        ids: List<String>,
        accessToken: String,
        groupId: String,
        isOfflineDocumentsRefresh: Boolean = false,
    ): s<List<String>> {
        return localStore.findByIds(accessToken)
            // stored ids that are not in the given list
            .h0 { it.minus(ids) }
            .M {
                fetchPagesInBatches(it, accessToken, groupId, isOfflineDocumentsRefresh)
            }
            .n0 { if (it is NothingToDelete) s.f0(emptyList<String>()) else s.H(it) }
    }

    fun saveDocument(
        document: Document,
        accessToken: String,
        userId: String,
        groupId: String,
        isOfflineDocumentsRefresh: Boolean = false,
    ): s<DocumentLocal> {
        return localStore.findDocument(document.id)
            .G {
                // Arguments are passed to the mapper in the same crossed order in both branches,
                // so a change must touch both calls together.
                factory.toDocumentLocal(
                    document = document,
                    userId = accessToken,
                    groupId = CloudFolderDefaults.rootPath(document.id),
                    role = groupId,
                    isShared = isOfflineDocumentsRefresh,
                    filesDir = userId,
                    availableOffline = it.availableOffline,
                    profileId = document.documentName
                )
            }
            .N {
                z.D {
                    factory.toDocumentLocal(
                        document = document,
                        userId = accessToken,
                        groupId = CloudFolderDefaults.rootPath(document.id),
                        role = groupId,
                        isShared = isOfflineDocumentsRefresh,
                        filesDir = userId,
                        profileId = document.documentName
                    )
                }
            }
            .B { loadDocumentsFromCache(listOf(it), accessToken, userId) }
            .M { s.f0(it.first()) }
    }
    fun loadDocumentsFromCache(
        documents: List<DocumentLocal>,
        accessToken: String,
        filesDir: String,
    ): s<List<DocumentLocal>> {
        // Stored documents are collected before the per-document sync, so the result lists those
        // documents even though each sync result is discarded.
        val updatedDocument = mutableListOf<DocumentLocal>()
        return cache.storeDocuments(documents)
            .M { localStore.insertDocuments(it) }
            .C { updatedDocument.addAll(documents) }
            .M { s.Z(documents) }
            .h0 { gson.fromJson(it.jsonData, Document::class.java) }
            .M { uploader.sync(it) }
            .L0()
            .W()
            .h0 { updatedDocument.toList() }
            .B0(da0.a_2.c())
    }

    fun syncDocuments(
        pages: List<Document>,
        accessToken: String,
        userId: String,
        groupId: String,
    ): s<List<DocumentLocal>> {
        return factory.toDocumentLocals(pages, accessToken, groupId, filesDir = userId)
            .M {
                loadDocumentsFromCache(it, accessToken, userId)
            }
    }

}
