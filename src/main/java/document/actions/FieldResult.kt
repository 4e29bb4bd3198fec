/*
 * Carries the editor mode to enter and an optional follow-up state; create() yields Idle.
 */
package document.actions

import si.EditorMode

class FieldResult(val field: EditorMode, val next: FolderState? = null) : FolderState {

    companion object {
        fun create(): FieldResult {
            return FieldResult(EditorMode.Idle)
        }
    }
}
