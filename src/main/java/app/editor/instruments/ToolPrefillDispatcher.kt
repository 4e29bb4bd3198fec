/*
 * Saves instruments for a notification target once its items are combined. prefill subscribes
 * combineTasks first and then the saver chosen by selectSource: documentInstrumentsSaver for
 * Prepared and storedInstrumentsSaver for Skipped. Because of andThen, a failing combineTasks
 * stops the save.
 */
package app.editor.instruments

import app.document.actions.NotificationTarget
import app.document.actions.PreparationResult
import app.editor.sync.AttachmentSyncGroup
import io.reactivex.Completable

class ToolPrefillDispatcher(
    private val documentInstrumentsSaver: DocumentInstrumentsSaver,
    private val storedInstrumentsSaver: StoredInstrumentsSaver,

    private val documentMapper: AttachmentSyncGroup,
) {

    private fun selectSource(
        prefillResult: PreparationResult,
        target: NotificationTarget,
    ): Completable = when (prefillResult) {
        is PreparationResult.Prepared -> documentInstrumentsSaver.saveInstruments(target)
        is PreparationResult.Skipped -> storedInstrumentsSaver.saveInstrumentsFor(target)
    }

    /**
     * selectSource is called while the chain is built, but its Completable is subscribed only
     * after combineTasks completes.
     */
    fun prefill(
        prefillResult: PreparationResult,
        target: NotificationTarget,
    ): Completable = documentMapper
        .combineTasks(target.items)
        .andThen(selectSource(prefillResult, target))
}
