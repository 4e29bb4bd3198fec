/*
 * Pairs base64 data with its Sign for every case; only the local case also carries a signId and a
 * temporary flag.
 */
package app.document.state

import com.meltadex.network.responses.document.Sign

sealed class SignatureSource {
    abstract val base64: String
    abstract val sign: Sign

    data class DefaultSource(
        override val base64: String,
        override val sign: Sign,
    ) : SignatureSource()

    data class LocalSource(
        override val base64: String,
        override val sign: Sign,
        val signId: String,
        val isTemp: Boolean,
    ) : SignatureSource()
}
