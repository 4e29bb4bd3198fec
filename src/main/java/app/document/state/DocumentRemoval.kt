/*
 * Removal requests: remove one signature by its id, or remove all local or all temporary ones for
 * a given Sign.
 */
package app.document.state

import com.meltadex.network.responses.document.Sign

sealed class DocumentRemoval {
    data class RemoveById(val signId: String) : DocumentRemoval()
    data class RemoveAllLocal(val sign: Sign) : DocumentRemoval()
    data class RemoveAllTemp(val sign: Sign) : DocumentRemoval()
}
