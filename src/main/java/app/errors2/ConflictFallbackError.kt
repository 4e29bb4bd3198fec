/*
 * An ApiError with no code or message, so only its type distinguishes it.
 */
package app.errors2

class ConflictFallbackError : ApiError()
