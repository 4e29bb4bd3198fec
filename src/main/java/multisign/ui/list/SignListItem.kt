/*
 * Row model for the sign list: either one sign model or the single LoadMore row.
 */
package multisign.ui.list

import data.sign.MultiSignModel

internal sealed class SignListItem {

    data class SignItem(val sign: MultiSignModel) : SignListItem() {
        override fun toString(): String = "Sign(sign=$sign)"
    }

    object LoadMore : SignListItem()
}
