package errors

import app.errors2.ErrorWrapper
import app.navigation.Text2
import com.meltadex.android.R

/**
 * The message shown for an error: the wrapped error's own text, else the error's message, else a
 * generic one.
 */
fun Throwable.toErrorMessage(): Text2 {
    val wrapped = (this as? ErrorWrapper)?.error
    val message = message
    return when {
        wrapped != null -> wrapped
        !message.isNullOrBlank() -> Text2.Literal(message)
        else -> Text2.StringRes(R.string.something_went_wrong)
    }
}
