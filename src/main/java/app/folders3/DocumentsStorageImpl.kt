package app.folders3

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.data.entity.FolderLocal
import com.meltadex.app.network.BelneZoTypeAdapter
import com.meltadex.app.network.response.json_attributes.UParentTypeAdapter
import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.BelneZo
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import app.abtest.SdlSyncConfig
import app.data.dao.DocumentDao
import localmapping.DocumentLocalMapper
import app.signing.role.RoleRepository
import doc.storage.EditorDocumentDataProvider
import search.DocumentSearchQuery
import app.session2.UserRepository
import emailchange.SocialiteRepository

/**
 * Serves documents from the local database when it is in use; otherwise only lookups by id
 * are supported and are resolved through the SDL document provider.
 */
class DocumentsStorageImpl(
    private val userRepository: UserRepository,
    private val localDocuments: DocumentDao,
    private val documentFiles: RoleRepository,
    private val sdlService: EditorDocumentDataProvider,
    private val documentMapper: DocumentLocalMapper,
    gson: Gson
) : DocumentRepository, SocialiteRepository {

    private val conditionalFieldDependencyType = object : TypeToken<ConditionalFieldDependency>() {}.type
    private val belneZoType = object : TypeToken<BelneZo>() {}.type

    /**
     * The copy keeps the injected Gson's settings and adds adapters only for
     * ConditionalFieldDependency and BelneZo, so raw SDL document JSON is parsed with them
     * while the shared instance stays unchanged.
     */
    private val typedGson = gson.newBuilder()
        .registerTypeAdapter(conditionalFieldDependencyType, UParentTypeAdapter())
        .registerTypeAdapter(belneZoType, BelneZoTypeAdapter(gson))
        .create()

    /**
     * Only lookups by id work in both modes; most other operations here are implemented only for
     * the local database.
     */
    override fun findByIds(ids: List<String>): f90.z<List<DocumentLocal>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            localDocuments.findByIds(ids)
        } else {
            fetchSdlDocuments(ids)
        }
    }

    override fun updateDocuments(documents: List<DocumentLocal>) {
        if (SdlSyncConfig.useLocalDatabase()) {
            localDocuments.deleteDocuments(documents)
        } else {
            TODO("DocumentsStorageImpl deleteDocs")
        }
    }

    override fun deleteDocument(folderId: String): f90.b_2 {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // The delete is subscribed on the scheduler from da0.a_2.c() so it does not run on the
            // caller's thread.
            localDocuments.deleteDocumentsInFolderExceptBlueprint(folderId).F(da0.a_2.c())
        } else {
            TODO("DocumentsStorageImpl deleteDocsInFolderExceptBlueprint")
        }
    }

    override fun countDocuments(folderId: String): f90.s<Int> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // The count is deferred, so the DAO is queried on each subscription and on the
            // scheduler from da0.a_2.c().
            f90.s.Y { localDocuments.countDocuments(folderId) }.B0(da0.a_2.c())
        } else {
            TODO("DocumentsStorageImpl deleteDocsInFolder")
        }
    }

    override fun insertDocuments(documents: List<DocumentLocal>): f90.s<List<Long>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            f90.s.Y { localDocuments.insertDocuments(documents) }.B0(da0.a_2.c())
        } else {
            TODO("DocumentsStorageImpl insert")
        }
    }

    override fun deleteAllDocuments(): f90.b_2 {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // A missing user is not an error here: NoUserFoundException is swallowed so the delete
            // completes with nothing removed.
            userRepository.loadUserWithDefault().Q { user ->
                localDocuments.deleteAllDocuments(user.id)
            }.z { it is NoUserFoundException }
        } else {
            // Without the local database there is nothing stored locally, so this completes at
            // once.
            f90.b_2.i()
        }
    }

    override fun isRegisteredViaSocialite(): f90.s<Boolean> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // True when any document in the documents folder is still waiting on a signature, from
            // the signer or from others; an empty folder gives false.
            getDocumentsByFolder(FolderTypes.documentsFolderName).h0 { documents ->
                documents.any { document ->
                    document.signingStatus == "Waiting for me" ||
                        document.signingStatus == "Waiting for others"
                }
            }
        } else {
            TODO("DocumentsStorageImpl isNotCompleteDocumentsPresent")
        }
    }

    override fun deleteDocuments(documents: List<DocumentLocal>) {
        if (SdlSyncConfig.useLocalDatabase()) {
            // delete documents and their roles
            localDocuments.deleteDocuments(documents)
            // Role contacts are cleared per document after the rows are deleted, so each deleted
            // document leaves no role contacts behind.
            documents.forEach { document ->
                documentFiles.clearRoleContacts(document.id)
            }
        } else {
            TODO("DocumentsStorageImpl deleteDocsWithRoles")
        }
    }

    override fun getDocument(documentId: String): DocumentLocal {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // Blocks the calling thread until the document is loaded.
            localDocuments.getDocument(documentId).g()
        } else {
            TODO("DocumentsStorageImpl getDocumentByIdBlocking")
        }
    }

    override fun getDocumentsByFolder(folderId: String): f90.s<List<DocumentLocal>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            userRepository.loadUserWithDefault().V { user ->
                localDocuments.getDocumentsByFolder(folderId, user.id)
            }
        } else {
            TODO("DocumentsStorageImpl getDocumentsList")
        }
    }

    override fun getDocumentsByOwner(folderId: String): f90.s<List<DocumentLocal>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // Returns documents of this folder and user that match the flag true and the
            // pending-upload status name.
            userRepository.loadUserWithDefault().V { user ->
                localDocuments.getUnsyncedDocuments(
                    folderId,
                    user.id,
                    true,
                    DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName
                )
            }
        } else {
            TODO("DocumentsStorageImpl getUnsyncedDocuments")
        }
    }

    override fun getAllDocuments(): f90.s<List<DocumentLocal>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // Only documents marked available offline for the current or default user are
            // returned.
            userRepository.loadUserWithDefault().M { user ->
                localDocuments.getAvailableOffline(user.id, true).W()
            }
        } else {
            TODO("DocumentsStorageImpl getDocumentAvailableOffline")
        }
    }

    override fun searchDocuments(query: String): f90.s<List<DocumentLocal>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            localDocuments.search(DocumentSearchQuery(query)).W()
        } else {
            TODO("DocumentsStorageImpl getDocuments")
        }
    }

    override fun findDocument(documentId: String): f90.z<DocumentLocal> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            localDocuments.getDocument(documentId)
        } else {
            getDocumentFromSdl(documentId)
        }
    }

    override fun updateDocument(document: DocumentLocal) {
        if (SdlSyncConfig.useLocalDatabase()) {
            localDocuments.updateDocument(document)
        } else {
            TODO("DocumentsStorageImpl updateDoc")
        }
    }

    override fun countDocumentsInFolders(folders: List<FolderLocal>): f90.s<List<Int>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // Folders are counted one by one and collected into a list; with no folders the result
            // is an empty list.
            f90.s.Z(folders).M { folder -> countDocuments(folder.id) }.L0().W()
        } else {
            TODO("DocumentsStorageImpl deleteDocumentsInFolders")
        }
    }

    override fun getFilteredDocumentIds(
        folderId: String,
        ids: List<String>,
        excludedIds: List<String>
    ): f90.s<List<String>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            userRepository.loadUserWithDefault().V { user ->
                localDocuments.getDocumentIdsDifferentTo(folderId, user.id, ids, excludedIds)
            }
        } else {
            TODO("DocumentsStorageImpl getDocumentIdsDifferentTo")
        }
    }

    override fun countFilteredDocuments(folderId: String, ids: List<String>): f90.s<Int> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            // The count is whatever the DAO delete call returns for these ids in the folder of the
            // current or default user.
            userRepository.loadUserWithDefault().h0 { user ->
                localDocuments.deleteDocumentsByIds(folderId, user.id, ids)
            }
        } else {
            TODO("DocumentsStorageImpl deleteDocumentsByIds")
        }
    }

    override fun removeDocumentsInFolder(folderId: String, ids: List<String>): f90.b_2 {
        return if (SdlSyncConfig.useLocalDatabase()) {
            userRepository.loadUserWithDefault().Q { user ->
                localDocuments.deleteDocumentsExcept(folderId, user.id, ids)
            }
        } else {
            TODO("DocumentsStorageImpl deleteDocumentsByIdsExceptBlueprint")
        }
    }

    override fun getDocumentsToSync(): f90.s<List<DocumentLocal>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            userRepository.loadUserWithDefault().V { user ->
                localDocuments.getAllDocuments(user.id)
            }
        } else {
            TODO("DocumentsStorageImpl getAllDocuments")
        }
    }

    override fun getDocumentIds(folderId: String): f90.s<List<String>> {
        return if (SdlSyncConfig.useLocalDatabase()) {
            userRepository.loadUserWithDefault().V { user ->
                localDocuments.getDocumentIds(folderId, user.id)
            }
        } else {
            TODO("DocumentsStorageImpl getAllDocumentsId")
        }
    }

    private fun getDocumentFromSdl(documentId: String): f90.z<DocumentLocal> {
        // Fails when the provider returns no documents, because first() throws on an empty list.
        return fetchSdlDocuments(listOf(documentId)).G { documents ->
            documents.first()
        }
    }

    /**
     * Each id is resolved by a separate provider call inside one deferred block, so the calls run
     * only on subscription and one failing id fails the whole list.
     */
    private fun fetchSdlDocuments(ids: List<String>): f90.z<List<DocumentLocal>> {
        return userRepository.getUserOrDefault().y { user ->
            jb0.c {
                ids.map { id ->
                    sdlService.getDocument(id)
                }
            }.G { documents ->
                documents.map { document ->
                    val localDocument = document.document
                    // Fields the SDL record lacks are passed as defaults: an empty string for a
                    // null originator email or sign group hash, and the fourth flag is true only
                    // when the hash is non-empty.
                    documentMapper.toDocumentLocal(
                        typedGson.fromJson(localDocument.rawJson, Document::class.java),
                        localDocument.originatorEmail ?: "",
                        document.signGroupHash ?: "",
                        user.primaryEmail,
                        document.signGroupHash.isNullOrEmpty().not(),
                        false,
                        localDocument.name,
                        false,
                        localDocument.originatorUserId
                    )
                }
            }
        }
    }
}
