package app.errors2

/** [ApiError] without a code that carries only an optional message. */
open class MessageApiError(
    message: String? = null
) : ApiError(message = message)
