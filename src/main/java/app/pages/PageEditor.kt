/*
 * Lets the user edit a document's pages (reorder, remove, add, rotate, replace images) and export
 * the result as a PDF, publishing rendered pages as Rx streams. Pages loaded by setDocuments sit
 * in pageList until the first access to pages copies them into an editable list and switches the
 * editor to local mode for good. Pages that have no pageChangesData are rendered by storage, while
 * pages with pageChangesData are decoded from their stored image through Glide and the page's
 * RotateTransformation. Each edit updates pages, refreshes or clears pageCache, and then writes
 * the changed pages to pageRepository under newDocumentId. So setDocuments must finish before any
 * edit, lookup or export that needs newDocumentId.
 */
package app.pages

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.util.SparseArray

import com.meltadex.editor_core.engine.LastPageCannotBeRemoved
import com.meltadex.editor_core.engine.NewOrderCapacityMoreThanInitial
import com.meltadex.editor_core.engine.OperationNotSupported
import com.meltadex.editor_core.engine.PageNotFound

import app.bitmap.RotateTransformation
import app.bitmap.ScaleCalculator
import files.BitmapStorage
import app.logging.Log2
import app.data.DocumentInfo
import app.data.DocumentPageInfo
import app.data.FrameworkPageAttributes
import app.data.PageChangesData
import app.data.PageInfo
import app.data.PageMetrics
import app.data.RenderQuality
import app.data.RenderStatus
import app.data.RenderedPageData
import app.data.UploadSession
import app.data.addAngles
import app.pages2.PageRepository
import app.util2.singleFromLazy as callSingleSafely
import com.bumptech.glide.Glide
import app.util2.replaceAllElements
import app.util2.toObservable
import app.util2.toSingle

import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import pdfdata.DocumentPages
import pdfdata.PendingLinkStore
import pdfdata.PdfFileDataSource

import java.io.FileOutputStream

import kotlin.jvm.internal.Ref

