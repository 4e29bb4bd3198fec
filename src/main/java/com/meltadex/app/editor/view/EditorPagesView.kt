package com.meltadex.app.editor.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.folders3.DocumentId
import app.data.RenderQuality
import app.pages.PageEditor
import app.util2.showToast
import com.meltadex.android.R
import documents.DocumentResponse
import editorpage.EditorPageFragment
import files.BitmapStorage
import io.reactivex.Completable
import io.reactivex.Single
import pageinfo.PageInfo
import pdfdata.PdfFileDataSource.PdfFileData
import java.io.File

/**
 * The editor's page area: shows one page fragment at a time, moves between the pages of the loaded
 * documents and runs the page operations (add, rotate, crop, reorder) through the page editor.
 */
class EditorPagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val documents = mutableListOf<DocumentResponse.Document>()
    private var pageEditor: PageEditor? = null
    private var fragmentManager: FragmentManager? = null
    private var pageChangeListener: ((Int, PageInfo?) -> Unit)? = null
    private var canScrollPages = true
    private var fieldsInteractive = true

    /** The page shown, counted from zero over all loaded pages. */
    var currentPage: Int = 0
        private set

    /** The fragment of the page shown, once loaded. */
    var currentFragment: EditorPageFragment? = null
        private set

    /** The first page of the first document, once loaded. */
    val initialDocumentInfo: PageInfo?
        get() = documents.firstOrNull()?.let { PageInfo(it.id, it.name, 0, pageCount()) }

    init {
        if (id == View.NO_ID) id = View.generateViewId()
    }

    private fun pageCount(): Int = pageEditor?.pageInfos?.size?.takeIf { it > 0 } ?: documents.size

    /**
     * Loads [loaded] into the page editor and shows the first page in [firstPage]; completes once
     * the page fragment is in place.
     */
    fun load(
        loaded: List<DocumentResponse.Document>,
        pageEditor: PageEditor,
        fragmentManager: FragmentManager,
        firstPage: EditorPageFragment
    ): io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Completable.fromAction {
        // The page editor lists and renders the pages of the documents' PDF files.
        val files = loaded.mapNotNull { doc -> doc.filePath?.let { PdfFileData(doc.id.value, File(it), doc.name, doc.groupName) } }
        if (files.isNotEmpty()) pageEditor.setDocuments(files).blockingAwait()
    }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .andThen(io.reactivex.rxjava3.core.Completable.fromAction {
            documents.clear()
            documents.addAll(loaded)
            this.pageEditor = pageEditor
            this.fragmentManager = fragmentManager
            showPage(0, firstPage)
        })

    private fun showPage(page: Int, fragment: EditorPageFragment? = null) {
        val manager = fragmentManager ?: return
        val count = pageCount()
        if (count == 0) return
        val index = page.coerceIn(0, count - 1)
        val pageFragment = fragment ?: EditorPageFragment.newInstance(index, documents.getOrNull(index)?.filePath)
        manager.beginTransaction().replace(id, pageFragment).commitNowAllowingStateLoss()
        currentPage = index
        currentFragment = pageFragment
        pageChangeListener?.invoke(index, pageInfoAt(index))
    }

    private fun pageInfoAt(index: Int): PageInfo? {
        val document = documents.getOrNull(index) ?: documents.firstOrNull() ?: return null
        return PageInfo(document.id, document.name, index, pageCount())
    }

    fun setOnPageChangeListener(listener: (Int, PageInfo?) -> Unit) {
        pageChangeListener = listener
    }

    fun scrollToPage(page: Int) {
        if (canScrollPages || page == currentPage) showPage(page)
    }

    /** Opens [page] counted within the document [documentId]. */
    fun openPage(documentId: DocumentId, page: Int) {
        val documentIndex = documents.indexOfFirst { it.id == documentId }.coerceAtLeast(0)
        showPage(documentIndex + page)
    }

    fun scrollToEnd(animate: Boolean) {
        showPage(pageCount() - 1)
        if (animate) currentFragment?.view?.let { it.alpha = 0f; it.animate().alpha(1f).start() }
    }

    fun setCanScrollPages(canScroll: Boolean) {
        canScrollPages = canScroll
    }

    fun setFieldsInteractive(interactive: Boolean) {
        fieldsInteractive = interactive
        currentFragment?.view?.isEnabled = interactive
    }

    /** Drops the selection of a field on the page shown. */
    fun clearSelection() {
        currentFragment?.view?.clearFocus()
    }

    /** Renders the page shown again from the page editor (after a rotate, crop or added page). */
    fun redraw() {
        currentFragment?.renderPage()
        invalidate()
    }

    fun addPageFromUri(uri: Uri?) {
        if (uri != null) addPages(listOf(uri)).subscribe({ redraw() }, { context.showToast(R.string.something_went_wrong) })
    }

    fun addPages(uris: List<Uri>): Completable =
        pageEditor?.addPages(uris) ?: Completable.error(IllegalStateException("No document loaded"))

    /** Rotates the page shown; the page editor decodes the turned page (Glide) off the main thread. */
    fun rotateCurrentPage(): Completable =
        pageEditor?.replacePageRender(currentPage, ROTATION)?.subscribeOn(io.reactivex.schedulers.Schedulers.io()) ?: Completable.complete()

    /** The page [page] as an image file of its own, which the crop screen crops in place. */
    fun pageImage(page: Int): Single<Uri> =
        (pageEditor?.loadPage(page, RenderQuality.Normal)?.firstOrError() ?: Single.error(IllegalStateException("No document loaded")))
            .map { BitmapStorage.saveTemporally(context, requireNotNull(it.bitmap)) }.subscribeOn(io.reactivex.schedulers.Schedulers.io())

    /** Puts the cropped image [uri] in the place of the page shown. */
    fun replaceCurrentPage(uri: Uri): Completable =
        pageEditor?.replacePageImage(currentPage, uri)?.ignoreElement()?.subscribeOn(io.reactivex.schedulers.Schedulers.io()) ?: Completable.complete()

    fun rotateAllPages(): Completable =
        pageEditor?.applyZoomToAll(ROTATION)?.subscribeOn(io.reactivex.schedulers.Schedulers.io()) ?: Completable.complete()

    /**
     * Puts the pages in the new order (the page ids, as the rearrange screen returns them) through
     * the page editor and emits the former index of each page in that order; a missing order keeps
     * the pages as they are.
     */
    fun reorderPages(pages: List<*>?): Single<List<Int>> {
        val ids = pages?.mapNotNull { (it as? Number)?.toLong() }.orEmpty()
        val editor = pageEditor ?: return Single.just((0 until pageCount()).toList())
        return editor.reorderPagesAsync(ids).map { moves -> moves.map { it.from } }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSuccess { order -> showPage(order.indexOf(currentPage).coerceAtLeast(0)) }
    }

    private companion object {
        const val ROTATION = 90f
    }
}
