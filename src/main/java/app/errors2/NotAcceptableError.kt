/*
 * An ApiError carrying the ErrorKeys.NOT_ACCEPTABLE code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class NotAcceptableError : ApiError(ErrorKeys.NOT_ACCEPTABLE)
