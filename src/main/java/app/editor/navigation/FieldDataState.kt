/*
 * Either Available, holding editor roles (empty by default), or NotAvailable.
 */
package app.editor.navigation

import com.meltadex.app.editor.view.EditorRole

sealed interface FieldDataState {
    class Available(val items: List<EditorRole> = emptyList()) : FieldDataState
    data object NotAvailable : FieldDataState
}