class PageEditor(
    private val context: Context,
    private val storage: PageRendererSource,
    private val pageRepository: PageRepository
) : ViewModel(), PageSource, DeepLinkState, DocumentPages, PendingLinkStore {

    companion object {
        private val TAG = PageEditor::class.java.simpleName
    }

    /**
     * Guards setDocuments so that only its first call loads documents; later calls complete
     * without doing anything.
     */
    private var localModeSet = false
    private var localMode = false
    /**
     * Set from the first document in setDocuments. When true, exportPdf fails and getDocumentInfo
     * returns data instead of null.
     */
    private var restricted: Boolean = false
    /**
     * Assigned only in setDocuments; any persisting call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var newDocumentId: String
    private val pageCache: PageCache = PageCache(this)

    /**
     * Pages as loaded from storage. Once local mode starts, only the pages copy is edited and this
     * list stays as loaded.
     */
    private val pageList = ArrayList<PageInfo>()

    // The first access copies the loaded pages and switches the editor to local mode.
    private val pages: MutableList<PageInfo> by lazy {
        localMode = true
        ArrayList<PageInfo>(pageList)
    }

    override val isLocalMode: Boolean get() = localMode

    /**
     * Reads switch to the editable copy only after pages has been touched, so before then callers
     * see the loaded list.
     */
    override val pageInfos: List<PageInfo>
        get() = if (!isLocalMode) {
            pageList
        } else {
            pages
        }

    private val pageSizes = SparseArray<PageMetrics>()

    /**
     * Pages without pageChangesData are rendered from the source by storage. Pages with changes
     * are decoded from their stored image, at any quality.
     */
    override fun loadPage(index: Int, quality: RenderQuality): Observable<RenderedPageData> {
        return if (!hasBitmap(index)) {
            val info = pageInfos[index]
            storage.renderPage(info, quality)
        } else {
            loadPageAsync(index, quality)
        }
    }

    fun loadPage2(index: Int, quality: RenderQuality = RenderQuality.Normal): Observable<RenderedPageData> {
        Log2.debug(TAG, "get page $index")

        // Only Normal quality goes through pageCache, so a cached bitmap can be reused; other
        // qualities always render again.
        return if (quality == RenderQuality.Normal) {
            loadPageSource(index)
        } else {
            loadPage(index, quality)
        }
    }

    private fun loadPageSource(index: Int): Observable<RenderedPageData> {
        val pageSource = pageCache.getPage(index).flatMap { page ->
            when {
                // A page already held by the cache with a bitmap is emitted as it is, with no new
                // render or decode.
                page.bitmap != null -> {
                    Observable.just(page)
                }
                !hasBitmap(index) -> {
                    storage.renderPage(page.pageInfo, RenderQuality.Normal)
                }
                else -> {
                    loadPageAsync(index, RenderQuality.Normal)
                }
            }
        }

        return pageSource
    }

    private fun loadPageAsync(index: Int, quality: RenderQuality): Observable<RenderedPageData> =
        Observable.fromCallable { loadPageSync(index, quality) }

    /**
     * Reads pages, so calling this enters local mode. It blocks while Glide decodes, so it runs
     * inside fromCallable and not on the caller's thread.
     */
    private fun loadPageSync(index: Int, quality: RenderQuality): RenderedPageData {
        val page = pages[index]
        val config = page.createConfig()

        // The decoded bitmap is rotated by the page's config and then rescaled to Normal size. The
        // decoded copy is recycled.
        val bitmap = decodeBitmap(page.pageChangesData?.storedPage, config).scaleBitmapToPage()
        return RenderedPageData(
            pageInfo = page.updatePageSize(bitmap),
            quality = quality,
            bitmap = bitmap,
            status = RenderStatus.Idle
        )
    }

    /**
     * Recycles the receiver, so callers must not use the original bitmap after this call.
     */
    private fun Bitmap.scaleBitmapToPage(): Bitmap {
        val size = ScaleCalculator.computeScaledSize(this, RenderQuality.Normal.scale)
        val bitmap = Bitmap.createScaledBitmap(this, size.width, size.height, true)
        recycle()
        return bitmap
    }

    private fun PageInfo.updatePageSize(bitmap: Bitmap): PageInfo {
        // The size is filled in from the bitmap, and pages updated, only when no page size was
        // known. An existing size is kept.
        return if (pageAttributes.pageSize.isEmpty()) {
            val pageSize = PageMetrics(bitmap.width, bitmap.height)
            copy(pageAttributes = (pageAttributes as FrameworkPageAttributes).copy(pageSize = pageSize)).also {
                replacePage(it)
            }
        } else {
            this
        }
    }

    private fun replacePage(pageInfo: PageInfo) {
        // Finds the slot by id rather than by position, so the page that is written back keeps its
        // place.
        val index = pageInfos.indexOfFirst { it.id == pageInfo.id }
        pages[index] = pageInfo
    }

    private fun decodeBitmap(uri: Uri?, config: RotateTransformation): Bitmap {
        // Both Glide caches are skipped, so every decode reads the current file and applies the
        // current rotation.
        val decodeOptions = com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)

        return Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(decodeOptions)
            .transform(config)
            .submit()
            .get()
    }

    private fun hasBitmap(index: Int): Boolean {
        val page = pageInfos[index]
        // True when the page has a stored local image, not when a decoded bitmap is held in
        // memory.
        return page.pageChangesData != null
    }

    /**
     * Adds each Uri in list order as a new last page, then saves all added pages in a single
     * insertPages call.
     */
    fun addPages(list: List<Uri>): Completable {
        return Observable.fromIterable(list)
            .map { uri -> addPage(uri) }
            .toList()
            .flatMapCompletable { list ->
                pageRepository.insertPages(newDocumentId, *list.toTypedArray())
            }
    }

    /**
     * Rotates every page by angle, one after another through renderPageAsync. It then clears the
     * whole cache and saves every page.
     */
    fun applyZoomToAll(angle: Float): Completable {
        return Observable.fromIterable(pages)
            .flatMapSingle { page -> renderPageAsync(page.pageIndexOfTotal, angle) }
            .toList()
            .doOnSuccess { pageCache.clear() }
            .flatMapCompletable { pageRepository.insertPages(newDocumentId, *pages.toTypedArray()) }
    }

    /**
     * Rotates one page by angle, puts the new render into the cache, and saves that page's updated
     * entry.
     */
    fun replacePageRender(index: Int, angle: Float): Completable {
        return renderPageAsync(index, angle)
            .doOnSuccess { page ->
                pageCache.updatePage(page)
            }
            .flatMapCompletable {
                val info = pages[index]
                pageRepository.insertPages(newDocumentId, info)
            }
    }

    /** Removes the pages at the given indexes, each once. */
    fun deletePages(pages: Set<Int>): Completable = removePages(pages.toList())

    fun pageCount(): Int = pageInfos.size

    /** True once the pages were changed locally (added, removed, rotated or reordered). */
    fun hasChanges(): Boolean = isLocalMode

    override fun hasPendingLink(): Boolean = hasChanges()

    fun removePages(list: List<Int>): Completable {
        // Checks the current count, not the count left after removal, so removing several pages at
        // once is still allowed as long as more than one page exists.
        if (pages.size == 1) {
            return Completable.error(LastPageCannotBeRemoved())
        }

        // Indices are removed from the highest down, so no removal shifts a page still to be
        // removed. For example, removing [1,2] from 4 pages removes the original pages 1 and 2.
        return list.sortedDescending().toObservable()
            .map(pages::removeAt)
            .toList().toObservable()
            .doOnNext {
                // Removals shift later pages down, so positions are reassigned. For example, after
                // removing index 1 from 4 pages, the old pages 2 and 3 become 1 and 2.
                reindexPages()
                pageCache.clear()
            }
            .flatMapCompletable { pageInfos ->
                val ids = pageInfos.map { it.id }
                // Sends the ids of the removed pages together with the remaining list, so the
                // repository can drop those pages and store the new order.
                pageRepository.replacePages(newDocumentId, ids, pages)
            }
    }

    // Gives every page its position as index and returns the pages that changed.
    private fun reindexPages(): List<PageInfo> {
        val changed = ArrayList<PageInfo>()
        val reindexed = pages.mapIndexed { index, page ->
            if (page.pageIndexOfTotal != index) {
                // Only pages whose stored index differs from their position are copied; the rest
                // keep the same object.
                page.copy(pageIndexOfTotal = index).also { changed.add(it) }
            } else {
                page
            }
        }
        pages.replaceAllElements(reindexed)
        return changed
    }

    private fun renderPageAsync(index: Int, angle: Float): Single<RenderedPageData> {
        // Pages without a stored image are first rendered from the source file; pages with one are
        // decoded again with the added angle.
        val page = pages[index]
        return when (hasBitmap(index)) {
            false -> page.renderBitmapFromFile(angle)
            true -> page.renderBitmapInMemory(angle)
        }.map { bitmap ->
            page.replaceWithBitmap(bitmap, index)
        }
    }

    private fun PageInfo.replaceWithBitmap(bitmap: Bitmap, pageIndex: Int): RenderedPageData {
        // The unscaled bitmap is saved before scaling, because scaleBitmapToPage recycles it.
        val uri = BitmapStorage.saveTemporally(context, bitmap)
        val scaledBitmap = bitmap.scaleBitmapToPage()

        val attr = FrameworkPageAttributes(
            pageSize = scaledBitmap.toPageMetrics()
        )

        // The rebuilt page drops pdfFileInfo and sets pageIndex to its position, so from now on it
        // is handled as a locally stored page.
        val page = PageInfo(
            pdfFileInfo = null,
            pageIndex = pageIndex,
            pageIndexOfTotal = pageIndex,
            pageAttributes = attr,
            pageChangesData = PageChangesData(uri),
            id = id
        )
        // Overwrites the slot in pages directly, which also makes sure local mode is on.
        pages[pageIndex] = page

        return RenderedPageData(
            pageInfo = page,
            quality = RenderQuality.Normal,
            bitmap = scaledBitmap,
            status = RenderStatus.Idle
        )
    }

    private fun Bitmap.toPageMetrics(): PageMetrics {
        return PageMetrics(this.width, this.height)
    }

    private fun PageInfo.renderBitmapFromFile(angle: Float): Single<Bitmap> {
        // The source page is rendered at Normal quality, saved to a temporary file, and then
        // decoded from that file with the combined rotation applied.
        return storage.renderPage(this, RenderQuality.Normal)
            .singleOrError()
            .map { requireNotNull(it.bitmap) }
            .map { bitmap ->
                val uri = BitmapStorage.saveTemporally(context, bitmap)
                val scaledPage = scalePage(angle).copy(
                    pdfFileInfo = null,
                    pageChangesData = PageChangesData(uri)
                )
                val config = scaledPage.createConfig()
                decodeBitmap(scaledPage.pageChangesData?.storedPage, config)
            }
    }

    private fun PageInfo.renderBitmapInMemory(angle: Float): Single<Bitmap> {
        // Decoding throws inside this block, so a failure is delivered as an error of the returned
        // Single.
        return callSingleSafely {
            scalePage(angle).run {
                val config = createConfig()
                decodeBitmap(pageChangesData?.storedPage, config)
            }
        }
    }

    private fun PageInfo.scalePage(angle: Float): PageInfo {
        val currentAngle = this.pageAttributes.angle
        // Adds angle to the page's current angle through addAngles, so rotations build up. The
        // cast requires FrameworkPageAttributes.
        val actualAngle = currentAngle addAngles angle

        return copy(
            pageAttributes = (this.pageAttributes as FrameworkPageAttributes).copy(
                angle = actualAngle
            )
        )
    }

    /**
     * pageIndex -1 marks a page added from a Uri. getPageDisplayInfo skips such pages when it
     * looks for a document id.
     */
    private fun addPage(uri: Uri): PageInfo {
        // The new page's index equals the current page count, so it is placed after the last page.
        val index = pages.lastIndex + 1
        val attr = FrameworkPageAttributes()

        return PageInfo(
            pdfFileInfo = null,
            pageIndex = -1,
            pageIndexOfTotal = index,
            pageAttributes = attr,
            pageChangesData = PageChangesData(uri)
        ).also {
            pages.add(it)
        }
    }

    /**
     * Restricted documents cannot be exported. Without local changes, the path of storage's export
     * file is returned with nothing written here.
     */
    fun exportPdf(): Observable<String> {
        if (restricted) {
            return Observable.error(OperationNotSupported())
        }

        // The counter is shared by all pages. Because concatMap keeps the order, three pages get
        // PDF page numbers 0, 1 and 2.
        val index = Ref.IntRef()
        val pdfDocument = PdfDocument()

        return when (isLocalMode) {
            true -> {
                Observable.fromIterable(pages)
                    .concatMap { page -> page.buildPageInfo(index) }
                    .map { g -> pdfDocument.drawPageToPdf(g) }
                    .toList()
                    .toObservable()
                    .map { pdfDocument.writePdfToFile() }
                    .doFinally { pdfDocument.close() }
            }
            else -> {
                Observable.just(storage.exportFile().absolutePath)
            }
        }
    }

    private fun PageInfo.buildPageInfo(index: Ref.IntRef): Observable<PageToSave> =
        if (pageChangesData == null) {
            // Source pages use the page size from the render's metrics. A missing bitmap or an
            // empty size fails the whole export.
            storage.renderPage(this, RenderQuality.Normal)
                .map { page ->
                    val size = page.pageInfo.pageAttributes.pageSize
                    if (page.bitmap == null || size.isEmpty()) {
                        throw IllegalArgumentException()
                    }
                    PageToSave(
                        index = index.element++,
                        bitmap = page.bitmap,
                        width = size.width,
                        height = size.height
                    )
                }
        } else {
            // Pages with local changes take their PDF page size from the scaled bitmap.
            Observable.fromCallable {
                val config = createConfig()

                decodeBitmap(pageChangesData.storedPage, config).run {
                    val bitmap = scaleBitmapToPage()
                    PageToSave(
                        index = index.element++,
                        width = bitmap.width,
                        height = bitmap.height,
                        bitmap = bitmap
                    )
                }
            }
        }

    private fun PageInfo.createConfig(): RotateTransformation {
        return RotateTransformation(pageAttributes)
    }

    private fun PdfDocument.drawPageToPdf(g: PageToSave) {
        // The PDF page is sized in the bitmap's units, and g.index becomes its page number.
        val pageInfo = PdfDocument.PageInfo.Builder(g.width, g.height, g.index).create()
        val page = this.startPage(pageInfo)
        val bounds = Rect(0, 0, g.width, g.height)

        val paint = Paint()
        // A null source rectangle draws the whole bitmap, stretched to fill the page bounds.
        page.canvas.drawBitmap(g.bitmap, null, bounds, paint)
        this.finishPage(page)
    }

    private fun PdfDocument.writePdfToFile(): String {
        val file = storage.exportFile()
        val path = file.absolutePath
        // Any existing export file is deleted before the new PDF is written to the same path.
        file.delete()
        val fos = FileOutputStream(path)
        this.writeTo(fos)
        try {
            fos.close()
        } catch (e: Exception) {
            // a failed close does not invalidate the written file
        }
        return path
    }

    fun getDocumentInfo(index: Int): DocumentInfo? {
        // Returns data only for restricted documents; otherwise the result is null.
        if (!restricted) {
            return null
        }

        val page = pageInfos[index]
        val pdfFileInfo = page.pdfFileInfo
        val fileData = pdfFileInfo?.fileData
        val docId = fileData?.documentId ?: ""
        val name = fileData?.name ?: ""
        // Numbers documents in the order they first appear; a page with no document id counts as
        // the id "". For example, pages from documents A, A, B, A give A index 0 and B index 1.
        val documentIndex = pageInfos
            .distinctBy { it.pdfFileInfo?.fileData?.documentId ?: "" }
            .indexOfFirst { (it.pdfFileInfo?.fileData?.documentId ?: "") == docId }

        return DocumentInfo(
            docId,
            name,
            documentIndex,
            pageList.size,
            index,
            page.pageIndex,
            pdfFileInfo?.pageCount ?: 0
        )
    }

    /**
     * Builds a new page with default attributes but keeps the old page's id. It stores the page
     * with the size of the scaled bitmap, saves it, and then loads it again at Normal quality
     * through the cache.
     */
    fun replacePageImage(index: Int, uri: Uri): Single<RenderedPageData> {
        return callSingleSafely {
            val attr = FrameworkPageAttributes()
            val page = PageInfo(
                pdfFileInfo = null,
                pageIndex = index,
                pageIndexOfTotal = index,
                pageAttributes = attr,
                pageChangesData = PageChangesData(uri),
                id = pages[index].id
            )
            val config = page.createConfig()
            val bitmap = decodeBitmap(page.pageChangesData?.storedPage, config).scaleBitmapToPage()
            val updatedPage = page.copy(
                pageAttributes = (page.pageAttributes as FrameworkPageAttributes).copy(
                    pageSize = PageMetrics(bitmap.width, bitmap.height)
                )
            )
            pages[index] = updatedPage
            RenderedPageData(
                pageInfo = updatedPage,
                quality = RenderQuality.Normal,
                bitmap = bitmap,
                status = RenderStatus.Idle
            )
        }.doOnSuccess { page ->
            pageCache.updatePage(page)
        }.flatMapCompletable { page ->
            pageRepository.insertPages(newDocumentId, page.pageInfo)
        }.andThen(loadPage2(index).singleOrError())
    }

    fun getPageDisplayInfo(index: Int): DocumentPageInfo {
        // With no pages, returns index 0 and an empty document id instead of failing on the index.
        if (pageInfos.isEmpty()) {
            return DocumentPageInfo(0, "")
        }

        val fileData = pageInfos[index].pdfFileInfo?.fileData
        val changesData = pageInfos[index].pageChangesData
        // A page that has a local image but no source file borrows the id of the first page with a
        // real pageIndex. If there is none, it falls back to newDocumentId.
        val isOfflinePage = fileData == null && changesData != null
        val docId = when {
            isOfflinePage -> pageInfos
                .firstOrNull { it.pageIndex != -1 }
                ?.pdfFileInfo
                ?.fileData
                ?.documentId
                ?: newDocumentId
            fileData != null -> {
                fileData.documentId ?: ""
            }
            else -> {
                ""
            }
        }
        // In local mode the position in the edited list is reported; otherwise the page's index
        // within its source document is reported.
        val pageIndex = when (isLocalMode) {
            true -> index
            false -> pageInfos[index].pageIndex
        }

        return DocumentPageInfo(
            pageIndex = pageIndex,
            documentId = docId
        )
    }

    fun clearCaches() {
        storage.clear()
        pageCache.clear()
    }

    fun isRestricted(): Boolean = restricted

    /**
     * documents must not be empty, because first() throws on an empty list. The first document
     * sets newDocumentId and restricted.
     */
    fun setDocuments(documents: List<PdfFileDataSource.PdfFileData>): Completable {
        if (!localModeSet) {
            newDocumentId = documents.first().documentId
            restricted = documents.first().dgName != null
            localModeSet = true

            return callSingleSafely {
                val loadedPages = storage.loadPages(documents)
                pageList.replaceAllElements(loadedPages)
                loadedPages
            }.flatMapCompletable {
                // Saved page items are looked up and created only when a single document is
                // opened.
                if (documents.size == 1) {
                    createDocument(documents.first())
                } else {
                    Completable.complete()
                }
            }
        }

        return Completable.complete()
    }

    private fun createDocument(fileData: PdfFileDataSource.PdfFileData): Completable {
        return pageRepository.getPageItems(newDocumentId, fileData, pageList.size)
            .doOnSuccess { pages ->
                if (pages.isNotEmpty()) {
                    // Saved items replace the editable list, which starts local mode. When there
                    // are no items, the loaded pages are saved as the document's first state.
                    this.pages.replaceAllElements(pages)
                }
            }
            .flatMapCompletable { pages ->
                if (pages.isEmpty()) {
                    val p = pageList.toTypedArray()
                    pageRepository.insertPages(newDocumentId, *p)
                } else {
                    Completable.complete()
                }
            }
    }

    fun getPageGroups(): List<UploadSession> {
        // Groups pages by document id. Each group has its size as currentPage and its first page's
        // overall index as allPages.
        return pageInfos.groupBy { it.pdfFileInfo?.fileData?.documentId }
            .map { (key, list) ->
                UploadSession(
                    documentId = key.orEmpty(),
                    name = list.first().pdfFileInfo?.fileData?.name.orEmpty(),
                    currentPage = list.size,
                    allPages = list.first().pageIndexOfTotal
                )
            }
    }

    /**
     * Takes page ids in their new order and returns, for each id, a request that moves the page
     * from its old index to its new position. An id that is not found fails the Single with
     * PageNotFound.
     */
    fun reorderPagesAsync(list: List<Long>): Single<List<ActionRequest>> {
        val newPages = list

        return callSingleSafely {
            val result = ArrayList<ActionRequest>()
            // The snapshot is taken before pages is cleared, so old positions and lookups come
            // from the previous order.
            val oldPages = ArrayList(pageInfos)

            // Fewer ids than pages is accepted, and pages that are not listed are dropped from the
            // new order.
            if (newPages.size > oldPages.size) {
                throw NewOrderCapacityMoreThanInitial()
            }

            if (newPages.isNotEmpty()) {
                pages.clear()
                newPages.forEachIndexed { index, pageId ->
                    val page = oldPages.firstOrNull { it.id == pageId } ?: throw PageNotFound()
                    // For example, ids [B, A] with A at index 0 and B at index 1 give the requests
                    // 1→0 and 0→1.
                    result.add(ActionRequest(from = page.pageIndexOfTotal, to = index))
                    pages.add(page.copy(pageIndexOfTotal = index))
                }

                pageCache.clear()
            }

            oldPages.clear()
            result
        }.flatMap { requests ->
            val pgs = pages.toTypedArray()
            pageRepository.insertPages(newDocumentId, *pgs)
                .andThen(requests.toSingle())
        }
    }

    fun findPageIndex(id: String, accumulator: Int): Int {
        // Returns the position of the first page from document id, plus accumulator. If there is
        // no such page, accumulator alone is returned; for example, a match at 3 with accumulator
        // 10 gives 13.
        val indexInDocument = pageInfos.indexOfFirst { it.pdfFileInfo?.fileData?.documentId == id }
        return when (indexInDocument >= 0) {
            true -> indexInDocument + accumulator
            false -> accumulator
        }
    }
}
