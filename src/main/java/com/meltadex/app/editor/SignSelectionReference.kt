/*
 * Forwards each Sign to the fragment, starting its sign selection flow with that Sign.
 */
package com.meltadex.app.editor

import com.meltadex.network.responses.document.Sign

internal class SignSelectionReference(
    private val fragment: EditorFragment,
) : (Sign) -> Unit {

    override fun invoke(p1: Sign) {
        onSignAction(p1)
    }

    fun onSignAction(sign: Sign) = fragment.startSignSelectionFlow(sign)
}
