/*
 * Builds the fixed menu of actions for a group. It suspends on the group's update stream until the
 * first loaded result, then compares that group's owner email with the email of the loaded
 * document. Only the RENAME entry depends on that comparison; every other entry is constant.
 */
package actions

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.documents.DocumentLoader
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class TemplateActionProvider(
    private val consentService: ConsentService,
    private val documentLoader: DocumentLoader,
) {
    suspend fun provideDGActions(groupId: String): List<ActionItem> {
        // A failure result makes getOrThrow rethrow, so an error that arrives before any Loaded
        // value aborts the call. Non-Loaded results are skipped. first() suspends until a Loaded
        // value arrives and throws NoSuchElementException if the flow completes without one.
        val fetchResult = consentService.observeUpdates(groupId, listOf(ExportFormat.METADATA), forceRefresh = false)
            .map { it.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()

        // Exact equality check, so RENAME's second argument is true only when both emails match.
        val hasOwnership = fetchResult.ownerEmail == documentLoader.load().email
        // Entries are returned in this order. DELETE is the only one built with a fourth argument.
        return listOf(
            ActionItem(ActionType.SIGN_TEMPLATE, true, true),
            ActionItem(ActionType.EDIT_DOCUMENT, true, false),
            ActionItem(ActionType.INVITE_TO_SIGN, true, false),
            ActionItem(ActionType.SIGNING_LINK, false, false),
            ActionItem(ActionType.KIOSK, true, true),
            ActionItem(ActionType.DELETE, true, false, true),
            ActionItem(ActionType.DIVIDER, true, false),
            ActionItem(ActionType.MOVE, true, false),
            ActionItem(ActionType.RENAME, hasOwnership, false),
        )
    }
}
