/*
 * Wraps any caller-supplied string as an inlined ValueProvider value, unchanged.
 */
package app.analytics

@JvmInline
public value class Dropdown(override val `value`: String) : ValueProvider
