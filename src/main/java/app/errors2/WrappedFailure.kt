/*
 * Wraps any cause, including null, with Text2.StringRes(ErrorKeys.UNKNOWN) as its error text.
 */
package app.errors2

import app.navigation.Text2
import errorkeys.ErrorKeys

class WrappedFailure(cause: Throwable?) : ErrorWrapper(Text2.StringRes(ErrorKeys.UNKNOWN), cause)
