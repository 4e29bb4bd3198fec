/*
 * An ApiError carrying the ErrorKeys.CONFLICT code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class ConflictError : ApiError(ErrorKeys.CONFLICT)
