/*
 * Wraps a caller-supplied string as a ValueProvider, with no default value.
 */
package app.analytics

@JvmInline
value class File(override val value: String) : ValueProvider
