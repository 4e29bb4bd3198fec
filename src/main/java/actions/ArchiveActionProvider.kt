/*
 * Builds a fixed action list for an archived document group. It waits for the group's metadata,
 * loads the current email and fetches signers in that order, because the signer lookup needs both
 * the group and the email. Only the rename and duplicate items depend on these results.
 */
package actions

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.documents.DocumentLoader
import app.signers.SignerSource
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ArchiveActionProvider(
    private val consentService: ConsentService,
    private val documentLoader: DocumentLoader,
    private val signerSource: SignerSource
) {

    suspend fun provideDGActions(folderId: String): List<ActionItem> {
        // Suspends until the first Loaded result arrives; other results are skipped, and
        // getOrThrow rethrows a failed emission out of this call.
        val group = consentService.observeUpdates(folderId, listOf(ExportFormat.METADATA), false)
            .map { it.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()

        val email = documentLoader.load().email
        val signers = signerSource.fetchSigners(group, email)

        // Example: the owner email matches but one signer exists, so rename is false while
        // duplicate stays true.
        val renameApplicable = group.ownerEmail == email && signers.isEmpty()
        val duplicate = group.ownerEmail == email

        val actions = listOf(
            ActionItem(ActionType.VIEW_DOCUMENT, true, true),
            ActionItem(ActionType.EMAIL_TO_COPY, true, false),
            ActionItem(ActionType.UN_ARCHIVE, true, false),
            ActionItem(ActionType.MOVE, true, false),
            ActionItem(ActionType.PRINT, true, false),
            ActionItem(ActionType.DELETE, true, false, true),
            ActionItem(ActionType.DIVIDER, true, false),
            ActionItem(ActionType.RENAME, renameApplicable, false),
            ActionItem(ActionType.DUPLICATE, duplicate, true)
        )

        return actions
    }
}
