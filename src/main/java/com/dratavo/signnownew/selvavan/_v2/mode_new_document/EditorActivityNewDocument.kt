/*
 * Hosts the editor for a new document. It turns sheet actions into page operations on the editor
 * view and opens the screens that add, crop, delete or reorder pages. Their results come back
 * through onActivityResult, where the request code picks a handler. Each handler reads one extra
 * from the returned intent, then either calls the editor view or passes the data to the view
 * model. Long editor operations are streams that show a loading indicator on subscribe and hide it
 * when they finish. After onCreate, three view model streams feed exported images back in as
 * pages, trigger redraws and open the export dialogs.
 */
package com.dratavo.signnownew.selvavan._v2.mode_new_document

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import ag.EditorUsage
import bn.AsyncSource
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.selvavan._v2.data.NewModeSessionProperties
import com.dratavo.signnownew.subscription_utils.UploadNotAvailableException
import com.meltadex.android.R
import com.meltadex.editor.ui.views.SnEditorView
import dg.ViewIds
import et.getKoin
import fh.logDebug
import fh.logError
import fh.tagOf
import gi.DocumentDialogType
import gi.DocumentProcessor
import ig.sessionScope
import java.io.File
import km.observeLive
import km.postOnMain
import km.subscribeSafe
import lm.MediaFiles
import lt.getViewModel
import oa.DocumentDialog
import oh.AddPagesRoute
import oh.DeletePagesRoute
import oh.RearrangePagesRoute
import pa.BaseEditorActivity
import pg.HomeDestination
import pg.RouteDestination
import pm.ActionItem
import pm.SheetActionEvent
import qe.CameraHelper
import rg.ImageCropper
import st.parametersOf
import ti.CropRoute
import wh.PageInfo
import yh.DocumentSource

class EditorActivityNewDocument : BaseEditorActivity<EditorNewDocumentViewModel, NewModeSessionProperties>() {

    /**
     * Created on first access from a Koin scope keyed by sessionId, with the session properties
     * passed as the view model's parameters. Both values must be available before anything reads
     * viewModel.
     */
    override val viewModel: EditorNewDocumentViewModel by lazy {
        sessionScope(getKoin(), sessionId).getViewModel(
            this,
            EditorNewDocumentViewModel::class,
            null
        ) { parametersOf(properties) }
    }
    /**
     * Sends the chosen action, together with the editor's current page, to the view model.
     */
    override val pageActionListener: (ActionItem) -> Unit = {
        viewModel.onDoneClicked(
            it.action,
            findViewById<SnEditorView>(ViewIds.view_editor).currentPage()
        )
    }
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so this and dialogNavigator should only be
     * touched from the main thread, as every use here is.
     */
    private val pdfService: CameraHelper by lazy(mode = LazyThreadSafetyMode.NONE) { getKoin().get<CameraHelper>() }
    private val dialogNavigator: DocumentProcessor by lazy(mode = LazyThreadSafetyMode.NONE) { getKoin().get<DocumentProcessor>() }

    /**
     * Appends the given URIs to the editor. The loading indicator stays up for the whole
     * operation, and doOnError shows the failure message before the error callback logs it.
     */
    private fun addPages(uris: List<Uri>) {
        findViewById<SnEditorView>(ViewIds.view_editor).addPages(uris)
            .doOnSubscribe { showLoading() }
            .doFinally { dismissLoading() }
            .doOnError { showMessage(R.string.something_went_wrong) }
            .subscribeSafe(
                {
                    // Refreshes the page list first. The scroll and the change notification are
                    // posted so they run in a later main-thread pass rather than inside this
                    // callback.
                    findViewById<SnEditorView>(ViewIds.view_editor)?.updatePages(true)
                    postOnMain {
                        findViewById<SnEditorView>(ViewIds.view_editor)?.scrollToEnd()
                        onPagesChanged()
                    }
                },
                {
                    logError(tagOf(this), "Error occurs while adding pages", it)
                }
            )
    }

