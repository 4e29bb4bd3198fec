package app.document.state

import com.meltadex.network.responses.document.Sign

/**
 * Every request carries sign and offset; each variant adds one flag controlling reload behaviour.
 */
sealed class LoadRequest {
    abstract val sign: Sign
    abstract val offset: Int

    /**
     * clearAllBeforeLoad applies only to Web requests.
     */
    data class Web(
        override val sign: Sign,
        override val offset: Int,
        val clearAllBeforeLoad: Boolean,
    ) : LoadRequest()

    data class Local(
        override val sign: Sign,
        override val offset: Int,
        val paged: Boolean,
    ) : LoadRequest()

    data class Default(
        override val sign: Sign,
        override val offset: Int,
        val reloadNotFullPage: Boolean,
    ) : LoadRequest()
}
