/*
 * Builds a DocumentLocal for a local PDF path, stamped with the current or default user's id and
 * primary email and the page count read from the file, then stores it. persistDocument inserts it
 * through the document repository. When SdlSyncConfig is off, a BlueprintDocument copy is also
 * saved to the blueprint manager through a coroutine bridged into Rx. create2 is the public entry,
 * and with the config off the PDF is opened twice, once for each page count.
 */
package app.documentsync

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.abtest.SdlSyncConfig
import app.folders3.DocumentId
import app.folders3.DocumentRepository as DocumentService
import app.session2.UserRepository as UserService
import com.meltadex.app.data.entity.DocumentLocal
import doc.storage.BlueprintDocument
import doc.storage.BlueprintDocumentManager
import io.reactivex.Single
import java.io.File
import kotlinx.coroutines.rx2.rxCompletable

class DocumentLocalCreator(
    private val documentService: DocumentService,
    private val userService: UserService,
    private val localStore: BlueprintDocumentManager,
) {

    fun create2(
        id: String,
        folderId: String,
        file: String,
        name: String
    ): Single<DocumentLocal> = createFromUser(id, folderId, file, name)

    private fun createFromUser(
        id: String,
        folderId: String,
        file: String,
        name: String
    ): Single<DocumentLocal> = userService
        .getUserOrDefault()
        .map { user ->
            DocumentLocal.create(
                id = DocumentId(id),
                title = name,
                folderID = folderId,
                docUrl = file,
                userID = user.id,
                ownerEmail = user.primaryEmail,
                pageCount = file.countPdfPages()
            )
        }
        .flatMap { documentLocal ->
            if (SdlSyncConfig.isEnabled()) {
                // With the config on only the repository insert runs and no blueprint copy is
                // written.
                persistDocument(documentLocal)
            } else {
                persistDocument(documentLocal).flatMap { saveBlueprintDocument(it, file) }
            }
        }

    /**
     * Opens the file on the calling thread and throws if the path is missing or not a readable
     * PDF. The file descriptor is closed whether or not reading succeeds.
     */
    private fun String.countPdfPages(): Int {
        // Called from inside map and flatMap lambdas, so an exception thrown here reaches
        // subscribers as an error of the returned Single.
        val pfd = ParcelFileDescriptor.open(File(this), ParcelFileDescriptor.MODE_READ_ONLY)
        try {
            // If the renderer cannot be built, the finally block still closes the descriptor
            // before the exception leaves.
            val renderer = PdfRenderer(pfd)
            val pageCount = renderer.pageCount
            renderer.close()
            return pageCount
        } finally {
            pfd.close()
        }
    }

    /**
     * firstOrError fails with NoSuchElementException if the insert completes without emitting;
     * whatever the insert emits is dropped and the original DocumentLocal is passed on.
     */
    private fun persistDocument(
        documentLocal: DocumentLocal
    ): Single<DocumentLocal> = documentService
        .insert(listOf(documentLocal))
        .firstOrError()
        .map { documentLocal }

    /**
     * Null optional fields become empty strings, and localUserId fills both the userId and
     * localUserId fields of the entity.
     */
    private fun toEntity(
        document: DocumentLocal,
        pages: Int
    ) = BlueprintDocument(
        documentId = document.id,
        folderId = document.folderId.orEmpty(),
        userId = document.localUserId.orEmpty(),
        documentName = document.name,
        ownerEmail = document.ownerEmail.orEmpty(),
        updated = document.updated,
        path = document.documentPath.orEmpty(),
        pageCount = pages,
        localUserId = document.localUserId.orEmpty(),
        created = document.created,
        jsonData = document.jsonData.orEmpty(),
    )

    private fun saveBlueprintDocument(
        documentLocal: DocumentLocal,
        file: String
    ): Single<DocumentLocal> {
        val pages = file.countPdfPages()
        val entity = toEntity(documentLocal, pages)
        // The suspend save runs only when the Completable is subscribed; once it completes, the
        // same DocumentLocal is emitted.
        return rxCompletable { localStore.saveBlueprint(entity) }
            .andThen(Single.just(documentLocal))
    }
}
