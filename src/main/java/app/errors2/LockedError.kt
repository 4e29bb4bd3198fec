/*
 * An ApiError carrying the ErrorKeys.LOCKED code and no message.
 */
package app.errors2

import errorkeys.ErrorKeys

class LockedError : ApiError(ErrorKeys.LOCKED)
