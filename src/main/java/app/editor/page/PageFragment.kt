/*
 * Shows one document page inside the editor: a rendered bitmap in a zoomable layout, with an
 * overlay view on top that draws the page's elements and takes touches and drops. bindPageCallback
 * wires the overlay to the shared EditorViewModel and pdfController, and routes each ActionItem
 * the view model emits through reactOnUiResponse to a dialog, a menu, an intent or a view-model
 * call. updatePageImage and onImageLoaded both set the bitmap, resize the overlay and restart the
 * element stream, disposing the previous stream held in disposables first. onDestroyView disposes
 * disposables2 and replaces it with a new instance.
 */
package app.editor.page

import document.actions.ActionItem
import document.actions.Marker
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.picker.ItemPickerSheet
import bounds.ElementBounds
import app.viewer.UriCallback
import choice.ChoiceItemDialog
import com.meltadex.android.R
import com.meltadex.app.editor.EditorViewModel
import com.meltadex.app.editor.rendering.overlay.OverlayView
import com.meltadex.app.view.bottom_persistent_view.dismissBottomPersistentView
import com.meltadex.editor.ui.views.PdfViewPager
import com.meltadex.editor.zoom.ZoomLayoutV2
import app.bootstrap.CrashReporter
import app.dialog3.DialogButton
import app.datepicker.ConditionDialogs
import app.folders3.DocumentId
import app.pages.PageEditor
import errors.toWrappedError
import fields.ConfiguredField
import app.editor.field.DomainField
import fields.FieldData
import fields.FieldSettings
import app.editor.field.PageElement
import app.editor.geometry.ClickedPoint
import logging.logDebug
import logging.logError
import logging.logger
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.named
import app.editor.pages.PdfPageFragment
import app.data.RenderedPageData
import text.UiText
import util.applyIoMain
import util.applyObservableIoMain
import util.observeLiveData
import app.ui.InsetsMode
import viewutil.applyInsets
import viewutil.setContentActionListener

class PageFragment : PdfPageFragment(R.layout.fragment_page_v2), UriCallback, ConditionDialogs {

    companion object {
        private const val PAGE_INDEX = "PAGE_INDEX"

        /**
         * The page index goes into the arguments Bundle under PAGE_INDEX, which the framework
         * keeps when it recreates the fragment; createPageFragment builds pages through this
         * factory.
         */
        fun newInstance(pageIndex: Int) = PageFragment().apply {
            arguments = Bundle().apply {
                putInt(PAGE_INDEX, pageIndex)
            }
        }
    }

