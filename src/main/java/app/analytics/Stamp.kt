/*
 * Wraps a caller-supplied stamp string as an inlined ValueProvider value, unchanged.
 */
package app.analytics

@JvmInline
public value class Stamp(override val `value`: String) : ValueProvider
