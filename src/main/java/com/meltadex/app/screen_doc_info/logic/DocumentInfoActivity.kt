/*
 * Shows the details of one document, loaded by a DocumentInfoViewModel built from the document id
 * passed in the launching intent. onCreate wires the footer and history-block actions first, binds
 * the lifecycle, then observes the view model's LiveData streams and pushes each value into the
 * views. Both footer buttons ask SheetActionProvider for the actions that fit the loaded content
 * and folder type. The primary button uses the first action directly, while the secondary button
 * opens a DocumentActionSheet whose choice comes back through a dialog result listener. Either
 * way, the chosen action is returned to the caller as result data when the screen finishes.
 */
package com.meltadex.app.screen_doc_info.logic

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import by.kirich1409.viewbindingdelegate.viewBinding

import com.meltadex.android.R
import com.meltadex.android.databinding.ActivityDocumentStatusBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner

import app.bootstrap.CrashReporter

import app.ui.setDialogResultListener

import app.documents5.SheetActionProvider

import docinfo.ContentFetchException
import docinfo.HeaderData as DocumentHeader
import docinfo.DocumentInfoViewModel
import docinfo.DocumentLoadException

import document3.DocumentContent

import brasatec.DocumentActionSheet

import app.errors2.ErrorWrapper

import app.documents4.FolderType

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import app.paywall2.Feature

import app.picker.DefaultAction
import app.picker.SheetAction

import app.signing2.sendWithRetry

import app.navigation.Text2 as Text
import app.navigation.resolve

import app.util2.observeChanges
import app.util2.observeLiveData
import app.util2.setResultAndFinish
import app.util2.startActivityIfResolvable
import app.util2.subscribeObservableOnIoMain
import extensions.subscribeSingleOnIoMain

