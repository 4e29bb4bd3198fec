/*
 * An ApiError carrying the ErrorKeys.RATE_LIMIT code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class RateLimitError : ApiError(ErrorKeys.RATE_LIMIT)
