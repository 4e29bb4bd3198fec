/*
 * Base fragment for one page in the PDF editor pager. When its view is created, it loads the
 * rendered page through the session's PageEditor. It then works out a ratio between page units and
 * bitmap pixels and publishes page, scale, document and zoom into the shared ZoomStateHolder.
 * Later zoom callbacks update that shared state, and swiping between pages depends on the current
 * zoom.
 */
package app.editor.pages

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.editor.ui.views.PdfViewPager
import com.meltadex.editor.zoom.ZoomLayoutV2
import app.pages.PageEditor
import app.editor.geometry.ScaleFactor
import app.logging.Log2
import app.data.PageMetrics
import app.data.RenderedPageData
import org.koin.android.ext.android.getKoin
import app.editor.util.EditorScopes
import session.SessionIdProvider
import util.retryWithDelay
import util.singleIoMainTransformer
import viewport.PdfZoomController
import viewport.ZoomStateHolder
import viewport.ZoomStateHolder.ZoomState
import zoom.FloatListener
import zoom.PageEvent
import zoom.ZoomPoint

abstract class PdfPageFragment(layoutRes: Int) :
    BaseFragment(layoutRes),
    PdfViewPager.SwipeInterceptor,
    PdfZoomController.ZoomListener, FloatListener {

    /**
     * Ratio of page units to bitmap pixels on each axis. It is set only in updateScale and only
     * when a bitmap exists, so reading it earlier throws.
     */
    lateinit var scaleFactor: ScaleFactor
        protected set

    protected var renderedPage: RenderedPageData? = null
        private set

    protected lateinit var pageSize: PageMetrics

    /**
     * Read from the "PAGE_INDEX" argument; missing arguments give page 0.
     */
    val pageIndex: Int by lazy { arguments?.getInt("PAGE_INDEX") ?: 0 }

    abstract val zoomLayout: ZoomLayoutV2?
    abstract fun createPageFragment(pageIndex: Int): Fragment
    abstract fun bindPageCallback(callback: ZoomPoint)
    abstract fun updatePageLayout()

    protected val pageCount: Int by lazy { fetchPageData().pageIndex }

    protected val documentName: String by lazy { fetchPageData().documentId }

    // Resolved from the editor scope that belongs to the hosting activity's session.
    protected open val editorService: PageEditor by lazy(LazyThreadSafetyMode.NONE) {
        EditorScopes.openEditorScope(
            getKoin(),
            (activity as? SessionIdProvider)?.getSessionId()
        ).get<PageEditor>()
    }

    protected val pdfController = PdfZoomController()

    // Swiping to another page is only allowed while the page is not zoomed in.
    override fun allowSwipe(e: PageEvent): Boolean {
        // A missing zoom layout or null zoom counts as not zoomed, so swiping stays allowed.
        return zoomLayout?.zoom?.let { it <= 1f } ?: true
    }

    override fun onPause() {
        pdfController.setListener(null)
        super.onPause()
    }

    override fun onResume() {
        pdfController.setListener(this)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the load still fails after the retry, the error is only logged, and pageSize and
        // scaleFactor stay uninitialized.
        subscribeSingle(
            editorService.loadPage(pageIndex)
                .j(singleIoMainTransformer<RenderedPageData>())
                .retryWithDelay(1, 1000),
            ::initPage,
            { Log2.error(Log2.simpleNameOf(this), "Init page error", it) }
        )
    }

    override fun onScale(zoom: Float) {
        // An existing shared state only gets its zoom replaced and keeps its page and document.
        // Without one, a full state is built, which needs scaleFactor and pageSize already set.
        ZoomStateHolder.state?.apply {
            ZoomStateHolder.state = copy(
                zoom = zoom
            )
        } ?: run {
            ZoomStateHolder.state = ZoomState(
                page = pageIndex,
                scaleFactor = scaleFactor,
                documentId = documentName,
                zoom = zoom,
                pageSize = pageSize.toSize()
            )
        }
    }

    protected fun bindRenderedPage(data: RenderedPageData) {
        // pageSize must be assigned before updateScale, which divides its dimensions by the
        // bitmap's.
        pageSize = data.pageMetrics
        renderedPage = data
        updateScale(data.bitmap)
    }

    private fun initPage(data: RenderedPageData) {
        bindRenderedPage(data)
        updatePageLayout()
        // The zoom listener is attached last, after scale and layout exist for onScale.
        zoomLayout?.setZoomListener(this@PdfPageFragment)
    }

    private fun updateScale(bitmap: Bitmap?) {
        // A null bitmap leaves scaleFactor and the shared state unchanged.
        if (bitmap != null) {
            // For example, a 612 by 792 page on a 1224 by 1584 bitmap gives 0.5 on both axes.
            val xScale = pageSize.widthValue.toFloat() / bitmap.width
            val yScale = pageSize.heightValue.toFloat() / bitmap.height
            scaleFactor = ScaleFactor(xScale, yScale)
            // Replaces any shared state, even one from another page.
            ZoomStateHolder.state = ZoomState(
                page = pageIndex,
                scaleFactor = scaleFactor,
                documentId = documentName,
                zoom = zoomLayout?.zoom,
                pageSize = pageSize.toSize()
            )
        }
    }

    private fun fetchPageData() = editorService.getPageDisplayInfo(pageIndex)

    companion object
}
