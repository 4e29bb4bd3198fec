/*
 * Supplies a document's name and whether it has attachments for an email copy. When the sync flag
 * is on, the data comes from the document repository. Otherwise it comes from the consent
 * service's metadata sync-state stream, which is a Flow converted to an Rx Observable and reduced
 * to one value.
 */
package app.templates2

import app.abtest.SdlSyncConfig
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.email.EmailCopyDocumentData
import app.email.EmailCopyRepository
import app.fields2.AttachmentField
import app.folders3.DocumentRepository
import io.reactivex.Single
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class EmailCopyDocumentDataProviderImpl(
    private val repository: DocumentRepository,
    private val service: ConsentService
) : EmailCopyRepository {

    /**
     * The flag is checked on each call, using the same switch as the PDF document provider.
     */
    override fun getDocumentData(documentId: String): Single<EmailCopyDocumentData> {
        return if (SdlSyncConfig.isEnabled()) {
            loadDocumentInfo(documentId)
        } else {
            loadSdlInfo(documentId)
        }
    }

    private fun loadDocumentInfo(documentId: String): Single<EmailCopyDocumentData> {
        return repository
            .findDocument(documentId)
            .map { response ->
                EmailCopyDocumentData(response.name, response.isAttachmentsPresent())
            }
    }

    /**
     * Only the first matching state is used; if the flow completes without one, firstOrError fails
     * the Single with NoSuchElementException.
     */
    private fun loadSdlInfo(documentId: String): Single<EmailCopyDocumentData> {
        return service
            .observeSyncState(documentId, listOf(ExportFormat.METADATA), false)
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .map { state ->
                val document = state.error
                // hasAttachment is true when any field is an AttachmentField; an empty field list
                // gives false.
                EmailCopyDocumentData(
                    documentName = document.name,
                    hasAttachment = document.fields.any { it is AttachmentField }
                )
            }
            .let { it.asObservable() }
            .firstOrError()
    }
}
