/*
 * Holds one viewer's step and contacts, and builds a ViewerBody with a one-based step and the
 * email as role.
 */
package app.signers.model

import com.meltadex.network.body.invites.v2.ViewerBody

data class Viewer(
    val step: Int = 0,
    val email: String,
    val phone: String,
) {
    fun toViewerBody(): ViewerBody {
        return ViewerBody(
            step = step + 1,
            email = email,
            role = email,
        )
    }
}
