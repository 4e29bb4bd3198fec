/*
 * Decides whether a page element can be acted on, based on the element's own EditorMode and, in
 * edit mode, the editor's current state from the provider.
 */
package app.document.draft

import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.SignatureTool
import app.editor.field.SignatureType
import app.editor.field.Tool
import si.EditorMode as EditingState
import si.EditorModeProvider as EditorStateProvider
import si.PendingStamp
import si.ScreenCommand
import editor.feature.EditorMode

class RecipientActionChecker(
    private val stateProvider: EditorStateProvider
) {
    fun canRecipientAct(element: PageElement<out Instrument>) =
        when (element.editorState) {
            // VIEW elements are never actionable, and SIGN elements are actionable only when they
            // are stamps.
            EditorMode.EDIT -> canEditField(element)
            EditorMode.SIGN -> isStampField(element)
            EditorMode.VIEW -> false
        }

    /**
     * An element is editable when the editor is idle, or when it is the element being edited or
     * awaiting a stamp, matched by instrumentId. Formatting, locked, read-only and screen-command
     * states block every element.
     */
    private fun canEditField(element: PageElement<out Instrument>) =
        when (val state = stateProvider.getMode()) {
            is EditingState.Element -> state.element.instrumentId == element.instrumentId
            is PendingStamp -> state.element.instrumentId == element.instrumentId
            is EditingState.FormattingMode -> false
            is EditingState.Idle -> true
            is EditingState.Locked, is EditingState.ReadOnly, is ScreenCommand -> false
        }

    /**
     * Only a Tool whose details are a SignatureTool of type STAMP gives true. Any other instrument
     * or tool type leads to a null comparison and so to false.
     */
    private fun isStampField(element: PageElement<out Instrument>) =
        (element.instrument as? Tool<*>)?.toolDetails.let {
            ((it as? SignatureTool)?.type == SignatureType.STAMP)
        }
}