    /**
     * On RESULT_OK, a missing intent or missing URI list shows an error. An empty list is still
     * passed to addPages but is not counted as pages added. Any other result code is only logged.
     */
    private fun handleAddPagesResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                data
                    ?.getParcelableArrayListExtra<Uri>("8jskndR")
                    ?.let { uris ->
                        if (uris.isNotEmpty()) {
                            EditorUsage.onPagesAdded()
                        }
                        addPages(uris)
                    }
                    ?: showMessage(R.string.something_went_wrong)
            }
            else -> {
                logDebug(tagOf(this), "Add pages screen was closed without result")
            }
        }
    }

    /**
     * Takes the photo location from pdfService.photoUri() rather than from the intent, because
     * takePhoto was given the target file when launched. The second flag is true only for a
     * single-file session with the v2 editor enabled. Non-OK results are ignored without logging.
     */
    private fun handleCameraResult(resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                EditorUsage.onPagesAdded()
                pdfService.photoUri()
                    ?.let {
                        viewModel.onDocumentUriReady(it, editorSettings.isSingleFile && EditorUsage.isV2EditorEnabled())
                    }
                    ?: showMessage(R.string.something_went_wrong)
            }
        }
    }

    /**
     * Takes a single URI from the gallery result and adds it as a one-element list. Non-OK results
     * are ignored without logging.
     */
    private fun handleGalleryResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                EditorUsage.onPagesAdded()
                data
                    ?.getParcelableExtra<Uri>("i8guyfhds")
                    ?.let { addPages(listOf(it)) }
                    ?: showMessage(R.string.something_went_wrong)
            }
        }
    }

    /**
     * Reached for both request codes 3511 and 8784. The v2 crop screen returns its URI as a plain
     * extra, while the legacy path lets ImageCropper parse the intent. Either way, the cropped
     * image replaces the current page.
     */
    private fun handleCropResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (EditorUsage.isV2EditorEnabled()) {
                    data
                        ?.getParcelableExtra<Uri>("j7uhas%a")
                        ?.let { findViewById<SnEditorView>(ViewIds.view_editor).replaceCurrentPage(it) }
                        ?: showMessage(R.string.something_went_wrong)
                } else {
                    data
                        ?.let(ImageCropper::resultUri)
                        ?.also { findViewById<SnEditorView>(ViewIds.view_editor).replaceCurrentPage(it) }
                        ?: showMessage(R.string.something_went_wrong)
                }
            }
            else -> {
                logDebug(tagOf(this), "Page cropping screen was closed without result")
            }
        }
    }

    /**
     * The integer list from the delete screen goes unchanged to viewModel.deletePages. A missing
     * intent or missing list shows an error.
     */
    private fun handleDeletePagesResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                data
                    ?.getIntegerArrayListExtra("nkjs8eyuhj")
                    ?.let(viewModel::deletePages)
                    ?: showMessage(R.string.something_went_wrong)
            }
            else -> {
                logDebug(tagOf(this), "Delete pages screen was closed without result")
            }
        }
    }

    /**
     * Applies the returned page order in the editor view, then submits the result of reorderPages
     * to the view model. Failures show a message through doOnError and are logged in the error
     * callback.
     */
    private fun handleRearrangeResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                data
                    ?.let { intent ->
                        val list = intent.getSerializableExtra("5gdfsdf") as? ArrayList<PageInfo>
                        findViewById<SnEditorView>(ViewIds.view_editor).reorderPages(list)
                            .doOnSubscribe { showLoading() }
                            .doFinally { dismissLoading() }
                            .doOnError { showMessage(R.string.something_went_wrong) }
                            .subscribeSafe(
                                viewModel::submitItems,
                                { logError(tagOf(this), "Some error occurred while updating pages order", it) }
                            )
                    }
                    ?: showMessage(R.string.something_went_wrong)
            }
            else -> {
                logDebug(tagOf(this), "Rearrange screen was closed without result")
            }
        }
    }

    /**
     * Uses the page's image URI when its content has one; otherwise it builds a URI for the page
     * file. It then opens the v2 crop route or the legacy cropper, and handleCropResult uses the
     * same flag when reading the cropped image back.
     */
    private fun cropCurrentPage() =
        findViewById<SnEditorView>(ViewIds.view_editor)
            ?.currentPageData
            ?.doOnError { showMessage(R.string.something_went_wrong) }
            ?.map { it.content.image?.uri ?: MediaFiles.uriForFile(this, it.file) }
            ?.let {
                it.subscribeSafe({ uri ->
                    if (EditorUsage.isV2EditorEnabled()) {
                        routeTo(CropRoute(uri))
                    } else {
                        ImageCropper.start(this, uri)
                    }
                })
            }

    /**
     * Only ROTATE_SINGLE_PAGE rotates just the current page; every other action rotates all pages.
     * If the editor view is not found, nothing is subscribed and no loading is shown.
     */
    private fun rotatePage(it: ActionItem) =
        when (it.action) {
            SheetAction.ROTATE_SINGLE_PAGE ->
                findViewById<SnEditorView>(ViewIds.view_editor)?.rotateCurrentPage()
            else ->
                findViewById<SnEditorView>(ViewIds.view_editor)?.rotateAllPages()
        }
            ?.doOnSubscribe { showLoading() }
            ?.doFinally { dismissLoading() }
            ?.let {
                // A rotation failure is only logged; unlike the other page operations, no message
                // is shown to the user.
                it.subscribeSafe({ findViewById<SnEditorView>(ViewIds.view_editor)?.redraw() }, {
                    logDebug(tagOf(this), "Error occurred while rotating image")
                })
            }

    /**
     * The camera option first asks for the CAMERA permission. It then writes to a freshly created
     * photo file under request code 9001, which onActivityResult sends to handleCameraResult.
     * Every other option opens the add-pages route with the single-file flag.
     */
    private fun handleAddPageSheet(it: ActionItem) {
        EditorUsage.onAddPageOptionSelected()
        when (it.action) {
            SheetAction.CAMERA -> {
                checkPermission(Manifest.permission.CAMERA, {
                    pdfService.takePhoto(MediaFiles.createPhotoFile(this), this, 9001)
                })
            }
            else -> {
                routeTo(AddPagesRoute(editorSettings.isSingleFile))
            }
        }
    }

    /**
     * SheetActionEvent items carry a value, and three of their actions write it into
     * editorSettings. All other actions, in both branches, fall through to the base class when
     * they are not handled here.
     */
    override fun main(action: ActionItem) {
        when (action) {
            is SheetActionEvent -> {
                when (action.action) {
                    SheetAction.BLACK_N_WHITE_IMAGES -> editorSettings.setBlackAndWhiteImages(action.value)
                    SheetAction.LONG_FORM_DATE -> editorSettings.setLongFormDate(action.value)
                    SheetAction.USE_SAVED_SIGNATURES -> editorSettings.setUseSavedSignatures(action.value)
                    else -> super.main(action)
                }
            }
            else -> {
                when (action.action) {
                    SheetAction.CROP_PAGE -> cropCurrentPage()
                    SheetAction.REARRANGE_PAGE -> routeTo(RearrangePagesRoute(sessionId))
                    SheetAction.DELETE_PAGE -> routeTo(DeletePagesRoute(sessionId))
                    SheetAction.ROTATE_PAGE -> {
                        // The flag passed to the rotate sheet is true when either the view model
                        // or the editor view reports exactly one page.
                        sheetRouter.showRotateSheet(
                            supportFragmentManager,
                            viewModel.hasOnePage() || findViewById<SnEditorView>(ViewIds.view_editor).pagesCount == 1,
                            ::rotatePage
                        )
                    }
                    SheetAction.ADD_NEW_PAGE -> {
                        sheetRouter.showAddPageSheet(supportFragmentManager, ::handleAddPageSheet)
                    }
                    else -> {
                        super.main(action)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning early is deliberate: no view model observers are attached when the session
        // is to stop.
        if (shouldStopSession()) {
            return
        }

        // Exported URIs become pages directly under the v2 editor. Otherwise they first go through
        // the legacy cropper for a new page, whose result returns through onActivityResult.
        with(viewModel) {
            observeLive(this@EditorActivityNewDocument, exportedUri) {
                if (EditorUsage.isV2EditorEnabled()) {
                    addPages(listOf(it))
                } else {
                    ImageCropper.startForNewPage(this@EditorActivityNewDocument, it)
                }
            }
            observeLive(this@EditorActivityNewDocument, documentUpdates) {
                findViewById<SnEditorView>(ViewIds.view_editor)?.redraw()
                onPagesChanged()
            }
            // Two dialogs are chained. The option picked in the export dialog is kept until the
            // name dialog, prefilled with the document name, supplies the name for exportDocument.
            observeLive(this@EditorActivityNewDocument, cloudExportRequests) {
                dialogNavigator.show(
                    supportFragmentManager,
                    DocumentDialogType.exportOriginalDocument()
                ) { option ->
                    DocumentDialog.create(sessionProperties.documentName) { name ->
                        viewModel.exportDocument(name, option, this@EditorActivityNewDocument)
                    }.also { showDialog(supportFragmentManager, it) }
                }
            }
        }
    }

    /**
     * Codes not listed here go to the base class. Code 3453 is passed to the view model whatever
     * its result code, and 7657 always routes home.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1434 -> handleRearrangeResult(resultCode, data)
            1435 -> handleDeletePagesResult(resultCode, data)
            9001 -> handleCameraResult(resultCode)
            8783 -> handleGalleryResult(resultCode, data)
            3511, 8784 -> handleCropResult(resultCode, data)
            1000 -> handleAddPagesResult(resultCode, data)
            3453 -> viewModel.onExportResult(this, data, resultCode)
            7657 -> routeTo(HomeDestination())
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Both overloads put the properties under the same extra key and use request code 436, so
         * callers read this editor's result under that code.
         */
        fun startForResult(activity: Activity, props: NewModeSessionProperties) {
            activity.startActivityForResult(
                Intent(activity, EditorActivityNewDocument::class.java).putExtra("t4sdfa", props),
                436
            )
        }

        fun startForResult(fragment: Fragment, props: NewModeSessionProperties) {
            fragment.startActivityForResult(
                Intent(fragment.activity, EditorActivityNewDocument::class.java).putExtra("t4sdfa", props),
                436
            )
        }
    }

    /**
     * Builds a new single-item source from the session properties on every read.
     */
    override val content: AsyncSource<List<DocumentSource.Item>>
        get() = AsyncSource.just(
            listOf(DocumentSource.Item(properties.documentId, File(properties.documentPath), properties.documentName))
        )

    /**
     * UploadNotAvailableException routes to a RouteDestination instead of using the base error
     * handling; every other error goes to the base class.
     */
    override fun onError(error: Throwable) {
        when (error) {
            is UploadNotAvailableException -> {
                routeTo(RouteDestination())
            }
            else -> {
                super.onError(error)
            }
        }
    }

}
