/*
 * An ErrorWrapper with neither error text nor cause, so only its type identifies it.
 */
package app.errors2

class UnknownWrappedError : ErrorWrapper()
