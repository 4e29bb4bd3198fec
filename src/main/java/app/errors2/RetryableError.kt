/*
 * An ErrorWrapper with no text or cause, whose retryable flag defaults to false.
 */
package app.errors2

class RetryableError(val retryable: Boolean = false) : ErrorWrapper()
