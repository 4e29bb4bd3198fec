package app.document.draft

import app.data.PageMetrics
import app.pages.PdfPageLoader
import doc.storage.BlueprintUploader
import io.reactivex.Single
import java.io.File
import kotlinx.coroutines.rx2.rxSingle
import pdfdata.PdfFileDataSource

/**
 * Pages of opened documents kept for the editor: the metrics of one page, and clearing them all.
 */
class PageCache(
    private val pageLoader: PdfPageLoader,
    private val fileDataSource: PdfFileDataSource,
    private val blueprintUploader: BlueprintUploader,
) {
    /**
     * Reads the size of a page from the document's local PDF file (the one the editor's download
     * stored, else the stored document's path); the renderer stays open.
     */
    fun loadPage(documentId: String, pageIndex: Int): Single<PageMetrics> =
        localFile(documentId).flatMap { file -> pageLoader.getPageSize(file, pageIndex) }

    /**
     * The document's local PDF file: the one the editor's download stored (for a document made on
     * this device, its blueprint file, as EditorDocumentDataProvider reads it), else the stored
     * document's path.
     */
    fun localFile(documentId: String): Single<File> =
        rxSingle { listOfNotNull(blueprintUploader.getPdfInfo(listOf(documentId)).firstOrNull()?.path?.let { it.blueprint ?: it.absolute }) }
            .flatMap { paths ->
                paths.firstOrNull()?.let { Single.just(File(it)) }
                    ?: fileDataSource.loadFileData(listOf(documentId)).firstOrError().map { files -> files.first().file }
            }

    /** Closes every renderer opened so far. */
    fun clear() {
        pageLoader.closeAll()
    }
}
