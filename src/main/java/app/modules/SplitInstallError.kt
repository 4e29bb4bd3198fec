/*
 * Error type for split-install failures, wrapping a literal message and an optional cause in
 * ErrorWrapper. fromThrowable maps a SplitInstallException to a subclass chosen by its error code.
 * Any other throwable becomes a generic error with code 0.
 */
package app.modules

import app.errors2.ErrorWrapper
import app.navigation.Text2
import app.typenames.TypeNameCache
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode

/**
 * The default message states the code and names the SplitInstallErrorCode type, where the codes
 * are listed.
 */
@Suppress("WeakerAccess")
open class SplitInstallError(
    code: Int,
    cause: Throwable? = null,
    message: String = "Error code: $code. Codes can be found at ${TypeNameCache.nameOf(SplitInstallErrorCode::class)}"
) : ErrorWrapper(Text2.Literal(message), cause) {

    companion object {
        /**
         * Code 0 marks a throwable that is not a SplitInstallException, and its message replaces
         * the code text.
         */
        private fun fromOther(cause: Throwable): SplitInstallError {
            return SplitInstallError(
                code = 0,
                cause = cause,
                message = "Error is not of type ${TypeNameCache.nameOf(SplitInstallException::class)}"
            )
        }

        fun fromErrorCode(
            @SplitInstallErrorCode code: Int,
            cause: Throwable? = null
        ): SplitInstallError {
            // NETWORK_ERROR and INSUFFICIENT_STORAGE map to dedicated subclasses that are built
            // without the cause, while every other code keeps it.
            return when (code) {
                SplitInstallErrorCode.NETWORK_ERROR -> SessionConflictError()
                SplitInstallErrorCode.INSUFFICIENT_STORAGE -> InsufficientStorageError()
                else -> SplitInstallError(code, cause)
            }
        }

        /**
         * For example, a SplitInstallException with INSUFFICIENT_STORAGE becomes
         * InsufficientStorageError, while an IOException becomes a code 0 error.
         */
        fun fromThrowable(cause: Throwable): SplitInstallError {
            return when (cause) {
                is SplitInstallException -> {
                    fromErrorCode(
                        code = cause.errorCode,
                        cause = cause
                    )
                }
                else -> {
                    fromOther(
                        cause = cause,
                    )
                }
            }
        }
    }
}
