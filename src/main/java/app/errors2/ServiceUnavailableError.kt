/*
 * An ApiError carrying the ErrorKeys.SERVICE_UNAVAILABLE code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class ServiceUnavailableError : ApiError(ErrorKeys.SERVICE_UNAVAILABLE)
