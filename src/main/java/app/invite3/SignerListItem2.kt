/*
 * Wraps a step's viewers as one list item that sorts after signers and before CC emails.
 */
package app.invite3

import app.signers.model.SignerV2
import app.signers.model.Viewer

class SignerListItem2(val items: List<Viewer>) : SignerListItem {
    override fun compareTo(other: SignerListItem): Int = when {
        other is SignerV2 -> 1
        other is SignerListItem2 -> 0
        other is CcEmailsItem -> -1
        else -> 0
    }
}
