/*
 * An ApiError carrying the ErrorKeys.FORBIDDEN code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class ForbiddenError : ApiError(ErrorKeys.FORBIDDEN)
