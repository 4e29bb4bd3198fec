/*
 * Hosts a pager of PDF page fragments backed by a PageEditor engine. loadDocuments must run first:
 * it records the view size in ScaleCalculator and stores the engine. It then hands the file list
 * to the engine's setDocuments on the io scheduler and installs DocumentPagerAdapter on the main
 * thread once that completes. Methods that touch engine before that hit the uninitialized lateinit
 * property. The adapter takes its page count from engine.pageInfos, and the canScrollPages field
 * decides whether notifyDataSetChanged rebuilds the existing pages.
 */
package com.meltadex.editor.ui.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.bitmap.ScaleCalculator
import com.meltadex.editor.R
import com.meltadex.editor.databinding.ViewEditorBinding
import com.meltadex.editor_core.engine.OperationNotSupported
import app.data.DocumentInfo
import app.data.angleOf
import app.pages.ActionRequest
import app.pages.PageEditor
import app.errors2.ErrorWrapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import adapters.StateAdapter
import app.editor.pages.PdfPageFragment
import pdfdata.PdfFileDataSource
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import app.navigation.Text2
import app.viewer.UriCallback

class SnEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Bound on first use, in the layout editor too
    private val viewBinding: ViewEditorBinding by
        LazyViewBindingProperty<ViewGroup, ViewEditorBinding>(emptyVbCallback()) { viewGroup: ViewGroup -> ViewEditorBinding.bind(viewGroup) }

    /**
     * Null when the pager has no current fragment or it is not a PdfPageFragment.
     */
    val currentFragment: PdfPageFragment?
        get() = viewBinding.vpPdfContainer.getCurrentFragmentFromStateAdapter() as? PdfPageFragment

    val currentPage: Int
        get() = viewBinding.vpPdfContainer.currentPage

    val initialDocumentInfo: DocumentInfo
        get() {
            // The explicit check raises the view's own ErrorWrapper instead of the lateinit access
            // error; requireNotNull below still throws if the engine has no info for the page.
            if (!::engine.isInitialized) {
                throw EngineNotInitializedException()
            }
            return requireNotNull(engine.getDocumentInfo(currentPage))
        }

    private lateinit var engine: PageEditor
    /**
     * Read by getItemPosition: false makes every notifyDataSetChanged rebuild all pages, true
     * keeps them.
     */
    private var canScrollPages = false

    init {
        inflate(context, R.layout.view_editor, this)
    }

    /**
     * Load documents which will be displayed across single one. Should be called before any method usage.
     * @return RxJava cold stream which is completing when all holders are filled
     * @throws IllegalArgumentException when empty [list] received
     */
    fun loadDocuments(
        list: List<PdfFileDataSource.PdfFileData>,
        editor: PageEditor,
        fragmentManager: FragmentManager,
        fragmentFactory: PdfPageFragment
    ): Completable {
        // Checked before any side effect, so an empty list leaves the engine and ScaleCalculator
        // untouched.
        if (list.isEmpty()) {
            throw IllegalArgumentException("List with files is empty")
        }
        // Update sizes
        ScaleCalculator.setMaxWidth(this.width)
        // If the view is not laid out yet these are 0; onSizeChanged sets them again on the first
        // real size.
        ScaleCalculator.setMaxHeight(this.height)
        engine = editor
        // Observable.just emits the whole list as one item, so setDocuments runs once with every
        // file.
        val documentMapper = editor::setDocuments
        return Observable.just(list)
            .observeOn(Schedulers.io())
            .flatMapCompletable(documentMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // The adapter is installed only after setDocuments completes, so its first
                // getCount sees the loaded pages.
                setupAdapter(fragmentManager, fragmentFactory)
            }
    }

    private fun setupAdapter(fragmentManager: FragmentManager, fragmentFactory: PdfPageFragment) {
        val adapter = DocumentPagerAdapter(fragmentManager, fragmentFactory)
        viewBinding.vpPdfContainer.setAdapter(adapter)
    }

    /**
     * Loads info of the documents with the given ids, or an empty list when no ids are given
     */
    fun loadDocumentsInfo(documentIds: List<Long>?): Single<List<ActionRequest>> {
        // A null id list gives an empty result without touching the engine.
        return documentIds?.let { engine.reorderPagesAsync(it) } ?: Single.just(emptyList())
    }

    /**
     * Release all resources
     */
    fun dispose() {
        engine.clearCaches()
    }

    /**
     * Method to import Uris.
     * @param list - list which warps Uris
     * @return - Completable
     */
    fun importUris(list: List<Uri>): Completable {
        // A restricted engine yields an error Completable rather than throwing, so the failure
        // reaches the subscriber.
        return if (!engine.isRestricted()) {
            engine.addPages(list)
        } else {
            Completable.error(OperationNotSupported())
        }
    }

    /**
     * Sets scroll enable flag
     * @param canScrollPages - flag that allow scrolling of pages
     */
    fun setCanScrollPages(canScrollPages: Boolean) {
        // Only toggles swiping; the canScrollPages field is set by updateCanScrollPages instead.
        viewBinding.vpPdfContainer.setSwipeEnable(canScrollPages)
    }

    /**
     *  Method which update [canScrollPages]
     */
    fun updateCanScrollPages(canScrollPages: Boolean = false) {
        this.canScrollPages = canScrollPages
        // Makes the pager ask getItemPosition for each page, which now reads the new flag.
        viewBinding.vpPdfContainer.adapter?.notifyDataSetChanged()
    }

    fun setSwipeEnabled(enabled: Boolean) {
        viewBinding.vpPdfContainer.setSwipeEnable(enabled)
    }

    /**
     * Set page number of document being displayed
     */
    fun setPage(page: Int) {
        viewBinding.vpPdfContainer.setCurrentItem(page, false)
    }

    /**
     * Scrolls to certain document and page by uuid and page number
     */
    fun scrollToPage(documentUuid: String, page: Int) {
        val newPage = engine.findPageIndex(documentUuid, page)
        // Skips the pager call when the target is already shown.
        if (newPage != currentPage) {
            viewBinding.vpPdfContainer.setCurrentItem(newPage, false)
        }
    }

    fun passUriToFragment(uri: Uri) {
        (viewBinding.vpPdfContainer.getCurrentFragmentFromStateAdapter() as? UriCallback)?.handleUri(uri)
    }

    /**
     * Zoom current page by the given step
     */
    fun zoomAtPage(stepValueRad: Float = angleOf(90.0f)): Completable {
        return engine.replacePageRender(currentPage, stepValueRad)
    }

    fun zoom(stepValueRad: Float = angleOf(90.0f)): Completable {
        return engine.applyZoomToAll(stepValueRad)
    }

    fun resetPage() {
        // Jumps to the last page index, e.g. 4 for five pages.
        setPage(engine.pageInfos.lastIndex)
    }

    /**
     * Set callback when page changes
     * @param onPageChanged page changed handler
     */
    fun setOnPageChangeListener(onPageChanged: (page: Int, DocumentInfo) -> Unit) {
        // Each call adds another listener; earlier ones stay registered.
        viewBinding.vpPdfContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Reports currentPage read from the pager, not the position argument;
                // requireNotNull throws if the engine returns no info.
                onPageChanged(currentPage, requireNotNull(engine.getDocumentInfo(currentPage)))
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Only the first layout from zero size updates the limits: 0x0 to 1080x1920 sets them, a
        // later 1080x1920 to 1920x1080 keeps the old values.
        if (oldw == 0 || oldh == 0) {
            ScaleCalculator.setMaxWidth(w)
            ScaleCalculator.setMaxHeight(h)
        }
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Supplies one fragment per engine page and reuses live fragments instead of always creating
     * new ones.
     */
    inner class DocumentPagerAdapter(
        private val fragmentManager: FragmentManager,
        private val fragmentFactory: PdfPageFragment
    ) : FragmentStatePagerAdapter(fragmentManager), StateAdapter {

        override fun fragmentManager(): FragmentManager = fragmentManager

        /**
         * Tags are plain indexes, e.g. "3" for position 3.
         */
        override fun tagAt(position: Int): String = position.toString()

        private var cachedCount: Int = 0

        override fun getCount(): Int {
            // cachedCount is assigned before notifying, so a getCount made during the notification
            // finds the sizes equal and does not notify again.
            if (cachedCount != engine.pageInfos.size) {
                cachedCount = engine.pageInfos.size
                notifyDataSetChanged()
            }
            return cachedCount
        }

        override fun getItem(position: Int): Fragment = fragmentFactory.newPage(position)

        /**
         * POSITION_NONE makes the pager drop and recreate the fragment, POSITION_UNCHANGED keeps
         * it.
         */
        override fun getItemPosition(`object`: Any): Int {
            return if (canScrollPages) {
                POSITION_UNCHANGED
            } else {
                POSITION_NONE
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A PdfPageFragment already held by the fragment manager for this position is returned
            // first; only otherwise does the base class create one via getItem.
            return fragmentManager.fragments
                .filterIsInstance<PdfPageFragment>().find { it.getPosition() == position } ?: super.instantiateItem(
                container,
                position
            )
        }
    }

    /**
     * Exception which is being thrown when engine property is not initialized
     */
    private class EngineNotInitializedException : ErrorWrapper(
        Text2.Plain("Engine is not initialized")
    )

}
