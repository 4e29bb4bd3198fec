/*
 * Reads the editor open reasons from the access scope source and starts tracking the feature flags
 * tied to each reason present, all merged into one Completable. ADD_FIELDS tracks the date field
 * and one-tap instrument flags, ADD_TOOLS only the one-tap flag, and MY_SELF the two self-signer
 * flags.
 */
package app.document.actions

import editor.feature.EditorOpenReason
import io.reactivex.Completable
import flags.DateFieldFlag
import flags.OneTapInstrumentAddFlag
import flags.RemoveModalsForSelfSignersFlag
import flags.SimplifyInvitesChoiceFlag
import ui.AccessScopeSource

class FolderActionsResolver(
    private val repository: AccessScopeSource
) {

    fun createActions() : Completable {
        return repository
            .fetchPermissions()
            .flatMapCompletable {
                // All three branches run at once, and an error from any of them ends the merged
                // Completable.
                Completable.mergeArray(
                    addToolsActions(it),
                    mySelfActions(it),
                    addFieldsActions(it)
                )
            }
    }

    private fun addFieldsActions(list: List<EditorOpenReason>): Completable = if (list.contains(
            EditorOpenReason.ADD_FIELDS
        )
    ) {
        DateFieldFlag.trackCurrent()
    } else {
        // An absent reason gives an already-finished Completable, so the merge can still complete.
        Completable.complete()
    }

    private fun mySelfActions(list: List<EditorOpenReason>): Completable = if (list.contains(
            EditorOpenReason.MY_SELF
        )
    ) {
        Completable.mergeArray(
            RemoveModalsForSelfSignersFlag.trackCurrent(),
            SimplifyInvitesChoiceFlag.trackCurrent()
        )
    } else {
        Completable.complete()
    }

    /**
     * With [ADD_FIELDS] alone, this branch and addFieldsActions both fire.
     */
    private fun addToolsActions(list: List<EditorOpenReason>): Completable = if (list.contains(
            EditorOpenReason.ADD_FIELDS
        ) || list.contains(EditorOpenReason.ADD_TOOLS)
    ) {
        OneTapInstrumentAddFlag.trackCurrent()
    } else {
        Completable.complete()
    }
}
