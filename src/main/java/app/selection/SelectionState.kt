/*
 * Models selection as one of three states sharing ids, proxy dialog options and an enabled flag;
 * only the class tells them apart.
 */
package app.selection

import app.editor.proxy.EditorProxyDialog

/**
 * Sealed, so a when over it needs no else branch once all three classes are covered.
 */
sealed interface SelectionState {
    val ids: List<String>
    val options: EditorProxyDialog.ProxyResult
    val enabled: Boolean

    class ReadOnlyState(
        override val ids: List<String>,
        override val options: EditorProxyDialog.ProxyResult,
        override val enabled: Boolean
    ) : SelectionState

    class ActiveState(
        override val ids: List<String>,
        override val options: EditorProxyDialog.ProxyResult,
        override val enabled: Boolean
    ) : SelectionState

    class IdleState(
        override val ids: List<String>,
        override val options: EditorProxyDialog.ProxyResult,
        override val enabled: Boolean
    ) : SelectionState
}
