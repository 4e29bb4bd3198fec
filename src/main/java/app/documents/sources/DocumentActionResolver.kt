/*
 * Chooses which ActionHandler should run for a document, based on the EditorOpenReason list
 * fetched for its uid. resolveMode first sorts that list into SIGN, EDIT or VIEW, and
 * pickSignHandler or pickEditHandler then chooses a handler within that mode. Each of these picks
 * is a first-match when, so the order of its branches decides the result whenever flags overlap.
 */
package app.documents.sources

import editor.feature.EditorOpenReason
import io.reactivex.Single
import ui.ActionSetTransformer

class DocumentActionResolver(private val documentRepository: ActionSetTransformer,
        private val actionHandler: ActionHandler,
        private val defaultHandler: ActionHandler,
        private val mergedGroupHandler: ActionHandler,
        private val toolsFirstSource: ToolsFirstSource,
        private val sessionCleaner: ActionHandler,
        private val toolsDocumentSource: ToolsDocumentSource,
        private val consentDocumentSource: ConsentDocumentSource,
        private val freeFormHandler: FreeFormSignHandler) {

    /**
     * Errors from fetching permissions pass through the returned Single unchanged. Otherwise the
     * fetched list decides both the mode and the handler.
     */
    fun handleAction(rawUid: String): Single<ActionHandler> {
        return documentRepository.fetchPermissionsFor(rawUid)
                .map { selectHandler(resolveMode(it), it) }
    }

    private fun selectHandler(mode: ActionMode, actions: List<EditorOpenReason>): ActionHandler {
        return when (mode) {
            // A new instance is constructed on each call, so it is not one of the injected
            // handlers.
            ActionMode.VIEW -> JustDocumentSource()
            // Within SIGN, a list with both KIOSK and IN_PERSON_SIGNING goes to consentDocumentSource,
            // since kiosk is checked first.
            ActionMode.SIGN -> pickSignHandler(actions)
            ActionMode.EDIT -> pickEditHandler(actions)
        }
    }

    /**
     * This is reached only when FREE_FORM or FILL_FIELDS is present. For example, [FILL_FIELDS,
     * TEMPLATE] has no MERGED_GROUP, so it lands on consentDocumentSource.
     */
    private fun pickSignHandler(actions: List<EditorOpenReason>): ActionHandler {
        val kiosk = actions.contains(EditorOpenReason.KIOSK)
        val template = actions.contains(EditorOpenReason.TEMPLATE)
        val inPerson = actions.contains(EditorOpenReason.IN_PERSON_SIGNING)
        val mergedGroup = actions.contains(EditorOpenReason.MERGED_GROUP)
        val freeForm = actions.contains(EditorOpenReason.FREE_FORM)

        // Order matters: FREE_FORM with MERGED_GROUP must be tested before MERGED_GROUP alone, or
        // free-form groups would reach toolsDocumentSource.
        return when {
            freeForm && mergedGroup -> freeFormHandler
            mergedGroup -> toolsDocumentSource
            kiosk || template -> consentDocumentSource
            inPerson -> sessionCleaner
            else -> toolsFirstSource
        }
    }

    /**
     * MERGED_GROUP outranks CREATE_DOCUMENT, so a list containing both goes to mergedGroupHandler.
     */
    private fun pickEditHandler(actions: List<EditorOpenReason>): ActionHandler {
        return when {
            actions.contains(EditorOpenReason.MERGED_GROUP) -> mergedGroupHandler
            actions.contains(EditorOpenReason.CREATE_DOCUMENT) -> actionHandler
            else -> defaultHandler
        }
    }

    /**
     * Signing flags take precedence over editing flags, so [ADD_FIELDS, FILL_FIELDS] resolves to
     * SIGN. A list with none of the four flags, including an empty list, resolves to VIEW.
     */
    private fun resolveMode(actions: List<EditorOpenReason>): ActionMode {
        val signing = actions.contains(EditorOpenReason.FREE_FORM) ||
                actions.contains(EditorOpenReason.FILL_FIELDS)
        val editing = actions.contains(EditorOpenReason.ADD_TOOLS) ||
                actions.contains(EditorOpenReason.ADD_FIELDS)

        return when {
            signing -> ActionMode.SIGN
            editing -> ActionMode.EDIT
            else -> ActionMode.VIEW
        }
    }

    private enum class ActionMode { EDIT, SIGN, VIEW }
}
