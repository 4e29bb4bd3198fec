/*
 * A MessageApiError with no message, so its code and message are both null.
 */
package app.errors2

class RedirectFallback : MessageApiError()
