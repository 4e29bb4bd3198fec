package app.document9

import app.abtest.SdlSyncConfig
import app.folders3.DocumentRepository
import app.pages.PageEditor
import com.meltadex.app.data.entity.DocumentLocal
import doc.storage.BlueprintDocumentManager
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

/**
 * Component for creating PDF documents.
 *
 * For each value of [PageEditor.exportPdf] it either renames the local
 * document and marks it for upload, or creates the document through [localDao].
 */
class PdfDocumentCreator(
        private val documentRepository: DocumentRepository,
        private val fileStore: PageEditor,
        private val localDao: BlueprintDocumentManager,
) {
    /**
     * Creates a PDF document named [newName] from [documentId].
     */
    fun createPdfWithFallback(
            documentId: String,
            newName: String,
    ): Completable {
        // Creation runs after the page editor's PDF export, and the local-sync flag is read at
        // that point, not at call time.
        return fileStore
                .exportPdf()
                .flatMapCompletable {
                    if (SdlSyncConfig.isEnabled()) {
                        createPdfFlow(documentId, newName)
                    } else {
                        // Without local sync the document is created through the suspend manager,
                        // wrapped as a Completable.
                        rxCompletable {
                            localDao.createDocument(documentId, newName)
                        }
                    }
                }
    }

    /**
     * Renames the local document to [newName], unless it is blank,
     * and marks it as pending upload.
     */
    private fun createPdfFlow(
            documentId: String,
            newName: String,
    ): Completable {
        // Renaming keeps the old name for a blank newName; the pending-upload status is set either
        // way.
        return documentRepository
                .findById(documentId)
                .map { doc ->
                    documentRepository.update(
                            doc.copy(
                                    name = if (newName.isBlank()) doc.name else newName,
                                    uploadStatus = DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName,
                            )
                    )
                }
                .ignoreElement()
    }
}
