/*
 * Maps folder ids to FolderType values and supplies the ids of the system folders. With
 * DocSyncConfig enabled those ids come from FolderRepository getters; otherwise they are looked up
 * by label in cachedFolders. observeFolders fills that cache from each emitted list, and
 * clearCache empties it. While no cached folder carries a needed label, the lookup throws
 * NoSuchElementException: isFolder turns this into false, but the public getters pass it on.
 * resolveFolderType walks up parent links through FolderStore and carries the type found so far.
 */
package app.folders3

import app.abtest.DocSyncConfig
import app.documents4.FolderType
import app.folderentries.FolderItem
import app.folderentries.FolderStore
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.KoinComponent

object FolderTypes : KoinComponent {

    /**
     * Always replaced as a whole list and never changed in place; it is read only when
     * DocSyncConfig is disabled.
     */
    private var cachedFolders: List<FolderItem> = emptyList()

    /**
     * These getters ask Koin again on every access. folderRepository and teamFolderRepository
     * resolve FolderStore with the same null qualifier, so both get the same binding.
     */
    private val folderNames: FolderRepository get() = getKoin().get(FolderRepository::class, null, null)
    private val folderRepository: FolderStore get() = getKoin().get(FolderStore::class, null, null)
    private val teamFolderRepository: FolderStore get() = getKoin().get(FolderStore::class, null, null)

    /**
     * Compared directly against folder ids: the kiosk id in resolveFolderType and toFolderType,
     * while the document group id is only handed out by its getter.
     */
    private const val KIOSK_FOLDER_ID = "KIOSK_FOLDER_ID"
    private const val DOCUMENT_GROUP_FOLDER_ID = "DOCUMENT_GROUP_FOLDER_ID"

    /**
     * The public entry point to resolveFolderType, where name is the id to start from;
     * resolveFolderType also calls back through it for each parent step.
     */
    fun fetchFolderType(
        parentId: String,
        name: String,
        defaultType: FolderType
    ): Single<FolderType> {
        return resolveFolderType(parentId, name, defaultType)
    }

    fun setCachedFolders(folders: List<FolderItem>) {
        cachedFolders = folders
    }

    /**
     * first throws NoSuchElementException when no cached folder has the type's label, for example
     * after clearCache or before observeFolders has emitted.
     */
    private fun findFolderName(type: FolderType): String {
        return cachedFolders.first { it.name == type.label }.id
    }

    /**
     * The id is passed as a lambda so that a failing lookup is called inside this try and counts
     * as no match.
     */
    private fun isFolder(id: String, folderName: () -> String): Boolean {
        return try {
            id == folderName()
        } catch (e: NoSuchElementException) {
            false
        }
    }

    fun getFolderTypeById(id: String): Single<FolderType> {
        // The flag is read here but its value is not used.
        DocSyncConfig.isEnabled()
        // Starts at id and walks up until a folder whose parentId equals the fixed string; the
        // starting default is UNKNOWN.
        return resolveFolderType("966", id, FolderType.UNKNOWN)
    }

    // Walks up through the parents until the one with parentId is reached.
    private fun resolveFolderType(
        parentId: String,
        currentId: String,
        defaultType: FolderType
    ): Single<FolderType> {
        // Each step looks up currentId and decides a type, then either stops when the folder's
        // parent equals parentId or recurses on the parent, passing the type found so far as the
        // new default. A failed lookup gives that default (UNKNOWN for the folder itself).
        return folderRepository.getFolder(currentId).flatMap { folderItem ->
            val resolvedType = when {
                // The first matching branch wins, and system ids are checked before folder names.
                // Because the recursion passes resolvedType only as the next default, a match
                // higher up replaces one found lower down. For example, a templates folder whose
                // parent is named with the TEAM_DOCUMENTS label resolves to TEAM_DOCUMENTS.
                isFolder(currentId) { getTemplatesFolderName() } -> FolderType.TEMPLATES
                isFolder(currentId) { getArchiveFolderName() } -> FolderType.ARCHIVE
                isFolder(currentId) { getDocumentsFolderName() } -> FolderType.DOCUMENTS
                isFolder(currentId) { getTrashFolderName() } -> FolderType.TRASH_BIN
                currentId == KIOSK_FOLDER_ID -> FolderType.KIOSK

                folderItem.name == FolderType.TEAM_DOCUMENTS.label -> {
                    FolderType.TEAM_DOCUMENTS
                }

                folderItem.name == FolderType.TEAM_TEMPLATES.label -> {
                    FolderType.TEAM_TEMPLATES
                }

                else -> defaultType
            }

            // This is the only stopping point. If the parentId is never reached, the walk goes on
            // until a getFolder call fails, and onErrorResumeNext then returns the type found so
            // far.
            if (folderItem.parentId == parentId) {
                Single.just(resolvedType)
            } else {
                // The nested call has its own onErrorResumeNext, so a failure while fetching the
                // parent gives the child's resolvedType, not the outer default.
                fetchFolderType(parentId, folderItem.parentId, resolvedType)
            }
        }.onErrorResumeNext { Single.just(defaultType) }
    }

