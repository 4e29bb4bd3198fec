package app.pages

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import app.bitmap.ScaleCalculator
import app.data.FrameworkPageAttributes
import app.data.PageInfo
import app.data.PageMetrics
import app.data.PdfFileInfo
import app.data.RenderQuality
import app.data.RenderStatus
import app.data.RenderedPageData
import io.reactivex.Observable
import pdfdata.PdfFileDataSource.PdfFileData
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The PDF files of the open document: lists their pages and renders a page to a bitmap with the
 * platform's PdfRenderer. Each file keeps one renderer until clear().
 */
class PageRendererSource {

    private val renderers = ConcurrentHashMap<File, PdfRenderer>()
    private var documents: List<PdfFileData> = emptyList()

    private fun rendererOf(file: File): PdfRenderer = renderers.getOrPut(file) { openPdfRenderer(file) }

    /**
     * One page per PDF page of the documents, in order; pageIndexOfTotal counts across all of
     * them.
     */
    fun loadPages(documents: List<PdfFileData>): List<PageInfo> {
        this.documents = documents
        val pages = ArrayList<PageInfo>()
        documents.forEach { document ->
            val renderer = rendererOf(document.file)
            synchronized(renderer) {
                for (index in 0 until renderer.pageCount) {
                    // A renderer keeps one page open at a time, so each page is closed after its
                    // size is read.
                    val size = renderer.openPage(index).use { PageMetrics(it.width, it.height) }
                    pages.add(
                        PageInfo(
                            pdfFileInfo = PdfFileInfo(document, renderer.pageCount),
                            pageIndex = index,
                            pageIndexOfTotal = pages.size,
                            pageAttributes = FrameworkPageAttributes(pageSize = size)
                        )
                    )
                }
            }
        }
        return pages
    }

    /**
     * Renders the page's PDF page at the quality's scale. A page without a PDF file fails with
     * IllegalArgumentException.
     */
    fun renderPage(info: PageInfo, quality: RenderQuality): Observable<RenderedPageData> =
        Observable.fromCallable {
            val file = requireNotNull(info.pdfFileInfo?.fileData?.file) { "Page ${info.id} has no PDF file" }
            val renderer = rendererOf(file)
            synchronized(renderer) {
                renderer.openPage(info.pageIndex).use { page ->
                    val size = ScaleCalculator.computeScaledSize(page, quality.scale)
                    val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    // A page whose size is still unknown takes it from the PDF page.
                    val pageInfo = if (info.pageAttributes.pageSize.isEmpty()) {
                        info.copy(pageAttributes = FrameworkPageAttributes(pageSize = PageMetrics(page.width, page.height), angle = info.pageAttributes.angle))
                    } else {
                        info
                    }
                    RenderedPageData(pageInfo, quality, bitmap, RenderStatus.Idle)
                }
            }
        }

    /**
     * The PDF the edited pages are exported to: the file of the first document loaded.
     */
    fun exportFile(): File = documents.firstOrNull()?.file
        ?: throw IllegalStateException("No document loaded")

    fun clear() {
        renderers.values.forEach { synchronized(it) { it.close() } }
        renderers.clear()
    }
}
