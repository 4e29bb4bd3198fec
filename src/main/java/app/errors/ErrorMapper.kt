/*
 * Translates throwables into ErrorWrapper values that can be shown to the user. Socket timeouts
 * and unknown hosts become WrappedFailure carrying the exception's cause. API errors get their
 * text from a code or a message. Anything else becomes a literal of its message.
 */
package app.errors

import app.errors2.ApiError
import app.errors2.ConflictFallbackError
import app.errors2.ErrorWrapper
import app.errors2.WrappedFailure
import app.messages.ErrorMessages
import app.navigation.Text2
import app.navigation.TextResolver
import app.signing2.PermissionMessages
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ErrorMapper {
    private fun mapApiException(error: ApiError): ErrorWrapper {
        // A present code wins even when a message also exists, and the unknown-error resource is
        // used only when both are null.
        val msg: Text2 =
            (error.code?.let { code ->
                Text2.StringRes(code.toInt())
            } ?: (error.message?.let { message ->
                Text2.Literal(message)
            } ?: Text2.StringRes(ErrorMessages.unknownError)))
        return ErrorWrapper(msg, error)
    }

    /**
     * An ErrorWrapper passed in is returned as is, so mapping an already mapped error changes
     * nothing.
     */
    fun map(e: Throwable): ErrorWrapper = when (e) {
        is SocketTimeoutException -> WrappedFailure(e.cause)
        is UnknownHostException -> WrappedFailure(e.cause)
        is ConflictFallbackError -> ErrorWrapper(
            error = Text2.StringRes(resId = PermissionMessages.conflict)
        )
        is ApiError -> mapApiException(error = e)
        is ErrorWrapper -> e
        else -> ErrorWrapper(error = TextResolver.literal(e.message))
    }
}
