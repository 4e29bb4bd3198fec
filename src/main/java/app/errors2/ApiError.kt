package app.errors2

/** Base error carrying an optional error [code] and message. */
open class ApiError(
    open val code: Int? = null,
    message: String? = null
) : Throwable(message)
