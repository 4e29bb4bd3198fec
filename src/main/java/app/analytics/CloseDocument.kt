/*
 * Inlined ValueProvider whose value defaults to "close-document" when constructed without an
 * argument.
 */
package app.analytics

@JvmInline
public value class CloseDocument(override val `value`: String = "close-document") : ValueProvider
