/*
 * An ApiError carrying the ErrorKeys.INSUFFICIENT_STORAGE code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class InsufficientStorageError : ApiError(ErrorKeys.INSUFFICIENT_STORAGE)
