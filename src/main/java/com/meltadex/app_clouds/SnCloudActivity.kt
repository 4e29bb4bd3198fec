/*
 * Runs a cloud browsing screen for export and import, taking the cloud type and transfer request
 * from the launching intent. An upload result is reported to analytics and finishes the screen
 * with an export command. A download is passed through the PDF converter, and the converted path
 * is written into the intent as an import command before finishing with RESULT_OK. Errors hide the
 * loading indicator: a name clash leads to an alert, then a rename dialog, then a new addFile
 * call, while other errors show a toast.
 */
package com.meltadex.app_clouds

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.Toast
import androidx.fragment.app.Fragment
import analytics3.AnalyticsEvents
import app.clouds.items.Layouts
import app.cloud2.DocumentType
import app.cloud2.FileAction
import app.cloud2.FileRequest
import app.dialog3.DialogButton
import app.navigation.Text2
import app.signing2.PermissionMessages
import app.transfer.TransferCommand
import app.transfer.TransferRequest
import app.util2.observeLiveData
import app.util2.setResultAndFinish
import app.util2.subscribeOnIoMainScheduler as subscribeOnIoMain
import cloud.pelvenor.CloudSource
import cloud.soltezo.CloudFolderRoute
import cloud.soltezo.RouteStack
import clouds.ui.CloudActivity
import clouds.ui.CloudType
import com.meltadex.clouds.CloudInteractor
import converter.PdfConverter
import org.koin.android.ext.android.inject
import app.exporting.DocumentAction

open class SnCloudActivity(
    layoutResId: Int = Layouts.cloudActivity
) : CloudActivity(layoutResId), CloudSource, CloudDialogHost {
    private val adapter: RouteStack<CloudFolderRoute>? = CloudsFragmentFactory()

    override val documentSource: TransferRequest by lazy {
        // Reading is deferred until first use; a missing "MODE" extra throws from requireNotNull,
        // and a request of another type fails the cast.
        requireNotNull(intent.getParcelableExtra<Parcelable>("MODE")) as TransferRequest
    }

    override val cloudType: CloudType by lazy {
        // A missing extra makes the non-null cast throw on first access.
        intent.getSerializableExtra("CLOUD_TYPE_KEY") as CloudType
    }

    private val pdfConverter: PdfConverter by inject()

    private val cloudManager: AnalyticsEvents by inject()

    override fun getFragmentHolder(): RouteStack<CloudFolderRoute>? = adapter

    private fun observeSelection(action: FileRequest.UploadFile) {
        // Used as an expression with no else, so every CloudType needs a branch here.
        val cloudTypeForTracking = when (cloudType) {
            CloudType.GOOGLE_DRIVE -> DocumentAction.CLOUD_GOOGLE_DRIVE
            CloudType.ONEDRIVE -> DocumentAction.CLOUD_ONE_DRIVE
            CloudType.BOX -> DocumentAction.CLOUD_BOX
            CloudType.DROPBOX -> DocumentAction.CLOUD_DROPBOX
        }

        val documentType = action.analyticsData.kind
        // A single document sends two events, one of them with its id; a group sends one; any
        // other kind sends nothing.
        when (documentType) {
            DocumentType.DOCUMENT -> {
                cloudManager.trackDocumentExported(cloudTypeForTracking)
                cloudManager.trackDocumentExportedById(
                    cloudTypeForTracking,
                    action.analyticsData.value
                )
            }

            DocumentType.DOCUMENT_GROUP -> cloudManager.trackDocGroupExported(cloudTypeForTracking)
            else -> Unit
        }
    }

    override fun onActionResult(result: FileRequest) {
        when (result) {
            is FileRequest.UploadFile -> {
                observeSelection(result)
                // The launching intent is reused as the result, so it still carries
                // "CLOUD_TYPE_KEY" and "MODE" next to the command.
                intent.putExtra("CLOUD_RESULT_KEY", TransferCommand.ExportCommand)
                setResultAndFinish(Activity.RESULT_OK, intent)
            }

            is FileRequest.DownloadFile -> {
                // Only an import request supplies conversion extras; any other request converts
                // with an empty list.
                val extras = (documentSource as? TransferRequest.ImportRequest)?.getConvertExtras() ?: emptyList()

                // Each emitted path overwrites the same extra, so if the converter emits more than
                // one path, the last one is returned.
                val consumer: (String) -> Unit = {
                    intent.putExtra("CLOUD_RESULT_KEY", TransferCommand.ImportCommand(it))
                }

                io.reactivex.Observable.just(extras)
                    .flatMap { extraList ->
                        pdfConverter.convertFile(result.filePath, extraList)
                    }
                    .doOnNext(consumer)
                    .subscribeOnIoMain({
                        // Finishing waits for the first callback; a failed conversion goes to
                        // onError instead, which can start the rename flow.
                        setResultAndFinish(Activity.RESULT_OK, intent)
                    }, ::onError)
            }

            else -> {
                // Only this branch hides the loading indicator; upload and download leave it up
                // until the screen finishes or onError runs.
                hideLoading()
                super.onActionResult(result)
            }
        }
    }

    override fun onActionStart(action: FileAction) {
        // Every action shows the same loading message, whatever its kind.
        showLoading(Text2.StringRes(PermissionMessages.loading))
    }

    override fun onError(e: Throwable) {
        hideLoading()
        when (e) {
            is CloudInteractor.FileAlreadyExistsException -> {
                // The clashing item carries the path, folder id and analytics data needed to retry
                // the add.
                val alreadyExistData = e.existingItem
                observeLiveData(showFileAlreadyExistDialog(alreadyExistData.fileName)) {
                    if (it == DialogButton.POSITIVE) {
                        // Only the positive button leads on; the entered name is sent to addFile
                        // with the original path, folder and analytics data.
                        observeLiveData(showRenameDialog(alreadyExistData.fileName)) { newName ->
                            addFile(
                                newName,
                                alreadyExistData.filePath,
                                alreadyExistData.folderId,
                                alreadyExistData.analyticsData
                            )
                        }
                    }
                }
            }

            else -> {
                super.onError(e)
                // Posting to the UI thread lets the toast appear whichever thread calls onError.
                runOnUiThread {
                    Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {

        fun start(
            fragment: Fragment,
            cloudType: CloudType,
            mode: TransferRequest,
            requestCode: Int
        ) {
            // The extra keys match the ones read by the lazy properties above.
            fragment.startActivityForResult(
                Intent(fragment.requireActivity(), SnCloudActivity::class.java)
                    .putExtra("CLOUD_TYPE_KEY", cloudType)
                    .putExtra("MODE", mode),
                requestCode
            )
        }

    }
}
