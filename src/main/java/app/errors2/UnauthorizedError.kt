/*
 * An ApiError carrying the ErrorKeys.UNAUTHORIZED code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class UnauthorizedError : ApiError(ErrorKeys.UNAUTHORIZED)
