/*
 * Wraps a caller-supplied string as an inlined ValueProvider whose value is that string.
 */
package app.analytics

@JvmInline
public value class Checkmark(override val `value`: String) : ValueProvider
