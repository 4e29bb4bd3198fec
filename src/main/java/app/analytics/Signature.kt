/*
 * Wraps a caller-supplied signature string as an inlined ValueProvider value, unchanged.
 */
package app.analytics

@JvmInline
public value class Signature(override val `value`: String) : ValueProvider
