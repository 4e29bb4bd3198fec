package app.errors2

import app.navigation.Text2

/** Converts a [Throwable] into an [ErrorWrapper], returning it unchanged when it already is one. */
fun Throwable.toWrappedError(): ErrorWrapper = this as? ErrorWrapper ?: ErrorWrapper(
    error = Text2.Literal(this.message.orEmpty()),
    cause = this
)