internal class DocumentInfoActivity :
    BaseActivity(R.layout.activity_document_status),
    ViewModelOwner<DocumentInfoViewModel> {

    /**
     * The id comes from DOCUMENT_ID_KEY and is null when the extra is absent; Koin hands it to the
     * view model's constructor through parametersOf.
     */
    override val viewModel: DocumentInfoViewModel by viewModel {
        val documentId = intent.getStringExtra(DOCUMENT_ID_KEY)

        parametersOf(documentId)
    }

    /**
     * Read lazily on first use. The `!!` uses below require the screen to be launched through
     * start or startFromFragment, which both put this extra.
     */
    private val folderType: FolderType? by lazy {
        // will be non null if used properly
        intent.getSerializableExtra(FOLDER_TYPE_KEY) as FolderType?
    }

    private val viewBinding: ActivityDocumentStatusBinding by viewBinding(ActivityDocumentStatusBinding::bind)

    private val sheetActionProvider: SheetActionProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.document_info_screen_label)

        // Wires the secondary actions before the observers, so the buttons exist before any data
        // arrives.
        bindSecondaryActions()

        bindLifecycle(this, this)

        with(viewModel) {

            // headerState and headerData both toggle originalDocGroup: a state hides it and shows
            // the entity view, while full header data shows it again.
            headerState.observeLiveData { header ->
                viewBinding.originalDocGroup.isVisible = false
                viewBinding.documentEntity.isVisible = true
                viewBinding.documentEntity.setState(header)
            }

            headerData.observeChanges<DocumentHeader> { header ->
                viewBinding.originalDocGroup.isVisible = true
                viewBinding.nameText.text = header.documentName
                viewBinding.documentPreview.loadImage(header.previewUri, get())
                viewBinding.dateText.text = header.displayedUpdateTimestamp
                viewBinding.documentStatus.setStatus(header.statuses)

                // Until the view model holds document content, the primary button is left
                // unconfigured.
                val content = getDocument() ?: return@observeChanges

                sheetActionProvider.actionsFor(content, folderType!!).subscribeSingleOnIoMain({ actions ->
                    val primaryAction = actions[0]

                    viewBinding.footer.setPrimaryBtnText((primaryAction.action.title as Text.StringRes).resId)
                    viewBinding.footer.setPrimaryBtnOnClickListener {
                        finishWithAction(primaryAction as DefaultAction)
                    }
                })
            }

            signerInvites.observeLiveData { list ->
                viewBinding.documentInfo.signersBlock.setItems(list)
            }

            attachments.observeLiveData { files ->
                viewBinding.documentInfo.attachmentsBlock.setItems(files) { fileInfo ->
                    openIntent(fileInfo, this@DocumentInfoActivity)
                }
            }

            shareIntent.observeLiveData { intent ->
                startActivityIfResolvable(intent)
            }

            // The loading flag only drives the spinner inside the history block.
            loading.observeLiveData { isVisible ->
                if (isVisible) {
                    viewBinding.documentInfo.historyBlock.showLoading()
                } else {
                    viewBinding.documentInfo.historyBlock.hideLoading()
                }
            }

            historyItems.observeLiveData { list ->
                viewBinding.documentInfo.historyBlock.setItems(list)
            }
        }

        // Receives the choice made in the DocumentActionSheet opened by showActionsDialog; a null
        // action leaves the screen open.
        setDialogResultListener(DIALOG_REQUEST_KEY) { action ->
            action?.let { finishWithAction(it) }
        }
    }

    /**
     * Binds the observer to this activity as lifecycle owner, so callers only pass the callback.
     */
    private fun <T> LiveData<T>.observeLiveData(callback: (T) -> Unit) = observeLiveData(this@DocumentInfoActivity, this, callback)

    private fun <T> LiveData<T>.observeChanges(callback: (T) -> Unit) = observeChanges(this@DocumentInfoActivity, this, callback)

    private fun bindSecondaryActions() {
        // Only expand events (true) pass the filter, so history is requested each time the block
        // is expanded and never on collapse.
        viewBinding.documentInfo.historyBlock.getExpandStatePublisher()
            .filter { it }
            .subscribeObservableOnIoMain(success = {
                sendWithRetry(Feature.HISTORY) { viewModel.loadHistory() }
            })

        // Actions are fetched again on every click, and nothing happens while the document is not
        // loaded.
        viewBinding.footer.setSecondaryBtnOnClickListener {
            val document = viewModel.getDocument() ?: return@setSecondaryBtnOnClickListener
            sheetActionProvider.actionsFor(document, folderType!!).subscribeSingleOnIoMain({
                showActionsDialog(document, it)
            })
        }
    }

    private fun finishWithAction(action: SheetAction) {
        // Reuses the launching intent as the result, so the caller also gets back the document id
        // and folder type extras next to the chosen action.
        intent.putExtra(ACTION_WITH_DOCUMENT_KEY, action)
        setResultAndFinish(resultCode = RESULT_OK, data = intent)
    }

    private fun showActionsDialog(doc: DocumentContent, actions: List<SheetAction>) {
        val content =
            DocumentActionSheet.SheetData.DocumentData(
                doc.linkPreview,
                doc.name.resolve(this),
                doc.updated
            )
        // DIALOG_REQUEST_KEY ties the sheet's result to the listener registered in onCreate.
        DocumentActionSheet.newInstance(DIALOG_REQUEST_KEY, content, actions).show(
            supportFragmentManager,
            "DocumentActions"
        )
    }

    override fun handleException(error: ErrorWrapper) {
        // Load errors stay on screen inside the history block, content fetch errors close the
        // screen, and all other errors fall back to the base handling.
        if (error is DocumentLoadException) {
            // show the error in the History block
            viewBinding.documentInfo.historyBlock.setError(error.error?.resolve(this))
        } else if (error is ContentFetchException) {
            // this error is critical
            CrashReporter.recordException(error)
            // The message is shown before finish, and no result is set on this path.
            showMessage(Text.Literal("Error while loading document info"))
            finish()
        } else {
            super.handleException(error)
        }
    }

    companion object ActivityLauncher {

        /**
         * Both launchers use this code, so callers match it in onActivityResult.
         */
        private const val LAUNCH_REQUEST_CODE = 8652

        private const val DIALOG_REQUEST_KEY = "76gyudf"

        private const val DOCUMENT_ID_KEY = "DOCUMENT_ID_KEY"

        private const val FOLDER_TYPE_KEY = "FOLDER_TYPE_KEY"

        private const val ACTION_WITH_DOCUMENT_KEY = "ACTION_WITH_DOCUMENT_KEY"

        fun start(
            activity: Activity,
            documentId: String,
            folderType: FolderType
        ) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    DocumentInfoActivity::class.java
                ).putExtra(DOCUMENT_ID_KEY, documentId)
                    .putExtra(FOLDER_TYPE_KEY, folderType),
                LAUNCH_REQUEST_CODE
            )
        }

        /**
         * The result goes to the fragment's own onActivityResult instead of the hosting
         * activity's.
         */
        fun startFromFragment(
            fragment: Fragment,
            documentId: String,
            folderType: FolderType
        ) {
            fragment.startActivityForResult(
                Intent(
                    fragment.context,
                    DocumentInfoActivity::class.java
                ).putExtra(DOCUMENT_ID_KEY, documentId)
                    .putExtra(FOLDER_TYPE_KEY, folderType),
                LAUNCH_REQUEST_CODE
            )
        }
    }
}
