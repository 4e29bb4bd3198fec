/*
 * Routes every document lookup, write and count either to the local document DAO or to the SDL
 * editor provider, according to SdlSyncConfig.isEnabled(). The flag is read each time a method is
 * called, so a stream that has already been built keeps the branch that was chosen when it was
 * built. In local mode most queries first resolve the current user through userRepository and then
 * scope the DAO query to that user's id. In SDL mode only id lookups return data: they fetch
 * through editorDocumentDataProvider and parse the raw JSON with typedGson. Every other method
 * returns an empty list, zero, false or an already completed result. The write methods update,
 * updateMany and insert lock on this instance, so insert's read-then-write check cannot interleave
 * with an update.
 */
package app.folders3

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.data.entity.FolderLocal
import com.meltadex.app.network.FieldInviteTypeAdapter
import com.meltadex.app.network.response.json_attributes.UParentTypeAdapter
import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import app.abtest.SdlSyncConfig
import app.data.dao.DocumentDao
import localmapping.DocumentLocalMapper
import app.signing.role.RoleRepository
import doc.storage.EditorDocumentDataProvider
import search.DocumentSearchQuery
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle
import app.session2.UserRepository
import emailchange.SocialiteRepository

/**
 * Serves documents from the local database when it is in use; otherwise only lookups by id
 * are supported and are resolved through the SDL document provider.
 */
