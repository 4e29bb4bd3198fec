/*
 * Load requests that all carry a Sign and an offset, so callers can read both without matching on
 * the subtype; each subtype adds one flag for a web, local or default load.
 */
package app.document.state

import com.meltadex.network.responses.document.Sign

sealed class LoadRequest {
    abstract val sign: Sign
    abstract val offset: Int

    data class WebLoad(
        override val sign: Sign,
        override val offset: Int,
        val isClearAllBeforeLoad: Boolean,
    ) : LoadRequest()

    data class LocalLoad(
        override val sign: Sign,
        override val offset: Int,
        val isPaged: Boolean,
    ) : LoadRequest()

    data class DefaultLoad(
        override val sign: Sign,
        override val offset: Int,
        val isReloadNotFullPage: Boolean,
    ) : LoadRequest()
}
