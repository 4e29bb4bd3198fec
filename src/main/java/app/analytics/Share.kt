/*
 * Inlined ValueProvider whose value defaults to "share" unless another string is passed.
 */
package app.analytics

@JvmInline
public value class Share(override val `value`: String = "share") : ValueProvider
