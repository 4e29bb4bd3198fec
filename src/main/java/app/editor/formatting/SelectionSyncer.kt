/*
 * Holds the last element opened for formatting. On sync, it pushes the repository's current copy
 * to the DocumentUpdater when that copy's position or font properties differ from the baseline.
 */
package app.editor.formatting

import app.documentactions.DocumentUpdater
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.StyledField
import app.instrument.InstrumentSource

class SelectionSyncer(private val repository: InstrumentSource, private val editor: DocumentUpdater) {

    private var lastState: PageElement<Field<StyledField>>? = null

    fun clear() {
        lastState = null
    }

    fun sync() {
        // Does nothing until setLastState has been called, and again after clear.
        lastState?.let { lastInstrument ->
            val changedWebState =
                    repository.getTool(lastInstrument.instrumentId, lastInstrument.documentId.value)
                            ?.takeIf { it.instrument.fieldDetails is StyledField }

            // Nothing is pushed if the element is gone from the repository or no longer holds a
            // StyledField.
            if (changedWebState != null) {
                val positionChanged = lastInstrument.instrument.position != changedWebState.instrument.position
                val fontsChanged = lastInstrument.instrument.fieldDetails.fontProperties !=
                        (changedWebState.instrument.fieldDetails as StyledField).fontProperties
                if (positionChanged || fontsChanged) {
                    editor.update(changedWebState)
                }
            }
        }
    }

    fun setLastState(state: PageElement<Field<StyledField>>) {
        this.lastState = state
    }
}
