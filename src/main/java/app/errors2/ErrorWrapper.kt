package app.errors2

import app.navigation.Text2

/** Wraps a [cause] together with an optional [error] text. */
open class ErrorWrapper(
    open val error: Text2? = null,
    override val cause: Throwable? = null
) : Throwable(cause = cause)