    /**
     * Every PageFragment asks Koin for the same scope id and name, so all of them resolve
     * PageEditor from one shared scope. LazyThreadSafetyMode.NONE does no locking, so the first
     * access has to come from a single thread.
     */
    override val editorService: PageEditor by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2")).get<PageEditor>()
    }

    override var zoomLayout: ZoomLayoutV2? = null
    private var overlayView: OverlayView? = null
    private var pageImageView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var focusStub: View? = null

    private var disposables: i90.c_2? = null

    // Completes once the page image has been attached to the zoom layout
    private val readySubject: ea0.a_2<Unit> = ea0.a_2.X0()

    // Shared with the parent fragment
    private val viewModel: EditorViewModel by lazy {
        // requireParentFragment throws if this fragment is not nested in another, so a
        // PageFragment only works as a child of the editor's host fragment.
        requireParentFragment().getViewModel<EditorViewModel>()
    }

    private var disposables2 = i90.b_2()

    private val analytics: ErrorReporter by inject()

    override fun createPageFragment(pageIndex: Int): Fragment = newInstance(pageIndex)

    override fun showArea(area: ElementBounds) {
        overlayView?.highlightArea(area)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindPageCallback() {
        // Every overlay call uses ?., so this wiring is skipped if onViewCreated found no
        // overlay_view.
        overlayView?.setElementActionListener(viewModel)
        overlayView?.setViewportBlocker(::applyViewportBlock)
        overlayView?.setViewportWidget(zoomLayout)
        overlayView?.setOnDragListener(::onDragEvent)
        pageImageView?.post(::onImageLoaded)
        overlayView?.setOnTouchListener(::onTouchEvent)

        pdfController.setZoomStateProvider {
            zoomLayout?.isZoomed() ?: false
        }

        updateOverlaySize(renderedPage)
        analytics.log("PageFragmentV2: page initialized (or soon to be); " + "(totalPage=$globalPageIndex; localPage=$pageIndex)")

        // Resets zoom when the current page is null or is not this fragment's globalPageIndex. For
        // example, moving from page 3 to page 4 resets the zoom on page 3.
        viewModel.currentPage.observeData({
            val localPageIndex = globalPageIndex
            if (it == null || localPageIndex != it) {
                zoomLayout?.resetZoom(false)
            }
        })

        // Each ActionItem from observeUiResponses goes to reactOnUiResponse. The result is stored
        // in disposables2, which onDestroyView disposes.
        viewModel.observeUiResponses(pageIndex, documentName)
            .w0(::reactOnUiResponse)
            .also { disposables2.c(it) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        zoomLayout?.resetZoom(false)
    }

    override fun onDestroy() {
        analytics.log("PageFragmentV2.onDestroy(totalPage=$globalPageIndex; localPage=$pageIndex)")
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The disposed container is replaced with a new i90.b_2, so the next bindPageCallback and
        // observeOverlayElements calls pass their results to an instance on which dispose has not
        // been called.
        disposables2.dispose()
        disposables2 = i90.b_2()
        super.onDestroyView()
    }

    override fun onDetach() {
        // Logs diagnostic state (isAdded and the activity) only when the fragment is detached
        // while documentName is still empty.
        if (documentName.isEmpty()) {
            CrashReporter.log(
                "DocumentPageInfo",
                "Fragment added: $isAdded | Activity: $activity"
            )
        }
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These views are assigned before super.onViewCreated. Most later uses are null-safe, but
        // onImageLoaded calls requireNotNull(pageImageView) and fails if iv_page_fragment is
        // missing.
        zoomLayout = view.findViewById(R.id.zoom_layout)
        overlayView = view.findViewById(R.id.overlay_view)
        pageImageView = view.findViewById(R.id.iv_page_fragment)
        progressBar = view.findViewById(R.id.progressBar)
        focusStub = view.findViewById(R.id.stub_for_catch_redundant_focus)

        super.onViewCreated(view, savedInstanceState)

        // This key must stay equal to the request key passed to ItemPickerSheet for
        // ShowAttachmentActions.
        setContentActionListener("87hgkjdfs", viewModel::onAttachmentSourceChosen)

        zoomLayout?.applyInsets(InsetsMode.Default)
    }

    override fun onPointDrop(viewX: Float, viewY: Float) {
        logger().logDebug("x:$viewX, y:$viewY")

        // The order is: close any bottom persistent view, report the click with the overlay size
        // (0x0 if the overlay is gone), then move focus to the stub view.
        dismissBottomPersistentView()

        val clickedPoint = ClickedPoint(viewX, viewY, scaleFactor, pageIndex)
        val size = Size(overlayView?.width ?: 0, overlayView?.height ?: 0)
        viewModel.onPageClicked(clickedPoint, DocumentId(documentName), size)
        focusStub?.requestFocus()
    }

    /**
     * Renders globalPageIndex from uri. On success it disposes the old element stream, stores the
     * new data, resizes the overlay, sets the bitmap and starts a fresh element stream. A failure
     * is only logged, so the previous image stays on screen.
     */
    override fun updatePageImage(uri: Uri) {
        val success = { data: RenderedPageData ->
            disposables?.dispose()
            updateRenderedPage(data)
            updateOverlaySize(data)
            pageImageView?.setImageBitmap(data.bitmap)
            observeOverlayElements()
        }

        val fail = { t: Throwable ->
            logger().logError("Error occurred while updating page image", t)
        }

        subscribeOnView(editorService.renderPage(globalPageIndex, uri).applyIoMain(), success, fail)
    }

    /**
     * Without an overlay, rect stays an empty RectF and size is 0x0.
     */
    fun getPageBounds(): PageBounds {
        val rect = RectF()
        overlayView?.getContentRect(rect)

        val size = Size(overlayView?.width ?: 0, overlayView?.height ?: 0)
        return PageBounds(rect, size, pageIndex, scaleFactor)
    }

    fun getSizeSubject(): f90.z<PageData> = sizeSubject

    private fun onDragEvent(v: View?, event: DragEvent): Boolean {
        when (event.action) {
            // Only ACTION_DROP is handled. Returning true for every event, including
            // ACTION_DRAG_STARTED, is what keeps Android sending later drag events, including the
            // drop, to this view.
            DragEvent.ACTION_DROP -> onPointDrop(event.x, event.y)
        }

        return true
    }

    // Emits the page scale and bitmap size once the overlay has been sized
    private val sizeSubject: ea0.e_2<PageData> = ea0.e_2.h0()

    private fun onImageLoaded() {
        // The previous element stream is disposed before a new one starts, so only one stream
        // updates the overlay at a time.
        disposables?.dispose()
        observeOverlayElements()
        pageImageView?.setImageBitmap(renderedPage?.bitmap)
        progressBar?.isVisible = false
        zoomLayout?.setRootView(requireNotNull(pageImageView))
        // readySubject completes here, once the image is the root of the zoom layout.
        readySubject.onComplete()
    }

    private fun onTouchEvent(v: View?, event: MotionEvent): Boolean {
        // The return value tells Android whether pdfController consumed the touch.
        return pdfController.onTouch(event)
    }

    private fun applyViewportBlock(isBlocking: Boolean) {
        // While the overlay blocks the viewport, pinch zoom is turned off. Page swiping is also
        // turned off, but only when this view's parent is a PdfViewPager.
        zoomLayout?.setCanZoom(!isBlocking)
        (view?.parent as? PdfViewPager)?.setSwipeEnable(!isBlocking)
    }

    private fun updateOverlaySize(renderedPage: RenderedPageData?) {
        // With no bitmap the size is Size(-1, -1), and that value goes to both the overlay and
        // sizeSubject unchanged.
        val bitmapSize = renderedPage?.bitmap
            ?.let { bitmap -> Size(bitmap.width, bitmap.height) }
            ?: Size(-1, -1)

        val documentInfo = PageData(
            scaleFactor,
            bitmapSize,
        )

        overlayView?.apply {
            setScaleFactor(scaleFactor)
            setPageSize(
                bitmapSize.width,
                bitmapSize.height
            )
        }

        // Every call emits the current scale factor and bitmap size, including the -1 x -1 case.
        sizeSubject.onSuccess(documentInfo)
    }

    private fun reactOnUiResponse(actionItem: ActionItem) {
        // OpenMenu and OpenGroupMenu both go to showMenu. The two ConditionsAction cases differ
        // only in the boolean passed to handleConditions. Wrapped is unwrapped recursively, so
        // nested wrappers reach their inner item. Any other item is ignored.
        when (actionItem) {
            is ActionItem.Rename ->
                showRenameDialog(
                    currentName = actionItem.element.name,
                    newName = actionItem.name
                )

            is ActionItem.OpenMenu ->
                viewModel.showMenu(
                    actionItem.menu
                )

            is ActionItem.OpenGroupMenu ->
                viewModel.showMenu(
                    actionItem.menu
                )

            is ActionItem.UpdateElement ->
                viewModel.updateElement(
                    actionItem.element
                )

            is ActionItem.FieldEvent ->
                viewModel.onFieldEvent(
                    actionItem
                )

            is ActionItem.ConditionsAction.Open ->
                viewModel.handleConditions(
                    actionItem.payload,
                    false
                )

            is ActionItem.ConditionsAction.OpenWithConditions ->
                viewModel.handleConditions(
                    actionItem.payload,
                    true
                )

            is ActionItem.OpenIntent ->
                startActivitySafely(
                    actionItem.intent
                )

            is ActionItem.ShowAttachmentActions ->
                ItemPickerSheet.newInstance(
                    "87hgkjdfs",
                    UiText.Resource(R.string.add_attachment),
                    actionItem.actions
                ).show(childFragmentManager, "AttachmentActions")

            is ActionItem.ShowChoiceDialog ->
                ChoiceItemDialog.show(
                    parentFragmentManager,
                    actionItem.requestKey,
                    actionItem.choices
                )

            is ActionItem.ConfirmDelete ->
                showConfirmDialog(
                    element = actionItem.element,
                    relatedElements = actionItem.relatedElements
                )

            is ActionItem.ConfirmScrollToElement ->
                confirmPosition(
                    actionItem
                )

            is ActionItem.ShowMarker ->
                overlayView?.showMarker(
                    actionItem as Marker
                )

            is ActionItem.Wrapped ->
                reactOnUiResponse(
                    actionItem.response
                )

            is ActionItem.FocusElement ->
                handleElementFocus(
                    actionItem
                )

            else -> Unit
        }
    }

    /**
     * Only ActivityNotFoundException is caught and shown as a message; any other exception from
     * startActivity propagates.
     */
    private fun startActivitySafely(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showMessage2(
                UiText.Resource(R.string.editor_msg_no_app_found)
            )
        }
    }

    /**
     * On a positive answer, the element is cast to DomainField and its bounds are cut to Int by
     * toInt, which truncates toward zero: a left edge of 12.7 becomes 12. The result is then
     * highlighted through showArea.
     */
    private fun confirmPosition(actionItem: ActionItem.ConfirmScrollToElement) {
        observeLiveData(getAttachmentResult()) {
            if (it == DialogButton.POSITIVE) {
                val elementPos = (actionItem.element.data as DomainField<*>)
                    .position
                    .bounds
                showArea(
                    ElementBounds(
                        elementPos.left.toInt(),
                        elementPos.top.toInt(),
                        elementPos.right.toInt(),
                        elementPos.bottom.toInt()
                    )
                )
            }
        }
    }

    private fun showConfirmDialog(
        element: PageElement<DomainField<FieldData>>,
        relatedElements: List<PageElement<DomainField<FieldData>>>
    ) {
        // Both elements are deleted only when the dialog result is POSITIVE; any other button does
        // nothing.
        observeLiveData(getDeleteResult()) {
            if (it == DialogButton.POSITIVE) {
                viewModel.deleteElements(element, relatedElements)
            }
        }
    }

    private fun showRenameDialog(currentName: String, newName: String) {
        // The rename goes through only on POSITIVE, passing the element's current name and the
        // name carried by the ActionItem.
        observeLiveData(getRenameResult()) {
            if (it == DialogButton.POSITIVE) {
                viewModel.renameElement(currentName, newName)
            }
        }
    }

    private fun observeOverlayElements() {
        // Elements are requested at the current scaleFactor, so a later scale change needs a new
        // call. The result is stored twice: in disposables2, for teardown in onDestroyView, and in
        // disposables, so that the next re-render can dispose it.
        viewModel.observePageElements(globalPageIndex, scaleFactor)
            .applyObservableIoMain(
                {
                    overlayView?.setElements(it)
                },
                {
                    showError(it.toWrappedError())
                }
            ).also {
                disposables2.c(it)
                disposables = it
            }
    }

    private fun handleElementFocus(actionItem: ActionItem.FocusElement) {
        // The element's data must be a ConfiguredField whose settings are FieldSettings; if not,
        // these casts throw ClassCastException.
        val config = ((actionItem.element.data as ConfiguredField)
            .settings as FieldSettings)
            .config

        viewModel.focusElement(
            actionItem.target,
            config
        )
    }
}
