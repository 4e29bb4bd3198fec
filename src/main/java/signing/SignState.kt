/*
 * Sealed states for a sign: None, Empty, or Loading and Done, which carry the Sign.
 */
package signing

import com.meltadex.network.responses.document.Sign

internal sealed class SignState {
    object None: SignState()
    data class Done(val sign: Sign) : SignState()
    data class Loading(val sign: Sign) : SignState()
    object Empty : SignState()
}
