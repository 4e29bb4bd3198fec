/*
 * Outcome of the version check that UpdateChecker turns into a dialog.
 */
package app.update

internal sealed interface UpdateState {
    data object NoUpdate : UpdateState {
        override fun toString(): String = "None"
    }

    class UpdateRequired(val mode: FolderState) : UpdateState
}
