/*
 * Wraps any caller-supplied text as an inlined ValueProvider value, unchanged.
 */
package app.analytics

@JvmInline
public value class Text(override val `value`: String) : ValueProvider
