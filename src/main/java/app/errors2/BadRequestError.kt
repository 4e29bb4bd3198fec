/*
 * An ApiError carrying the ErrorKeys.BAD_REQUEST code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class BadRequestError : ApiError(ErrorKeys.BAD_REQUEST)