class DocumentsStorageImpl(
    private val userRepository: UserRepository,
    private val localDocuments: DocumentDao,
    private val roleRepository: RoleRepository,
    private val editorDocumentDataProvider: EditorDocumentDataProvider,
    private val documentMapper: DocumentLocalMapper,
    gson: Gson
) : DocumentRepository, SocialiteRepository {

    /**
     * TypeToken captures the full Type object that registerTypeAdapter needs as its key.
     */
    private val conditionalFieldDependencyType = object : TypeToken<ConditionalFieldDependency>() {}.type
    private val fieldInviteType = object : TypeToken<FieldInvite>() {}.type

    /**
     * newBuilder copies the injected Gson's configuration, so the two adapters are added only to
     * this copy and the injected instance is left unchanged; typedGson is used only when parsing
     * SDL documents.
     */
    private val typedGson = gson.newBuilder()
        .registerTypeAdapter(conditionalFieldDependencyType, UParentTypeAdapter())
        .registerTypeAdapter(fieldInviteType, FieldInviteTypeAdapter(gson))
        .create()

    /**
     * Only lookups by id work in both modes; while the local database is not in use the other
     * operations find nothing stored there and store nothing.
     */
    override fun findByIds(ids: List<String>): Single<List<DocumentLocal>> {
        // The branch is fixed when findByIds is called, not when the returned Single is
        // subscribed.
        return if (!SdlSyncConfig.isEnabled()) {
            localDocuments.observeByIds(ids)
        } else {
            fetchSdlDocuments(ids)
        }
    }

    /**
     * The call runs synchronously on the caller's thread, and the lock is held for the whole
     * batch, so insert cannot run its offline check partway through the loop.
     */
    override fun updateMany(documents: List<DocumentLocal>) {
        if (!SdlSyncConfig.isEnabled()) {
            synchronized(this) { documents.forEach { localDocuments.update(it) } }
        } else {
            // Nothing is stored in the local database while it is not in use.
        }
    }

    override fun deleteById(folderId: String): Completable {
        return if (!SdlSyncConfig.isEnabled()) {
            // The delete is subscribed on the io scheduler so it does not run on the caller's
            // thread.
            localDocuments.deleteFolderExceptBlueprint(folderId).subscribeOn(Schedulers.io())
        } else {
            Completable.complete()
        }
    }

    override fun countByOwnerId(folderId: String): Observable<Int> {
        return if (!SdlSyncConfig.isEnabled()) {
            // The count is deferred, so the DAO is queried on each subscription and on the io
            // scheduler.
            Observable.fromCallable { localDocuments.deleteByFolderId(folderId) }.subscribeOn(Schedulers.io())
        } else {
            Observable.just(0)
        }
    }

    override fun insert(documents: List<DocumentLocal>): Observable<List<Long>> {
        return if (!SdlSyncConfig.isEnabled()) {
            Observable.fromCallable {
                // A copy stored as kept offline is not overwritten by one that is not (a listing
                // read before the switch was set); the check and the write run under update's lock.
                synchronized(this) {
                    // blockingGet is safe to call here because fromCallable runs on the io
                    // scheduler. Example: the incoming list holds A with availableOffline false
                    // and B with availableOffline true, and A is already stored with
                    // availableOffline true; offline becomes [A], so only B is written.
                    val offline = localDocuments.observeByIds(documents.map { it.id }).blockingGet().filter { it.availableOffline }.map { it.id }
                    localDocuments.insertAll(documents.filter { it.availableOffline || it.id !in offline })
                }
            }.subscribeOn(Schedulers.io())
        } else {
            Observable.just(emptyList())
        }
    }

    /**
     * NoUserFoundException is turned into completion, so a missing user counts as nothing to
     * delete; any other error still reaches the subscriber.
     */
    override fun deleteAll(): Completable {
        return if (!SdlSyncConfig.isEnabled()) {
            userRepository.loadUserWithDefault().flatMapCompletable { user ->
                localDocuments.deleteBlueprintsByUserLocalId(user.id)
            }.onErrorComplete { it is NoUserFoundException }
        } else {
            Completable.complete()
        }
    }

    override fun isRegisteredViaSocialite(): Observable<Boolean> {
        return if (!SdlSyncConfig.isEnabled()) {
            // Emits true when at least one document in the documents folder has either of the two
            // listed signing statuses. A new value is emitted each time the user stream emits.
            observeByFolder(FolderTypes.getDocumentsFolderName()).map { documents ->
                documents.any { document ->
                    document.signingStatus == "Waiting for me" ||
                        document.signingStatus == "Waiting for others"
                }
            }
        } else {
            Observable.just(false)
        }
    }

    /**
     * Unlike update, this runs without the instance lock. The role contacts of each document are
     * cleared one by one, only after the DAO delete has returned.
     */
    override fun delete(documents: List<DocumentLocal>) {
        if (!SdlSyncConfig.isEnabled()) {
            // delete documents and their roles
            localDocuments.deleteAll(documents)
            documents.forEach { document ->
                roleRepository.clearRoleContacts(document.id)
            }
        } else {
            // Nothing is stored in the local database while it is not in use.
        }
    }

    /**
     * This blocks the calling thread, and any error from the Single is rethrown here by
     * blockingGet.
     */
    override fun getById(documentId: String): DocumentLocal {
        return if (!SdlSyncConfig.isEnabled()) {
            localDocuments.observeById(documentId).blockingGet()
        } else {
            getDocumentFromSdl(documentId).blockingGet()
        }
    }

    override fun observeByFolder(folderId: String): Observable<List<DocumentLocal>> {
        return if (!SdlSyncConfig.isEnabled()) {
            // flatMapSingle runs one folder query for each user emission and merges the results
            // into one stream.
            userRepository.loadUserWithDefault().flatMapSingle { user ->
                localDocuments.observeByFolderAndUser(folderId, user.id)
            }
        } else {
            Observable.just(emptyList())
        }
    }

    override fun getDocumentsByOwner(folderId: String): Observable<List<DocumentLocal>> {
        return if (!SdlSyncConfig.isEnabled()) {
            // The folder and user filters are narrowed further by the flag true and the
            // PENDING_UPLOAD status name.
            userRepository.loadUserWithDefault().flatMapSingle { user ->
                localDocuments.observeByFolderUserOfflineStatus(
                    folderId,
                    user.id,
                    true,
                    DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName
                )
            }
        } else {
            Observable.just(emptyList())
        }
    }

    override fun getUnsynced(): Observable<List<DocumentLocal>> {
        return if (!SdlSyncConfig.isEnabled()) {
            // Here the DAO result is turned into an Observable and merged with flatMap, which
            // gives the same per-user pattern as the flatMapSingle methods.
            userRepository.loadUserWithDefault().flatMap { user ->
                localDocuments.observeOfflineByUser(user.id, true).toObservable()
            }
        } else {
            Observable.just(emptyList())
        }
    }

    override fun observeByPartialId(query: String): Observable<List<DocumentLocal>> {
        return if (!SdlSyncConfig.isEnabled()) {
            // This query is not scoped to the current user, unlike observeAll.
            localDocuments.observeByQuery(DocumentSearchQuery(query)).toObservable()
        } else {
            Observable.just(emptyList())
        }
    }

    override fun findDocument(documentId: String): Single<DocumentLocal> {
        return if (!SdlSyncConfig.isEnabled()) {
            localDocuments.observeById(documentId)
        } else {
            getDocumentFromSdl(documentId)
        }
    }

    // Same lookup as findDocument: the local row, or the SDL document when the database is off.
    override fun findById(documentId: String): Single<DocumentLocal> = findDocument(documentId)

    override fun observeByOwnerId(userId: String): Observable<List<DocumentLocal>> {
        return if (!SdlSyncConfig.isEnabled()) {
            // The owner id comes from the caller and is not looked up through userRepository.
            localDocuments.observeByUser(userId).toObservable()
        } else {
            Observable.just(emptyList())
        }
    }

    override fun update(document: DocumentLocal) {
        if (!SdlSyncConfig.isEnabled()) {
            // Uses the same lock as updateMany and insert.
            synchronized(this) { localDocuments.update(document) }
        } else {
            // Nothing is stored in the local database while it is not in use.
        }
    }

    override fun countByFolders(folders: List<FolderLocal>): Observable<List<Int>> {
        return if (!SdlSyncConfig.isEnabled()) {
            // concatMap handles one folder at a time and keeps the input order, so index i of the
            // result holds the count for folders[i]. toList emits only once every per-folder
            // stream has completed. For example, folders [f1, f2] yield [count(f1), count(f2)].
            Observable.fromIterable(folders).concatMap { folder -> countByOwnerId(folder.id) }.toList().toObservable()
        } else {
            // One zero per folder keeps the list the same size as the input, so callers that index
            // by position still line up.
            Observable.just(folders.map { 0 })
        }
    }

    override fun observeFilteredDocumentsIds(
        folderId: String,
        ids: List<String>,
        excludedIds: List<String>
    ): Observable<List<String>> {
        return if (!SdlSyncConfig.isEnabled()) {
            userRepository.loadUserWithDefault().flatMapSingle { user ->
                localDocuments.observeIdsByFolderUserExcludingJson(folderId, user.id, ids, excludedIds)
            }
        } else {
            Observable.just(emptyList())
        }
    }

    override fun observeFilteredDocumentsCount(folderId: String, ids: List<String>): Observable<Int> {
        return if (!SdlSyncConfig.isEnabled()) {
            // The DAO call runs synchronously inside map, on whichever thread the user stream
            // emits on.
            userRepository.loadUserWithDefault().map { user ->
                localDocuments.deleteInFolderByUserAndIds(folderId, user.id, ids)
            }
        } else {
            Observable.just(0)
        }
    }

    override fun removeInFolder(folderId: String, ids: List<String>): Completable {
        return if (!SdlSyncConfig.isEnabled()) {
            // The user is resolved first, so the removal is limited to that user's rows in the
            // folder.
            userRepository.loadUserWithDefault().flatMapCompletable { user ->
                localDocuments.deleteInFolderExceptBlueprint(folderId, user.id, ids)
            }
        } else {
            Completable.complete()
        }
    }

    override fun observeAll(): Observable<List<DocumentLocal>> {
        return if (!SdlSyncConfig.isEnabled()) {
            userRepository.loadUserWithDefault().flatMapSingle { user ->
                localDocuments.observeByUser(user.id)
            }
        } else {
            Observable.just(emptyList())
        }
    }

    override fun observeIdsByOwnerId(folderId: String): Observable<List<String>> {
        return if (!SdlSyncConfig.isEnabled()) {
            userRepository.loadUserWithDefault().flatMapSingle { user ->
                localDocuments.observeIdsByFolderAndUser(folderId, user.id)
            }
        } else {
            Observable.just(emptyList())
        }
    }

    /**
     * first() relies on fetchSdlDocuments returning one document for each requested id; an error
     * from the fetch passes through unchanged.
     */
    private fun getDocumentFromSdl(documentId: String): Single<DocumentLocal> {
        return fetchSdlDocuments(listOf(documentId)).map { documents ->
            documents.first()
        }
    }

    /**
     * getUserOrDefault supplies the user whose primaryEmail goes into every mapped document.
     * Inside rxSingle the provider is called for each id in turn, so the output keeps the order
     * and size of ids. If any single fetch fails, the whole Single fails.
     */
    private fun fetchSdlDocuments(ids: List<String>): Single<List<DocumentLocal>> {
        return userRepository.getUserOrDefault().flatMap { user ->
            rxSingle {
                // The calls run one after another, not in parallel, so the total time grows with
                // the number of ids.
                ids.map { id ->
                    editorDocumentDataProvider.getDocument(id)
                }
            }.map { documents ->
                documents.map { document ->
                    val localDocument = document.document
                    // Fields the SDL record lacks are passed as defaults: an empty string for a
                    // null originator email or PDF path, and the fifth argument is true only
                    // when the path is non-empty.
                    documentMapper.toDocumentLocal(
                        typedGson.fromJson(localDocument.rawJson, Document::class.java),
                        localDocument.originatorEmail ?: "",
                        document.pdfPath ?: "",
                        user.primaryEmail,
                        document.pdfPath.isNullOrEmpty().not(),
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
