/*
 * An ApiError carrying the ErrorKeys.TOO_MANY_REQUESTS code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class TooManyRequestsError : ApiError(ErrorKeys.TOO_MANY_REQUESTS)