    fun clearCache() {
        cachedFolders = emptyList()
    }

    /**
     * Each emitted list overwrites the cache as a side effect, so the cache is refreshed only
     * while someone is subscribed.
     */
    fun observeFolders(): Observable<List<FolderItem>> {
        return teamFolderRepository.getAllFolders()
            .map { folders ->
                setCachedFolders(folders)
                folders
            }
    }

    // The names the list screens use for the system folder ids below.
    val documentsFolderName: String @JvmName("documentsFolderNameValue") get() = getDocumentsFolderName()
    val templatesFolderName: String @JvmName("templatesFolderNameValue") get() = getTemplatesFolderName()
    val archiveFolderName: String @JvmName("archiveFolderNameValue") get() = getArchiveFolderName()
    /**
     * Functions returning the same ids as the getters below; rootFolderId is the documents folder
     * id.
     */
    fun rootFolderId(): String = getDocumentsFolderName()
    fun templatesFolderId(): String = getTemplatesFolderName()
    fun archiveFolderId(): String = getArchiveFolderName()
    fun trashFolderId(): String = getTrashFolderName()

    /**
     * With the flag on, the folder kinds map to FolderRepository getters as follows: archive to
     * getCurrentFolderId, documents to getSelectedFolderId, templates to getUserId and trash to
     * getRootFolderId.
     */
    fun getArchiveFolderName(): String {
        return if (DocSyncConfig.isEnabled()) {
            folderNames.getCurrentFolderId()
        } else {
            findFolderName(FolderType.ARCHIVE)
        }
    }

    fun getKioskFolderId(): String {
        return KIOSK_FOLDER_ID
    }

    fun getDocumentGroupFolderId(): String {
        return DOCUMENT_GROUP_FOLDER_ID
    }

    fun getDocumentsFolderName(): String {
        return if (DocSyncConfig.isEnabled()) {
            folderNames.getSelectedFolderId()
        } else {
            findFolderName(FolderType.DOCUMENTS)
        }
    }

    fun getTemplatesFolderName(): String {
        return if (DocSyncConfig.isEnabled()) {
            folderNames.getUserId()
        } else {
            findFolderName(FolderType.TEMPLATES)
        }
    }

    fun getTrashFolderName(): String {
        return if (DocSyncConfig.isEnabled()) {
            folderNames.getRootFolderId()
        } else {
            findFolderName(FolderType.TRASH_BIN)
        }
    }

    /**
     * Every call evaluates the getters again in this order, so if two of them return the same id,
     * the earlier type wins. With the flag off, a missing label throws here instead of falling
     * through to UNKNOWN.
     */
    fun toFolderType(folderName: String): FolderType {
        return when {
            folderName == getTemplatesFolderName() -> FolderType.TEMPLATES
            folderName == getArchiveFolderName() -> FolderType.ARCHIVE
            folderName == getDocumentsFolderName() -> FolderType.DOCUMENTS
            folderName == getTrashFolderName() -> FolderType.TRASH_BIN
            // Team types and the document group id never come from this function; they give
            // UNKNOWN.
            folderName == KIOSK_FOLDER_ID -> FolderType.KIOSK
            else -> FolderType.UNKNOWN
        }
    }

    /**
     * Only the four id getters count here, so the kiosk and document group ids are not treated as
     * system folders.
     */
    fun isSystemFolder(folderName: String): Boolean {
        return when (folderName) {
            getDocumentsFolderName(),
            getTemplatesFolderName(),
            getArchiveFolderName(),
            getTrashFolderName() -> true

            else -> false
        }
    }
}
