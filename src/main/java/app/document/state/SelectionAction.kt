/*
 * Selects a signature either by its id string or by a whole Sign.
 */
package app.document.state

import com.meltadex.network.responses.document.Sign

sealed class SelectionAction {
    data class ByIdSelection(val signId: String) : SelectionAction()
    data class DefaultSelection(val sign: Sign) : SelectionAction()
}
