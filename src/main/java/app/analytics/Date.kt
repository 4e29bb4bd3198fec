/*
 * Wraps a caller-supplied date string as an inlined ValueProvider, with no format check.
 */
package app.analytics

@JvmInline
public value class Date(override val `value`: String) : ValueProvider
