/*
 * Wraps a list of CC email bodies as one signer list item with a fixed order against other item
 * kinds.
 */
package app.invite3

import app.signers.model.SignerV2
import com.meltadex.network.body.invites.v2.CCEmailItemBodyV2

class CcEmailsItem(val items: List<CCEmailItemBodyV2>) : SignerListItem {
    /**
     * Returns 1 against a SignerV2 or another CcEmailsItem, and 0 against a SignerListItem2 or
     * anything else.
     */
    override fun compareTo(other: SignerListItem): Int =
        when (other) {
            is SignerV2 -> 1
            is SignerListItem2 -> 0
            is CcEmailsItem -> 1
            else -> 0
        }
}
