package preparation

import actions.usecases.ExportDocGroupAsMergedPdfUseCase
import android.content.Context
import androidx.fragment.app.Fragment
import app.cloud2.DocumentType
import app.cloud2.TypedEntry
import app.download.DocumentDownloader
import app.folders3.DocumentRepository
import app.transfer.CloudProvider
import app.transfer.TransferRequest
import app.transfer.toStorageType
import cloud.pelvenor.CloudPicker
import com.meltadex.app.app.exceptions.DownloadFileException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.rx2.rxSingle
import java.io.File

/**
 * The documents list's Export to cloud: the document's PDF (a group's merged PDF) is fetched from the
 * server and copied under the document's name, then the chosen cloud's screen opens on it from the
 * given screen. The preparation ends when the cloud screen hands back its answer.
 */
class CloudDocumentPreparationService(
    private val context: Context,
    private val documents: DocumentRepository,
    private val downloader: DocumentDownloader,
    private val groupExport: ExportDocGroupAsMergedPdfUseCase
) : DocumentPreparationService {

    override fun prepareDocument(documentId: String, fragment: Fragment, provider: CloudProvider): Completable =
        documents.findById(documentId).flatMap { document ->
            downloader.downloadDocuments(listOf(documentId)).lastOrError().map { result ->
                val file = result.file?.takeIf { result.successful } ?: throw DownloadFileException(result.errorCode)
                named(file, document.name, DocumentType.DOCUMENT)
            }
        }.let { openCloud(it, fragment, provider) }

    override fun prepareDocumentGroup(groupId: String, fragment: Fragment, provider: CloudProvider): Completable =
        rxSingle { groupExport(groupId) }
            .map { named(File(it.path), it.groupName, DocumentType.DOCUMENT_GROUP) }
            .let { openCloud(it, fragment, provider) }

    /** A copy of [file] in the cache under [name], as the cloud will store it. */
    private fun named(file: File, name: String, type: DocumentType): TransferRequest.ExportRequest {
        val copy = file.copyTo(File(context.cacheDir, "${name.replace('/', '_')}.pdf"), overwrite = true)
        return TransferRequest.ExportRequest(copy.path, copy.name, TypedEntry(name, type))
    }

    /** The cloud screen is started from the main thread, once the file is ready. */
    private fun openCloud(request: Single<TransferRequest.ExportRequest>, fragment: Fragment, provider: CloudProvider) =
        request.observeOn(AndroidSchedulers.mainThread()).flatMapCompletable {
            CloudPicker.openCloudPicker(it, toStorageType(provider), fragment).firstOrError().ignoreElement()
        }
}
