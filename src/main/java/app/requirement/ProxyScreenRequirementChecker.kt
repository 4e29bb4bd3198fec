/*
 * Computes a Single<Boolean> that is true only for the OPEN_IN_EDITOR destination when no metadata
 * is found for the document. checkRequirement resolves a single key for the document and asks
 * taskStatusFacade whether something exists for that key. It then takes the metadata answer from
 * metadataSource or from the document itself, and for a group that local path may merge sync-state
 * flows from consentService across all of its documents.
 */
package app.requirement

import app.abtest.SdlSyncConfig
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.editor.sync.TaskStatusFacade
import app.folders3.DocumentId
import app.picker.ActionDescriptor
import app.common.unpackResult as unpack
import app.util2.observableJust
import com.meltadex.app.actions.SheetAction
import document3.DocumentContent
import io.reactivex.Single
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle

class ProxyScreenRequirementChecker(
    private val taskStatusFacade: TaskStatusFacade,
    private val metadataSource: MetadataSource,
    private val consentService: ConsentService,
) {

    /**
     * Example: if exists is true and fetchMetadata emits false, OPEN_IN_EDITOR gives true, while
     * any other destination gives false whatever the lookups return.
     */
    fun checkRequirement(document: DocumentContent, destination: ActionDescriptor): Single<Boolean> {
        val documentId = document.resolveDocumentKey()
        val isOpenEditor = destination == SheetAction.OPEN_IN_EDITOR

        return taskStatusFacade.existsFor(documentId)
            .flatMap { exists ->
                if (exists) metadataSource.fetchMetadata(documentId) else document.hasMetadata()
            }
            .map { isOpenEditor && !it }
    }

    private fun DocumentContent.resolveDocumentKey(): String {
        return if (hasDocumentGroupContent()) {
            // A group is keyed by its first document; first() throws on an empty list.
            DocumentId.validate(documentGroupContent!!.documentIds.first())
        } else {
            DocumentId.validate(id)
        }
    }

    private fun DocumentContent.hasMetadata(): Single<Boolean> {
        // Only grouped documents with SdlSyncConfig turned off take the sync-state path; all other
        // documents answer from hasFieldsOrTools.
        val fetchMetadata = !SdlSyncConfig.isEnabled() && hasDocumentGroupContent()
        return if (fetchMetadata) {
            rxSingle {
                documentGroupContent!!.documentIds.hasMetadata()
            }
        } else {
            observableJust(hasFieldsOrTools())
        }
    }

    // True when any of the documents reports fields or tools in its synced metadata.
    private suspend fun List<String>.hasMetadata(): Boolean {
        val formats = listOf(ExportFormat.METADATA)
        val flows = map { documentId ->
            consentService.observeSyncState(documentId, formats, false).unpack()
                .filterIsInstance<SyncState.Failed>()
                .map { it.error }
        }
        // toList waits for every merged flow to complete, so the answer comes only after the flows
        // for all documents finish; an empty id list gives false.
        return merge(*flows.toTypedArray()).toList().any { it.fields.isNotEmpty() || it.tools.isNotEmpty() }
    }
}
