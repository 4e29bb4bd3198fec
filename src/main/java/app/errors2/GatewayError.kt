/*
 * An ApiError carrying the ErrorKeys.GATEWAY code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class GatewayError : ApiError(ErrorKeys.GATEWAY)
